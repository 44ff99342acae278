/*
 * Text popup shown below an anchor that closes itself after a set duration. show places the popup
 * and starts a CountDownTimer. When the timer finishes, it dismisses the window only if the
 * dismissal is still pending. close and cancelTimer clear that pending flag and stop the timer, so
 * a finish that arrives later does nothing.
 */
package com.lanravo.apps.android.base.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanravo.apps.android.R;

public class PopTextWindow extends PopupWindow {
    private final long duration;
    private final CharSequence text;
    private final int xOffset;
    private final int yOffset;
    private TextView contentView;
    private boolean dismissPending = false;
    private CountDownTimer timer;

    public PopTextWindow(Context context, long duration, CharSequence text, int xOffset, int yOffset) {
        super(context);

        this.duration = duration;
        this.text = text;
        this.xOffset = xOffset;
        this.yOffset = yOffset;

        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.popup_text, null);

        contentView = (TextView) view.findViewById(R.id.content);
        contentView.setText(text);

        setBackgroundDrawable(new ColorDrawable(0x0000000));
        setContentView(view);
        setOutsideTouchable(true);
    }

    public void show(View view) {
        // Offsets 0, -1 and -2 are codes: 0 means none, -1 adds the anchor's size and -2 subtracts
        // it. Any other value is used as a pixel offset. For example, an anchor width of 120 with
        // xOffset -2 gives x = -120.
        int x = xOffset == 0 ? 0 : xOffset == -1 ? view.getWidth() : xOffset == -2 ? -view.getWidth() : xOffset;
        int y = yOffset == 0 ? 0 : yOffset == -1 ? view.getHeight() : yOffset == -2 ? -view.getHeight() : yOffset;
        showAsDropDown(view, x, y);
        startTimer();
    }

    private void startTimer() {
        // Stops any earlier timer, so calling show again restarts the countdown instead of running
        // two timers.
        cancelTimer();
        dismissPending = true;
        // The 200 ms tick only drives the empty onTick. Dismissal happens in onFinish, after
        // duration ms.
        timer = new CountDownTimer(duration, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (dismissPending) {
                    // Any exception from isShowing or dismiss is swallowed, and the pending flag
                    // is cleared either way.
                    try {
                        if (isShowing()) {
                            dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
                dismissPending = false;
            }
        }.start();
    }

    /**
     * Stops the countdown and dismisses the window at once.
     */
    public void close() {
        cancelTimer();
        dismiss();
    }

    public void cancelTimer() {
        // Cleared first, so a finish callback that still runs will not dismiss the window.
        dismissPending = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
