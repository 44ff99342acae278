/*
 * Handles vivo push callbacks: a tapped notification's content is read as JSON and turned into a
 * PopupBean that OpenMethodUtils.open acts on, while a registration ID is only logged.
 */
package com.lanravo.apps.android.base.receiver;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;

public class VivoReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        openFromMessage(context, msg.getContent());
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtils.e("RegId : " + regId);
    }

    private void openFromMessage(Context context, String msg) {
        // Any failure while parsing the content or opening it, such as text that is not JSON, is
        // swallowed, so the tap does nothing.
        try {
            JSONObject content = JSON.parseObject(msg);
            // A message without an openType key opens nothing, even if it carries a URL or goods
            // ID.
            if (!content.containsKey("openType")) {
                return;
            }
            PopupBean bean = new PopupBean();
            bean.setOpenType(Integer.valueOf(content.getIntValue("openType")));
            // The JSON keys goodsID, param and openUrl feed the bean's goodsId, params and url,
            // and fromWhere is fixed at 1 on this path.
            bean.setGoodsId(content.getString("goodsID"));
            bean.setParams(content.getString("param"));
            bean.setUrl(content.getString("openUrl"));
            bean.setFromWhere(1);
            OpenMethodUtils.open(context, bean);
        } catch (Exception ignore) {
        }
    }
}
