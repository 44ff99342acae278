/*
 * Asks the user to become an agent. Tapping the image shows loading and sends a BecomeAgentRequest
 * carrying state id "s_0" and this dialog's stateRecord. The response comes back through
 * onBecomeAgentCallback, which always closes the dialog. Callback.onConfirm runs only when the
 * server returns status 0; any other outcome shows a toast instead.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseActionDialog;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.BecomeAgentRequest;

public class BecomeAgentDialog extends BaseActionDialog {

    private final Callback callback;

    public BecomeAgentDialog(@NonNull Activity context, Callback callback) {
        super(context);
        this.callback = callback;
        // Neither the back key nor an outside touch closes the dialog. Only the close button or
        // the response handler dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_become_agent);

        final ImageView imageView = (ImageView) findViewById(R.id.img);
        final View closeBtn = findViewById(R.id.closeBtn);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the request is sent and is cleared first thing in
                // onBecomeAgentCallback.
                showLoading("请稍后");
                BecomeAgentRequest r = new BecomeAgentRequest();
                r.setStateId("s_0");
                r.setStateRecord(stateRecord);
                // getCurrentUser() is dereferenced directly, so a current user must exist.
                r.unionId = UserModule.getCurrentUser().getUnionId();
                HttpModule.newCall(r);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void applyWindowParams(Window w, WindowManager.LayoutParams wParams) {
        super.applyWindowParams(w, wParams);
        // Integer division before multiplying. A width of 1000 becomes 1000 / 3 * 2 = 333 * 2 =
        // 666.
        wParams.width = wParams.width / 3 * 2;
    }

    @BindObserver
    public void onBecomeAgentCallback(boolean success, JSONObject jo, String errMsg) {
        // Loading is cleared and the dialog dismissed before the result is examined, so the dialog
        // closes on success, on a nonzero status and on a transport error alike.
        dismissLoading();
        dismiss();
        if (success) {
            if (jo.getIntValue("status") == 0) {
                callback.onConfirm();
            } else {
                showToast(jo.getString("message"));
            }
        } else {
            showToast(errMsg);
        }
    }

    public interface Callback {

        void onConfirm();

    }

}
