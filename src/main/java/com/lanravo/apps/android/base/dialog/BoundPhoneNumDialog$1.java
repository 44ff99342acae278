package com.lanravo.apps.android.base.dialog;

import android.view.View;

class BoundPhoneNumDialog$1 implements View.OnClickListener {
    BoundPhoneNumDialog dialog;
    
    
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
