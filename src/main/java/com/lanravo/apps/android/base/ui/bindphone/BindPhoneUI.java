/*
 * Binds a phone number in two requests that share one state record. sendCode checks the number and
 * asks for an SMS code, and the answer comes back on "s_0". bind checks the number and code,
 * remembers the number in pendingMobile and sends the change, and that answer comes back on "s_1".
 * The time of the last sent code is kept in DataModule, not in this screen, and a countdown posted
 * each second on the main looper reads it to lock the resend button, so reopening the screen
 * within the minute resumes the wait.
 */
package com.lanravo.apps.android.base.ui.bindphone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.ChangeMobileRequest;
import com.lanravo.apps.android.base.request.GetSMSValidCodeRequest;

/**
 * Binds (or rebinds) the user's phone number: the server sends an SMS code to the number
 * (GetSMSValidCodeRequest) and binds the number when the code typed here matches
 * (ChangeMobileRequest). On success the number is kept for the user and the screen returns
 * result 1, which its openers (request code 105) read.
 */
public class BindPhoneUI extends BaseUI {

    /** A new code can be asked for once a minute. */
    private static final long RESEND_INTERVAL = 60000L;

    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeBtn;

    /**
     * Routes each request's answer to the observer registered for its state id.
     */
    private StateRecord stateRecord;
    /**
     * The number as it was when bind was sent; the success callback stores this one, not whatever
     * the input holds by then.
     */
    private String pendingMobile;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // The time left comes from the stored send time. Rounding up to whole seconds means
            // 59001 ms shows 60 and 1 ms shows 1, so 0 is never shown while the button is still
            // locked.
            long left = RESEND_INTERVAL - (System.currentTimeMillis() - DataModule.getInstance().getLastValidCodeTime());
            if (left > 0) {
                sendCodeBtn.setEnabled(false);
                sendCodeBtn.setText((left + 999) / 1000 + "秒后重发");
                // Re-posts itself each second until the minute has passed, and then re-enables the
                // button and restores its text.
                handler.postDelayed(this, 1000);
            } else {
                sendCodeBtn.setEnabled(true);
                sendCodeBtn.setText("获取验证码");
            }
        }
    };

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_bind_phone);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.actionbar_title)).setText("绑定手机号");
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneInput = (EditText) findViewById(R.id.ui_bindPhone_phone);
        codeInput = (EditText) findViewById(R.id.ui_bindPhone_code);
        sendCodeBtn = (TextView) findViewById(R.id.ui_bindPhone_sendCodeBtn);

        // The observers registered below read the answer as args[0] success, args[1] JSON result
        // and args[2] message.
        stateRecord = StateRecord.a(BindPhoneUI.class);
        observe("s_0", new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                onSendCodeCallback((Boolean) args[0], (JSONObject) args[1], (String) args[2]);
            }
        });
        observe("s_1", new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                onBindCallback((Boolean) args[0], (JSONObject) args[1], (String) args[2]);
            }
        });

        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.ui_bindPhone_bindBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        // Runs once at start, so a code sent within the last minute, even from an earlier visit,
        // keeps the button locked.
        countdown.run();
    }

    private void observe(String stateId, BaseObserver observer) {
        ObserverBuilder builder = new ObserverBuilder();
        builder.a(stateId);
        builder.a(false);
        builder.b(2);
        builder.a(0);
        builder.a(observer);
        stateRecord.a(builder);
    }

    private static boolean isMobile(String mobile) {
        // A valid number is exactly 11 digits starting with 1; spaces, a country prefix or a
        // 10-digit number all fail.
        return mobile.matches("^1[0-9]{10}$");
    }

    private void sendCode() {
        // Input is trimmed, so surrounding spaces do not fail the check.
        String mobile = phoneInput.getText().toString().trim();
        if (!isMobile(mobile)) {
            showToast("请输入正确的手机号");
            return;
        }
        showProgress("请稍后");
        GetSMSValidCodeRequest request = new GetSMSValidCodeRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        request.mobile = mobile;
        HttpModule.newCall(request);
    }

    private void bind() {
        String mobile = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (!isMobile(mobile)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        showProgress("请稍后");
        // Set before the request goes out, so the answer can be matched to this number.
        pendingMobile = mobile;
        ChangeMobileRequest request = new ChangeMobileRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_1");
        request.userId = UserModule.getCurrentUser().getUid();
        request.mobile = mobile;
        request.smsToken = code;
        HttpModule.newCall(request);
    }

    private void onSendCodeCallback(boolean success, JSONObject result, String message) {
        dismissProgress();
        if (success) {
            // The new send time is stored before restarting the countdown, so the countdown reads
            // a full minute.
            DataModule.getInstance().setLastValidCodeTime(System.currentTimeMillis());
            // Any running countdown is removed first, so only one chain of ticks posts to the
            // handler.
            handler.removeCallbacks(countdown);
            countdown.run();
            showToast("验证码已发送");
        } else {
            showToast(message);
        }
    }

    private void onBindCallback(boolean success, JSONObject result, String message) {
        dismissProgress();
        if (success) {
            UserModule.getInstance().setPhoneNum(pendingMobile);
            showToast("手机号绑定成功");
            // Result 1 tells the opener the bind succeeded; leaving by the back button gives no
            // such result.
            setResult(1);
            finish();
        } else {
            showToast(message);
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is removed so the handler stops ticking once the screen is gone.
        handler.removeCallbacks(countdown);
        if (stateRecord != null) {
            stateRecord.a();
        }
        super.onDestroy();
    }
}
