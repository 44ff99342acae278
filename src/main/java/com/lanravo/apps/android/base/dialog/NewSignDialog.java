/*
 * Shows a daily sign-in dialog listing per-day awards in up to seven rows. fillAndShow inflates
 * the layout, binds views, writes the tips and the total award, fills each row from the SignBean's
 * award list through fillAwards, then sizes the window to the full display and shows it; the
 * confirm button cancels the dialog.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.SignAwardBean;
import com.lanravo.apps.android.base.dataset.other.SignBean;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.StringUtils;

import java.util.List;

/**
 * 签到对话框
 */
public class NewSignDialog extends Dialog {

    /**
     * One row per child of the bottom container, matched by index; in each row, index 0 is the
     * unsigned top, 1 and 2 are the signed top and bottom, 3 is the day label, 4 is the value
     * shown when unsigned and 5 is the value shown when signed.
     */
    private static final int[][] rowIds = new int[][]{
            {R.id.dialog_sign_unsignTop1, R.id.dialog_sign_signTop1, R.id.dialog_sign_signBottom1, R.id.dialog_sign_botSignDay1, R.id.dialog_sign_signValue1, R.id.dialog_sign_signedValue1},
            {R.id.dialog_sign_unsignTop2, R.id.dialog_sign_signTop2, R.id.dialog_sign_signBottom2, R.id.dialog_sign_botSignDay2, R.id.dialog_sign_signValue2, R.id.dialog_sign_signedValue2},
            {R.id.dialog_sign_unsignTop3, R.id.dialog_sign_signTop3, R.id.dialog_sign_signBottom3, R.id.dialog_sign_botSignDay3, R.id.dialog_sign_signValue3, R.id.dialog_sign_signedValue3},
            {R.id.dialog_sign_unsignTop4, R.id.dialog_sign_signTop4, R.id.dialog_sign_signBottom4, R.id.dialog_sign_botSignDay4, R.id.dialog_sign_signValue4, R.id.dialog_sign_signedValue4},
            {R.id.dialog_sign_unsignTop5, R.id.dialog_sign_signTop5, R.id.dialog_sign_signBottom5, R.id.dialog_sign_botSignDay5, R.id.dialog_sign_signValue5, R.id.dialog_sign_signedValue5},
            {R.id.dialog_sign_unsignTop6, R.id.dialog_sign_signTop6, R.id.dialog_sign_signBottom6, R.id.dialog_sign_botSignDay6, R.id.dialog_sign_signValue6, R.id.dialog_sign_signedValue6},
            {R.id.dialog_sign_unsignTop7, R.id.dialog_sign_signTop7, R.id.dialog_sign_signBottom7, R.id.dialog_sign_botSignDay7, R.id.dialog_sign_signValue7, R.id.dialog_sign_signedValue7}
    };

    @Bind(R.id.tipsTxt)
    TextView tipsTxt;
    @Bind(R.id.awardTipsTxt)
    TextView awardTipsTxt;
    @Bind(R.id.dialog_sign_signAward)
    TextView signAward;
    @Bind(R.id.dialog_sign_topContainer)
    FrameLayout topContainer;
    @Bind(R.id.dialog_sign_bottomContainer)
    ViewGroup bottomContainer;
    @Bind(R.id.dialog_sign_confirmBtn)
    View confirmBtn;

    public NewSignDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
    }

    /**
     * Inflating the layout on every call gives fresh views, so rows start from the layout's
     * default visibility rather than from an earlier fill.
     */
    public void fillAndShow(SignBean mSign, float signedAward) {
        setContentView(R.layout.dialog_new_sign);
        ButterKnife.bind(this);

        tipsTxt.setText(mSign.tips);
        awardTipsTxt.setText(mSign.awardTips);

        signAward.setText(StringUtils.formatPrice(signedAward));

        fillAwards(mSign.awards);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss(), so a cancel listener set on the dialog also
                // runs.
                cancel();
            }
        });


        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimation);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        Point outSize = new Point();
        d.getSize(outSize);

        // The window covers the full display in both dimensions with no margins; topContainer's
        // height is 0.43 times the width less dpToPx(20), so a width of 1080 and 60 give
        // (int)(0.43 * 1020) = 438.
        attr.width = outSize.x;
        attr.height = outSize.y;
        attr.horizontalMargin = 0.0F;
        attr.verticalMargin = 0.0F;

        ViewGroup.LayoutParams pa = topContainer.getLayoutParams();
        pa.height = (int) (0.43 * (attr.width - MeasureUtils.dpToPx(20.0F)));
        topContainer.setLayoutParams(pa);
        window.setAttributes(attr);
        super.show();
    }

    /**
     * Iterates over the bottom container's children, so awards needs at least as many entries as
     * there are children, and rowIds allows at most seven. Signed rows swap the unsigned top for
     * the signed top and bottom, turn the day label white and show the amount in the signed value;
     * unsigned rows only set the unsigned value and keep the layout's defaults. Every row gets its
     * day text.
     */
    private void fillAwards(List<SignAwardBean> awards) {
        for (int i = 0; i < bottomContainer.getChildCount(); ++i) {
            View child = bottomContainer.getChildAt(i);
            int[] ids = rowIds[i];
            SignAwardBean item = awards.get(i);
            if (item.signed) {
                child.findViewById(ids[0]).setVisibility(View.INVISIBLE);
                child.findViewById(ids[1]).setVisibility(View.VISIBLE);
                child.findViewById(ids[2]).setVisibility(View.VISIBLE);

                ((TextView) child.findViewById(ids[3])).setTextColor(Color.WHITE);
                ((TextView) child.findViewById(ids[5])).setText(StringUtils.formatPrice(item.amount));
            } else {
                ((TextView) child.findViewById(ids[4])).setText(StringUtils.formatPrice(item.amount));
            }
            ((TextView) child.findViewById(ids[3])).setText(item.dayText);
        }
    }
}
