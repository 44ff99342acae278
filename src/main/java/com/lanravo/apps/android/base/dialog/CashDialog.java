/*
 * Shows a full-width dialog that collects a withdrawal amount, a real name and an account number,
 * then passes them to a Callback. Calling show sets the layout, binds the views, attaches input
 * listeners and sizes the window before displaying it; displayDialog displays without any of that
 * setup. Each user action reaches the host only through the Callback, which reads the available
 * cash, takes the withdrawal or shows a validation message.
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
import com.lanravo.apps.android.base.utils.MeasureUtils;

public class CashDialog extends Dialog{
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

    private final Callback callback;

    public CashDialog(@NonNull Context context, Callback callback) {
        super(context, R.style.DialogStyle);
        this.callback = callback;
    }

    /**
     * Goes straight to Dialog.show, so on this path no layout is set, no views are bound and no
     * listeners or window size are applied.
     */
    public void displayDialog(){
        super.show();
    }

    @Override
    public void show() {
        // Runs on each show call, so the layout is set again and the fields are rebound before the
        // listeners below attach to the fresh views.
        setContentView(R.layout.dialog_cash);
        ButterKnife.bind(this);

        cashTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // keep at most two digits after the decimal point
                String str = editable.toString();
                // For "12.345" the point is at index 2 and three digits follow, so delete(5, 6)
                // drops the "5" and leaves "12.34". A point at index 0, as in ".123", is not
                // trimmed.
                int digitBit = str.indexOf(".");
                if(digitBit > 0 && str.length() - digitBit - 1 > 2){
                    editable.delete(digitBit + 3, digitBit + 4);
                }
            }
        });


        totalCashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the host's available amount into the field as String.valueOf text, so 12.5f
                // becomes "12.5", and the decimal watcher then runs on it.
                cashTxt.setText(String.valueOf(callback.getAvailableCash()));
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: amount present, amount parseable, name present, account
                // present. The first failure shows its message and ends the click, and the dialog
                // stays open even after submitWithdraw.
                String cashStr = cashTxt.getText().toString();
                if(TextUtils.isEmpty(cashStr)){
                    callback.showMessage("提现金额不能为空");
                }
                else{
                    float cashFloat;
                    try{
                        cashFloat = Float.parseFloat(cashStr);
                    }
                    catch (Exception e){
                        callback.showMessage("提现金额格式不正确");
                        return;
                    }
                    // The amount is scaled by 100 before it is submitted, so "12.5" is passed as
                    // 1250.0.
                    float money = cashFloat * 100;
                    String name = nameTxt.getText().toString();
                    if(TextUtils.isEmpty(name)){
                        callback.showMessage("真实姓名不能为空");
                    }
                    else{
                        String accountNum = aliAccountTxt.getText().toString();
                        if(TextUtils.isEmpty(accountNum)){
                            callback.showMessage("支付宝账号不能为空");
                        }
                        else{
                            callback.submitWithdraw(money, name, accountNum);
                        }
                    }
                }

            }
        });

        Window mWindow=getWindow();
        mWindow.setWindowAnimations(R.style.DialogAnimation);
        Display display = mWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        Point point = new Point();
        display.getSize(point);
        lp.width = point.x;
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;

        ViewGroup.LayoutParams picParams = headPic.getLayoutParams();
        // The header image height is 35% of the pixel size that MeasureUtils gives for 300dp.
        picParams.height = (int)(MeasureUtils.dpToPx(300.0F) * 0.35f);
        headPic.setLayoutParams(picParams);

        // Applies the full display width and zero margins before super.show, so they hold when the
        // window appears.
        mWindow.setAttributes(lp);//使参数生效
        super.show();
    }

    /**
     * The host side of the dialog, which supplies the available cash, receives the validated
     * withdrawal and displays the messages.
     */
    public interface Callback{
        float getAvailableCash();
        void submitWithdraw(float money, String name, String accountNum);
        void showMessage(String msg);
    }
}
