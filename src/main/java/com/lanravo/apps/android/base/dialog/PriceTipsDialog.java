/*
 * Shows the reimbursement due after the goods are received, plus a buy button, at two thirds of
 * the base dialog width. initViews fills the layout, and the close icon only dismisses. The buy
 * button gets the caller's listener unchanged, so tapping it does not dismiss the dialog.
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
import com.lanravo.apps.android.base.utils.StringUtils;

import java.util.Locale;

public class PriceTipsDialog extends BaseActionDialog {
    private final double price;
    private final double refundAmount;
    private final String buyTip;
    private final View.OnClickListener buyListener;

    public PriceTipsDialog(@NonNull Activity activity, double price, double refundAmount, String buyTip, View.OnClickListener buyListener) {
        super(activity);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        this.price = price;
        this.refundAmount = refundAmount;
        this.buyTip = buyTip;
        this.buyListener = buyListener;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_price_tips);

        findViewById(R.id.dialog_price_tips_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((TextView) findViewById(R.id.dialog_price_tips_tips)).setText(String.format(Locale.CHINA, "收货后报销到账%s元", StringUtils.formatPrice(refundAmount)));

        // The buy text is formatted with the fixed CHINA locale, like the tip text above it.
        TextView textView = (TextView) findViewById(R.id.dialog_price_tips_buy);
        textView.setText(String.format(Locale.CHINA, "", StringUtils.formatPrice(price), buyTip));
        textView.setOnClickListener(buyListener);
    }

    @Override
    protected void applyWindowParams(Window window, WindowManager.LayoutParams layoutParams) {
        super.applyWindowParams(window, layoutParams);
        // The integer division runs before the multiply: a base width of 1000 gives 1000 / 3 =
        // 333, then 666, slightly under two thirds.
        layoutParams.width = layoutParams.width / 3 * 2;
    }
}
