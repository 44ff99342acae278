package com.lanravo.apps.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.utils.LogUtils;

/**
 * The screen WeChat opens with its answer (the SDK's fixed name, package.wxapi.WXEntryActivity).
 * It hands the answer to WeChatModule and closes. The answer to the login request
 * (WeChatModule.loginWithWeChat, recognised by the state it sent) is posted as a global state for
 * LoginPresenter: "gs_6" with the auth code when the user agreed, "gs_7" otherwise.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        CustomApplication.currentWeChatModule().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.log("WeChat resp : type " + resp.getType() + " , errCode " + resp.errCode);
        if (resp instanceof SendAuth.Resp && "diandi_wx_login".equals(((SendAuth.Resp) resp).state)) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
                StateRecord.b("gs_6", authResp.code);
            } else {
                StateRecord.b("gs_7");
            }
        }
    }
}
