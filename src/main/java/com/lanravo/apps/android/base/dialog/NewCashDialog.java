/*
 * Collects a withdrawal request: it prefills the last used account and name, checks the typed
 * amount against a limit and a minimum, and hands results to a Callback. The constructor only
 * stores the limits and the callback; show() inflates the layout, binds views, wires all listeners
 * and sizes the window, so the views exist only after show() runs. Failed checks go to showTip, a
 * valid form to onSubmit, and the help text to onHelp.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.PopupsPullNewBean;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.protocol.cmd.RunProtocol;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;

import java.util.Locale;

/**
 * 申请提现
 */
public class NewCashDialog extends Dialog {

    /**
     * balance is the limit when refundable_cash is 0; a nonzero refundable_cash replaces it and
     * also shows the notice in totalTxt.
     */
    public NewCashDialog(@NonNull Context context, float balance, double minCash, double refundable_cash, Callback callback) {
        super(context, R.style.DialogStyle);
        this.balance = balance;
        this.minCash = minCash;
        this.refundableCash = refundable_cash;
        this.callback = callback;
    }

    /**
     * Calls Dialog.show() directly, skipping inflation and listener wiring, so it reuses whatever
     * content the dialog already has.
     */
    public void showDirectly() {
        super.show();
    }

    @Bind(R.id.dialog_cash_cash)
    EditText cashTxt;
    @Bind(R.id.dialog_cash_totalCashBtn)
    TextView totalCashBtn;
    @Bind(R.id.dialog_cash_totalTxt)
    TextView totalTxt;

    @Bind(R.id.dialog_cash_name)
    EditText nameTxt;
    @Bind(R.id.dialog_cash_helpTxt)
    TextView helpTxt;
    @Bind(R.id.dialog_cash_aliAccount)
    EditText aliAccountTxt;

    @Bind(R.id.dialog_cash_cancelBtn)
    Button cancelBtn;
    @Bind(R.id.dialog_cash_confirmBtn)
    Button confirmBtn;

    @Bind(R.id.dialog_cash_headPic)
    ImageView headPic;

    private final float balance;

    private final double minCash;

