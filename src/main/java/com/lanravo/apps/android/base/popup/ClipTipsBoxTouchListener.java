/*
 * Closes the box on a touch outside its window and consumes that event. Every other touch returns
 * false and passes on.
 */
package com.lanravo.apps.android.base.popup;

import android.view.MotionEvent;
import android.view.View;

class ClipTipsBoxTouchListener implements View.OnTouchListener {
    ClipTipsBox box;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            box.dismiss();
            return true;
        }
        return false;
    }
}
