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
import com.lanravo.apps.android.base.dataset.award.ReimburseCutInfo;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Asks whether to take the new user's reimbursement coupon before buying this product: shows the
 * product, the amount reimbursed (at most the price) and until when the order must be placed.
 * Confirming hands the dialog to the callback, which fetches the coupon; the caller dismisses the
 * dialog when it is done.
 */
public class BindReimburseDialog extends Dialog {

    public interface Callback {
        void onConfirm(BindReimburseDialog dialog);
    }

    private final ProductBean productBean;
    private final ReimburseCutInfo cutInfo;
    private final Callback callback;

    public BindReimburseDialog(@NonNull Activity activity, ProductBean productBean, ReimburseCutInfo cutInfo, Callback callback) {
        super(activity, R.style.DialogStyle);
        this.productBean = productBean;
        this.cutInfo = cutInfo;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_reimburse);

        ImageView productImg = (ImageView) findViewById(R.id.productImg);
        TextView titleTxt = (TextView) findViewById(R.id.productTitleTxt);
        TextView priceTxt = (TextView) findViewById(R.id.cutPriceTxt);
        TextView tipsTxt = (TextView) findViewById(R.id.tipsTxt);

        if (!TextUtils.isEmpty(productBean.getPicUrl())) {
            PicassoUtils.display(PicassoUtils.loadUrl(productBean.getPicUrl()).placeholder(R.drawable.img_placeholder), productImg);
        }
        titleTxt.setText(productBean.getTitle());
        double money = Math.min(cutInfo.maxCouponPrice, productBean.getPrice());
        priceTxt.setText(getContext().getString(R.string.s8_bind_reimburse_price, StringUtils.formatNumber(money)));
        if (cutInfo.canBuyTime > 0) {
            tipsTxt.setText(getContext().getString(R.string.s8_bind_until,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(cutInfo.canBuyTime)));
        } else {
            tipsTxt.setVisibility(View.GONE);
        }

        findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(BindReimburseDialog.this);
            }
        });
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