    private final double refundableCash;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        setContentView(R.layout.dialog_cash);
        ButterKnife.bind(this);
        //设置顶部图片
        PopupsPullNewBean top = SysInitModule.getSysInitEntity().getPopupsPullNew();
        // Only done when the init data has a banner; its ratio comes from the bean's price, and
        // the bean is kept as the view's tag for the click handler.
        if (top != null) {
            RatioImageView topPic = (RatioImageView) findViewById(R.id.topImg);
            topPic.setRatio((float) top.price);
            PicassoUtils.display(PicassoUtils.load(top.imageUrl).error(R.drawable.img_placeholder).placeholder(R.drawable.img_placeholder), topPic);

            topPic.setTag(R.id.dataId, top);
            topPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // The bean is read back from the tag, and the dialog is dismissed before the
                    // protocol parsed from the bean's name runs.
                    PopupsPullNewBean top = (PopupsPullNewBean) view.getTag(R.id.dataId);
                    if (top != null)
                        RunProtocol.parse(top.name).perform(view.getContext());
                }
            });
        }
        // Keys left unset fall back to an empty field.
        aliAccountTxt.setText(Memento.getInstance().getDefaultString("lastCashAccount", ""));
        nameTxt.setText(Memento.getInstance().getDefaultString("lastCashName", ""));
        cashTxt.setHint(String.format(Locale.CHINA, "最低提现金额¥%s元", StringUtils.formatPrice(minCash)));

        cashTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();

                // Keeps at most two decimals: for "12.345" the dot is at 2, three digits follow,
                // and index 5 is deleted, giving "12.34". The deletion calls this watcher again,
                // so a longer pasted fraction loses one character per call until two remain; a dot
                // at index 0 is skipped.
                int startDot = content.indexOf(".");
                if (startDot > 0) {
                    int digistCount = content.length() - startDot - 1;
                    if (digistCount > 2) {
                        s.delete(startDot + 3, startDot + 4);
                    }
                }
            }
        });

        if (refundableCash == 0) {
            totalTxt.setVisibility(View.GONE);
        } else {
            totalTxt.setVisibility(View.VISIBLE);
            totalTxt.setText("*您有退货维权进行中，当前可提现金额¥" + StringUtils.formatPrice(refundableCash) + "*");
        }

        totalCashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the current limit; the ternary widens balance to double, so a float such
                // as 12.34f can print with extra digits, which the watcher above trims to two
                // decimals.
                cashTxt.setText(String.valueOf(refundableCash == 0 ? balance : refundableCash));
            }
        });

        helpTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = SysInitModule.getSysInitEntity().getWithDrawDetailUrl();
                // Nothing happens when the init data has no URL.
                if (url != null) callback.onHelp(url);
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
                // Tips are placed at the head picture's screen top minus 150 plus its height; a
                // top of 400 and a height of 300 give 550.
                int[] headLoc = new int[2];
                headPic.getLocationOnScreen(headLoc);
                headLoc[1] -= 150;

                String cashStr = cashTxt.getText().toString();
                if (TextUtils.isEmpty(cashStr)) {
                    callback.showTip(headLoc[1] + headPic.getHeight(), "请填写提现金额");
                    return;
                }
                float cash;
                double cashAmount;
                // The text is parsed twice: the float is compared with balance and sent to
                // onSubmit, the double with refundableCash and minCash; either parse failing shows
                // one tip.
                try {
                    cash = Float.parseFloat(cashStr);
                    cashAmount = Double.parseDouble(cashStr);
                } catch (Exception err) {
                    callback.showTip(headLoc[1] + headPic.getHeight(), "请填写正确的金额");
                    return;
                }

                String name = nameTxt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    callback.showTip(headLoc[1] + headPic.getHeight(), "请填写支付宝姓名");
                    return;
                }

                String aliAccount = aliAccountTxt.getText().toString();
                if (TextUtils.isEmpty(aliAccount)) {
                    callback.showTip(headLoc[1] + headPic.getHeight(), "请填写支付宝账号");
                    return;
                }
                // Checks stop at the first failure, in this order: empty amount, bad number, name,
                // account, limit, minimum. With refundableCash 50, an amount of 60 fails here even
                // when balance is larger.
                if (refundableCash != 0) {
                    if (cashAmount > refundableCash) {
                        callback.showTip(headLoc[1] + headPic.getHeight(), "余额不足");
                        return;
                    }
                } else if (cash > balance) {
                    callback.showTip(headLoc[1] + headPic.getHeight(), "余额不足");
                    return;
                }
                // An amount exactly equal to minCash passes.
                if (cashAmount < minCash) {
                    callback.showTip(headLoc[1] + headPic.getHeight(), String.format(Locale.CHINA, "提现金额不能小于%s元，请重新填写", StringUtils.formatPrice(minCash)));
                } else callback.onSubmit(cash, name, aliAccount);
            }
        });

        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimation);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        Point outSize = new Point();
        d.getSize(outSize);

        // Full display width with no margins; the head picture height becomes 0.35 of
        // MeasureUtils.dpToPx(300) before the attributes are applied and the dialog is shown.
        attr.width = outSize.x;
        attr.horizontalMargin = 0.0F;
        attr.verticalMargin = 0.0F;

        ViewGroup.LayoutParams pa = headPic.getLayoutParams();
        pa.height = (int) (MeasureUtils.dpToPx(300.0F) * 0.35F);
        headPic.setLayoutParams(pa);
        window.setAttributes(attr);
        super.show();
    }

    private final Callback callback;

    /**
     * showTip gets a screen y position and a message, onSubmit the float amount with the entered
     * name and account, and onHelp the help URL.
     */
    public interface Callback {
        void showTip(int value, String msg);

        void onSubmit(float value, String name, String account);

        void onHelp(String url);
    }
}
