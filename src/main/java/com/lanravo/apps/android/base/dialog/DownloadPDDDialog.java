package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

/**
 * Full-width dialog; content and listeners are set up in show(), not in the constructor.
 */
public class DownloadPDDDialog extends Dialog {

    @Bind(R.id.confirmBtn)
    View confirmBtn;

    @Bind(R.id.dialog_activity_close)
    ImageView close;

    private final View.OnClickListener confirmListener;
    private final View.OnClickListener dismissListener;

    /**
     * confirmListener must be non-null, because the confirm click calls it without a check.
     */
    public DownloadPDDDialog(@NonNull Context context, View.OnClickListener confirmListener) {
        this(context, confirmListener, null);
    }

    public DownloadPDDDialog(@NonNull Context context, View.OnClickListener confirmListener, View.OnClickListener dismissListener) {
        super(context, R.style.DialogStyle);
        this.confirmListener = confirmListener;
        this.dismissListener = dismissListener;
    }

    @Override
    public void show() {
        // With no window the dialog shows without its layout, so the bound views stay unset.
        Window window = getWindow();
        if (window == null) {
            super.show();
            return;
        }
        setContentView(R.layout.dialog_download_pdd);

        ButterKnife.bind(this);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first, so the dialog is gone before the callback runs.
                dismiss();
                confirmListener.onClick(v);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnDismissListener(null);
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onClick(v);
                }
            }
        });

        // Fires on every dismissal, including after confirm, with a null view, so dismissListener
        // must accept null.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onClick(null);
                }
            }
        });

        window.setWindowAnimations(R.style.DialogAnimation);  //设置窗口弹出动画
        Display d = window.getWindowManager().getDefaultDisplay(); //获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        // Stretch the dialog to the display's full width, e.g. 1080 on a 1080x1920 screen.
        p.width = size.x;
        p.horizontalMargin = 0;
        p.verticalMargin = 0;

        super.show();
    }

}
