/*
 * Tells the user that a withdrawal of a given amount is still under review, with one button that
 * closes the dialog. showWithAmount is the entry point. It inflates the layout, binds the
 * annotated fields through ButterKnife, fills in the message, sizes the window and the header
 * image, and then shows the dialog.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.StringUtils;

public class CashWaitDialog extends Dialog {

    /**
     * These fields are package-visible because the binder in this package assigns them directly.
     */
    @Bind(R.id.dialog_cash_headPic)
    ImageView headPic;
    @Bind(R.id.dialog_cash_confirmBtn)
    Button confirmBtn;
    @Bind(R.id.dialog_cash_content)
    TextView content;

    public CashWaitDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
    }

    public void showWithAmount(float amount) {
        setContentView(R.layout.dialog_cash_waiting);
        // Binding has to come after setContentView, because the binder looks the views up in the
        // inflated content.
        ButterKnife.bind(this);
        // The amount is formatted through StringUtils.formatPrice before it is placed in the fixed
        // message.
        content.setText(String.format("您提现%s元 正在审核中\n请审核完成后再次提交请求", StringUtils.formatPrice(amount)));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimation);
        final Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = window.getAttributes();
        Point size = new Point();
        display.getSize(size);
        wl.width = size.x;
        wl.horizontalMargin = 0f;
        wl.verticalMargin = 0f;
        ViewGroup.LayoutParams layoutParams = headPic.getLayoutParams();
        // The header height is 35% of 300dp in pixels. For example, if dpToPx(300f) gives 900, the
        // height becomes (int) 315.0 = 315.
        layoutParams.height = (int) (MeasureUtils.dpToPx(300f) * 0.35f);
        headPic.setLayoutParams(layoutParams);
        window.setAttributes(wl);
        super.show();
    }

}
