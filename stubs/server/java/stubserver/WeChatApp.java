/*
 * Stand-in for the WeChat app (not the real one): what it does with an app's sign-in request.
 * The app's WeChat SDK starts WeChat with the request (an intent to com.tencent.mm carrying a
 * SendAuth.Req); answer() plays WeChat and its user, who agrees to sign in with one of the
 * server's WeChat accounts (or refuses): WeChat gets a one-time code from its sign-in servers
 * (AccountApi) and starts the requesting app's package.wxapi.WXEntryActivity with a SendAuth.Resp
 * in the form the SDK's handleIntent accepts. answer() builds that intent.
 */
package stubserver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    /**
     * The intent WeChat starts in the requesting app. openId: the WeChat account that signs in;
     * agree false: the user refused (errCode ERR_AUTH_DENIED, no code).
     */
    public static Intent answer(Intent request, StubServer server, String openId, boolean agree) {
        String appPackage = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        String content = request.getStringExtra(ConstantsAPI.CONTENT);
        String appId = content == null ? null : Uri.parse(content).getQueryParameter("appid");
        SendAuth.Req req = new SendAuth.Req(request.getExtras());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = req.state;
        resp.lang = "zh_CN";
        resp.country = "CN";
        String code = agree ? AccountApi.of(server).issueWeChatCode(appId, openId) : null;
        if (code != null) {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = code;
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);

        String answerContent = "weixin://sendresp?appid=" + appId;
        Intent answer = new Intent();
        answer.setClassName(appPackage, appPackage + ".wxapi.WXEntryActivity");
        answer.putExtras(bundle);
        answer.putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT);
        answer.putExtra(ConstantsAPI.APP_PACKAGE, PACKAGE);
        answer.putExtra(ConstantsAPI.CONTENT, answerContent);
        answer.putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(answerContent, Build.SDK_INT, PACKAGE));
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return answer;
    }
}
