/*
 * Defines a Dialog subclass with a nested click listener whose onClick dismisses whatever dialog
 * its dialog field holds.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.view.View;

public class BoundPhoneNumDialog extends Dialog {

    protected BoundPhoneNumDialog(){
        super(null);

    }

    static class DismissClickListener implements View.OnClickListener {
        BoundPhoneNumDialog dialog;
    
    
        @Override
        public void onClick(View v) {
            this.dialog.dismiss();
        }
    }
}
