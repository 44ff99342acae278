/*
 * Asks the user whether to cancel a bargain on the product from the given BargainAwardData,
 * showing its picture and title. Each text button reports a choice through the Callback before
 * dismissing: cancelBtn calls onKeepBargain, and confirmBtn calls onConfirmCancel. closeBtn
 * dismisses without calling either method, so a caller sees neither choice in that case.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseActionDialog;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;

public class BargainCancelDialog extends BaseActionDialog {
    public BargainCancelDialog(@NonNull Activity activity, BargainAwardData awardData, Callback callback) {
        super(activity);

        this.awardData = awardData;
        this.callback = callback;

        // Outside touches cannot cancel it, which leaves the buttons, back press or code as the
        // ways out.
        setCanceledOnTouchOutside(false);
    }

    private final BargainAwardData awardData;
    private final Callback callback;

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_bargain_cancel);

        ImageView closeBtn = (ImageView) findViewById(R.id.closeBtn);

        RatioImageView pic = (RatioImageView) findViewById(R.id.pic);
        TextView title = (TextView) findViewById(R.id.title);

        TextView cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        TextView confirmBtn = (TextView) findViewById(R.id.confirmBtn);

        // Reads the product through awardData.bargainCutInfo; each link in that chain must be
        // non-null when the views are built.
        ProductBean productBean = awardData.bargainCutInfo.productBean;
        // Shows a sized variant of the product picture, from getSizedImageUrl with 300 and true,
        // behind a square placeholder.
        PicassoUtils.display(PicassoUtils.load(StringUtils.getSizedImageUrl(productBean.getPicUrl(), 300, true))
                .placeholder(R.drawable.img_placeholder_square), pic);

        // Fall back to the full title when the short one is empty
        String productTitle = productBean.getShortTitle();
        title.setText(TextUtils.isEmpty(productTitle) ? productBean.getTitle() : productTitle);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike in BargainAbortDialog, the cancel button here is itself a reported
                // choice: it keeps the bargain.
                callback.onKeepBargain();
                dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing reports nothing, unlike the two text buttons.
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onConfirmCancel();
                dismiss();
            }
        });
    }

    public interface Callback {
        void onKeepBargain();

        void onConfirmCancel();
    }
}
