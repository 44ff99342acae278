/*
 * Shows a full-width notice dialog with a header image and one confirming button that closes it,
 * and sets all of this up in show.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.MeasureUtils;

public class CashRefuseDialog extends Dialog {
    @Bind(R.id.dialog_cash_headPic)
    ImageView headPic;

    @Bind(R.id.dialog_cash_confirmBtn)
    Button confirmBtn;

    public CashRefuseDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
    }

    @Override
    public void show() {
        // The layout and binding happen in show, so each call inflates fresh views and rebinds the
        // fields before they are used.
        setContentView(R.layout.dialog_cash_refuse);
        ButterKnife.bind(this);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimation);
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Point point = new Point();
        display.getSize(point);
        // display.getSize fills point with the display size, so the window is made exactly as wide
        // as the display and its margins are zeroed.
        layoutParams.width = point.x;
        layoutParams.horizontalMargin = 0;
        layoutParams.verticalMargin = 0;

        ViewGroup.LayoutParams headPicLP = headPic.getLayoutParams();
        // The header height is 35% of 300dp in pixels; if dpToPx(300) gives 900, the height is
        // 315.
        headPicLP.height = (int)(MeasureUtils.dpToPx(300) * 0.35F);
        headPic.setLayoutParams(headPicLP);

        // The attributes are applied before super.show so the dialog opens at the adjusted size.
        window.setAttributes(layoutParams);
        super.show();
    }
}
