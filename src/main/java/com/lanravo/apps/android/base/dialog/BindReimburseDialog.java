package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.award.ReimburseCutInfo;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.utils.StringUtils;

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

        double money = Math.min(cutInfo.maxCouponPrice, productBean.getPrice());
        BindBargainDialog.showProduct(this, productBean, getContext().getString(R.string.s8_bind_reimburse_price, StringUtils.formatPrice(money)), cutInfo.canBuyTime);

        findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(BindReimburseDialog.this);
            }
        });
    }
}
