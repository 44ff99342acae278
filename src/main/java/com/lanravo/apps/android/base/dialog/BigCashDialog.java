/*
 * Lets the user request a cash withdrawal of up to maxCash. initViews sets the layout and binds
 * the annotated views through ButterKnife before wiring any listeners. A text watcher keeps at
 * most two decimals in the amount field. The total button fills the field with maxCash. Confirm
 * validates the fields in order, and the first failure shows a toast and stops: empty amount,
 * unparseable amount, amount above maxCash, empty real name, empty account. Cancel only dismisses.
 * The ceiling arrives through the protected constructor and is never changed afterwards.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseActionDialog;

public class BigCashDialog extends BaseActionDialog {

    @Bind(R.id.dialog_cash_cash)
    EditText cashTxt;
    @Bind(R.id.dialog_cash_totalCashBtn)
    TextView totalCashBtn;
    @Bind(R.id.dialog_cash_name)
    EditText nameTxt;
    @Bind(R.id.dialog_cash_aliAccount)
    EditText aliAccountTxt;
    @Bind(R.id.dialog_cash_cancelBtn)
    Button cancelBtn;
    @Bind(R.id.dialog_cash_confirmBtn)
    Button confirmBtn;
    @Bind(R.id.dialog_cash_headPic)
    ImageView headPic;

    /**
     * Upper limit for a withdrawal. It is both what the total button writes into the field and the
     * bound checked on confirm.
     */
    private float maxCash;

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_cash);
        // Must follow setContentView, because the generated binder looks the views up in the
        // content. Before this call all @Bind fields are null.
        ButterKnife.bind(this);

        cashTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keep at most two digits after the decimal point
                String editable = s.toString();
                // Only a point after at least one digit is handled; a leading "." (pos 0) is never
                // trimmed.
                int pos = editable.indexOf(".");
                if (pos > 0) {
                    // Removes one character right after the second decimal. Typing "1.234" gives
                    // pos 1, length 5, 5 - 1 - 1 = 3 > 2, so delete(4, 5) leaves "1.23". Editing s
                    // inside afterTextChanged runs the watcher again, so a pasted "1.2345" is
                    // trimmed one character per pass until it becomes "1.23".
                    if (editable.length() - pos - 1 > 2) {
                        s.delete(pos + 3, pos + 4);
                    }
                }
            }
        });

        totalCashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf(float) may produce more than two decimals, for example "12.345".
                // The setText triggers the watcher above, which trims it to "12.34".
                cashTxt.setText(String.valueOf(maxCash));
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String cashStr = cashTxt.getText().toString();
                if (TextUtils.isEmpty(cashStr)) {
                    showToast("提现金额不能为空");
                    return;
                }

                float cash;
                try {
                    // Any parse failure is caught and reported with a format toast instead of
                    // being thrown.
                    cash = Float.parseFloat(cashStr);
                } catch (Exception e) {
                    showToast("提现金额格式不正确");
                    return;
                }

                // Only amounts strictly greater than maxCash are rejected; the full balance itself
                // is allowed.
                if (cash > maxCash) {
                    showToast("提现金额不能超过余额");
                    return;
                }

                String name = nameTxt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("真实姓名不能为空");
                    return;
                }

                String aliAccount = aliAccountTxt.getText().toString();
                if (TextUtils.isEmpty(aliAccount)) {
                    showToast("支付宝账号不能为空");
                    return;
                }


            }
        });

    }

    /**
     * Protected, so only subclasses or classes in this package can create the dialog. maxCash is
     * stored before the views are built.
     */
    protected BigCashDialog(Activity activity, float maxCash) {
        super(activity);
        this.maxCash = maxCash;
    }

    public interface Callback {


    }

}
