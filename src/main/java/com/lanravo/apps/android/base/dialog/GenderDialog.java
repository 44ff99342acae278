/*
 * Builds, once per showing, an observer on a StateRecord whose builder gets the id "s_0", the same
 * record and id each gender request carries, and forwards the observer's arguments to onSexSaved.
 * pendingSex links a tap to its reply, and onStop drops the record so the next show() builds a
 * fresh one.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.BindUserInfoRequest;
import com.lanravo.apps.android.base.utils.ToastUtils;
import com.lanravo.apps.android.util.EbUtils;
import com.lanravo.apps.android.util.EventMsg;

/**
 * Lets the user pick a gender (1 男, 2 女). The pick is sent to the server with the user's info
 * (BindUserInfoRequest); once it is stored the user's sex is updated and EventMsg 101 carries it
 * to the screens that show it, and the dialog closes. The cancel button cancels the dialog, so an
 * OnCancelListener set by the opener runs.
 */
public class GenderDialog extends Dialog {

    public static final int MALE = 1;
    public static final int FEMALE = 2;

    /**
     * Null until show() builds it and again after onStop, which is how show() knows to build it
     * once per showing.
     */
    private StateRecord stateRecord;
    /**
     * The last gender tapped; onSexSaved reads it, so a second tap before the first reply makes
     * both replies apply the later choice.
     */
    private int pendingSex;

    public GenderDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    @Override
    public void show() {
        setContentView(R.layout.dialog_gender);
        findViewById(R.id.dialog_gender_male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(MALE);
            }
        });
        findViewById(R.id.dialog_gender_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(FEMALE);
            }
        });
        findViewById(R.id.dialog_gender_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The null check keeps repeated show() calls on a visible dialog from building a second
        // observer.
        if (stateRecord == null) {
            stateRecord = StateRecord.a(GenderDialog.class);
            ObserverBuilder builder = new ObserverBuilder();
            builder.a("s_0");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    onSexSaved((Boolean) args[0], (JSONObject) args[1], (String) args[2]);
                }
            });
            stateRecord.a(builder);
        }
        super.show();
    }

    private void choose(int sex) {
        pendingSex = sex;
        // Precondition: a current user exists, since its uid and unionId fill the request.
        UserEntity user = UserModule.getCurrentUser();
        BindUserInfoRequest request = new BindUserInfoRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        request.userId = user.getUid();
        request.unionId = user.getUnionId();
        request.sex = sex;
        HttpModule.newCall(request);
    }

    private void onSexSaved(boolean success, JSONObject result, String message) {
        // result is read only when success is true, so a failed call may pass a null result; a
        // reply whose status is not 0 counts as a failure too.
        if (success && result.getIntValue("status") == 0) {
            UserModule.getInstance().setSex(pendingSex);
            EbUtils.post(new EventMsg(101, pendingSex));
            dismiss();
        } else {
            // A server-side refusal shows the reply's own message, a failed call the message
            // argument; the dialog stays open for another pick.
            ToastUtils.show(getContext(), success ? result.getString("message") : message);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the field makes the next show() build a new record and observer.
        if (stateRecord != null) {
            stateRecord.a();
            stateRecord = null;
        }
    }
}
