/*
 * Popup that holds text to copy. ButterKnife fills its view fields, and the copy and dismiss click
 * listeners report to its callback interface.
 */
package com.lanravo.apps.android.base.popup;

import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;

public class ClipTipsBox extends PopupWindow {
    /**
     * Package-private so the copy listener can read it.
     */
    String copyText;
    @Bind(R.id.popup_clip_tips_content)
    TextView clipTipsContent;
    @Bind(R.id.popup_clip_tips_close)
    ImageView clipTipsClose;

    public interface OnCheckListener {
        void onCopy(String copyText);

        void onDismiss();
    }
}
