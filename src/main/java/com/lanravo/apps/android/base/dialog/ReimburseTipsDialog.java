/*
 * Shows the outcome of a reimbursement coupon and waits for its single button, which dismisses the
 * dialog and calls onConfirm. The dialog cannot be cancelled by an outside touch or the back key,
 * so that button is its only exit. initViews picks the title and body text from the award's
 * cutStatus, and the window is half the base width.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseActionDialog;
import com.lanravo.apps.android.base.dataset.award.ReimburseAwardData;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.util.DateUtils;

import java.util.Locale;

public class ReimburseTipsDialog extends BaseActionDialog {
    /**
     * These three views are looked up by id in initViews.
     */
    TextView titleTxt;
    TextView contentTxt;
    TextView btn;

    private final ReimburseAwardData awardData;
    private final Callback callback;

    public ReimburseTipsDialog(@NonNull Activity activity, ReimburseAwardData awardData, Callback callback) {
        super(activity);
        this.awardData = awardData;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_reimburse_tips);

        titleTxt = (TextView) findViewById(R.id.title);
        contentTxt = (TextView) findViewById(R.id.content);

        btn = (TextView) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onConfirm();
            }
        });

        // Requires reimburseCutInfo and its productBean to be non-null.
        ProductBean productBean = awardData.reimburseCutInfo.productBean;
        // The payout is the product price capped at maxCouponPrice: price 30 with a cap of 20
        // gives 20, and price 15 with a cap of 20 gives 15.
        double reimburseMoney = productBean.getPrice() > awardData.reimburseCutInfo.maxCouponPrice ? awardData.reimburseCutInfo.maxCouponPrice : productBean.getPrice();

        // Status -1 shows the expired title with the coupon's canBuyTime date, -2 the invalidated
        // title, and 3 or 4 the credited amount. Any other value leaves the layout's own texts in
        // place.
        switch (awardData.cutStatus) {
            case -1: {
                titleTxt.setText("报销券已过期");
                contentTxt.setText(String.format(Locale.CHINA, "在有效期%s内未使用，报销券下单，报销券已过期。", DateUtils.formatDate(awardData.reimburseCutInfo.canBuyTime)));
                break;
            }
            case -2: {
                titleTxt.setText("报销券已失效");
                contentTxt.setText("");
                break;
            }
            case 3:
            case 4: {
                titleTxt.setText("");
                // The text says the reimbursed amount has arrived and asks the user to collect it
                // on the "我赚" page.
                contentTxt.setText(String.format(Locale.CHINA, "报销%s元已到账，\n请到 \"我赚\" 页面领取。", StringUtils.formatPrice(reimburseMoney)));
                break;
            }
        }
    }

    @Override
    protected void applyWindowParams(Window window, WindowManager.LayoutParams layoutParams) {
        super.applyWindowParams(window, layoutParams);
        // Integer halving truncates: a width of 1081 pixels gives 540.
        layoutParams.width = layoutParams.width / 2;
    }

    public interface Callback {
        void onConfirm();
    }
}
