/*
 * Builds a confirm dialog from values the setters store, which take effect only when show() runs.
 * show() sets the layout, fills the title, hides the content line when it is empty, and sets the
 * button texts that were given. It then wires the click listeners and displays the dialog. Texts
 * set after show() stay off screen until show() runs again, but the listeners are read at click
 * time.
 */
package com.lanravo.apps.android.touImage;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;

/**
 * A confirm dialog: a title, an optional content line, and a yes and a no button. Each button
 * runs the listener given with its text; the no button closes the dialog when it has none.
 */
public class diaLog extends Dialog {

    private String title;
    private String content;
    private String yesText;
    private String noText;
    private onYesOnclickListener yesListener;
    private onNoOnclickListener noListener;

    public diaLog(Context context) {
        super(context, R.style.DialogStyle);
        // A touch outside the dialog leaves it open, so it closes through the buttons or the back
        // key.
        setCanceledOnTouchOutside(false);
    }

    /**
     * This overloads Dialog's setTitle(CharSequence) rather than overriding it. A String argument
     * picks this method, which only stores the text for the title view at show().
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setYesButton(String text, onYesOnclickListener listener) {
        this.yesText = text;
        this.yesListener = listener;
    }

    public void setNoButton(String text, onNoOnclickListener listener) {
        this.noText = text;
        this.noListener = listener;
    }

    @Override
    public void show() {
        // The layout is set on every show(), so showing again rebuilds the views from the current
        // fields.
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.dialog_confirm_title)).setText(title);
        TextView contentView = (TextView) findViewById(R.id.dialog_confirm_content);
        // Null or empty content removes the line with GONE rather than leaving a blank gap.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        TextView yesBtn = (TextView) findViewById(R.id.dialog_confirm_yes);
        // A null text keeps the label the layout defines.
        if (yesText != null) {
            yesBtn.setText(yesText);
        }
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yes button never dismisses by itself, so the listener must close the dialog
                // when it should.
                if (yesListener != null) {
                    yesListener.onYesClick();
                }
            }
        });

        TextView noBtn = (TextView) findViewById(R.id.dialog_confirm_no);
        if (noText != null) {
            noBtn.setText(noText);
        }
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, closing is left to it.
                if (noListener != null) {
                    noListener.onNoClick();
                } else {
                    dismiss();
                }
            }
        });
        super.show();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
