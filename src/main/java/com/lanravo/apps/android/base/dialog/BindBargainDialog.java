package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.util.DateUtils;

/**
 * Asks whether to take the coupon a bargain won for this product before buying it: shows the
 * product, the amount cut and until when the coupon can be taken. Confirming hands the dialog to
 * the callback, which fetches the coupon; the caller dismisses the dialog when it is done.
 */
public class BindBargainDialog extends Dialog {

    public interface Callback {
        void onConfirm(BindBargainDialog dialog);
    }

    private final ProductBean productBean;
    private final BargainCutInfo cutInfo;
    private final Callback callback;

    public BindBargainDialog(@NonNull Activity activity, ProductBean productBean, BargainCutInfo cutInfo, Callback callback) {
        super(activity, R.style.DialogStyle);
        this.productBean = productBean;
        this.cutInfo = cutInfo;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_bargain);

        double cut = Math.min(cutInfo.totalPrice, productBean.getPrice());
        showProduct(this, productBean, getContext().getString(cutInfo.isReimburse ? R.string.s8_bind_reimburse_price : R.string.s8_bind_bargain_price, StringUtils.formatPrice(cut)), cutInfo.endTime);

        findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(BindBargainDialog.this);
            }
        });
    }

    /**
     * Fills a bind dialog's layout (this one's or BindReimburseDialog's): the product, the amount
     * (priceText) and until when the coupon can be taken (hidden when until is 0); the close
     * button dismisses the dialog.
     */
    static void showProduct(final Dialog dialog, ProductBean productBean, String priceText, long until) {
        ImageView productImg = (ImageView) dialog.findViewById(R.id.productImg);
        TextView titleTxt = (TextView) dialog.findViewById(R.id.productTitleTxt);
        TextView priceTxt = (TextView) dialog.findViewById(R.id.cutPriceTxt);
        TextView tipsTxt = (TextView) dialog.findViewById(R.id.tipsTxt);

        if (!TextUtils.isEmpty(productBean.getPicUrl())) {
            PicassoUtils.display(PicassoUtils.load(productBean.getPicUrl()).placeholder(R.drawable.img_placeholder), productImg);
        }
        titleTxt.setText(productBean.getTitle());
        priceTxt.setText(priceText);
        if (until > 0) {
            tipsTxt.setText(dialog.getContext().getString(R.string.s8_bind_until,
                    DateUtils.formatDate(until)));
        } else {
            tipsTxt.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
