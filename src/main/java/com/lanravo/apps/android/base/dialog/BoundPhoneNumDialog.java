package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;

public class BoundPhoneNumDialog extends Dialog {

    protected BoundPhoneNumDialog(){
        super(null);

    }
}
