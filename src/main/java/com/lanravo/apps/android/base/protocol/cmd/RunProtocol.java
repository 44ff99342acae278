package com.lanravo.apps.android.base.protocol.cmd;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public final class RunProtocol {

    public static Action parse(String protocol) {
        Action action = null;
        // The do/while(false) lets each early case break straight to the single return.
        do {
            if (TextUtils.isEmpty(protocol)) {
                action = EmptyAction.getInstance();
                break;
            }
            if (protocol.startsWith("lanravo://")) {
                //此前缀的协议不处理
                action = EmptyAction.getInstance();
                break;
            }
            try {
                action = fromJson(JSONObject.parseObject(protocol));
            } catch (Exception e) {
                e.printStackTrace();
                action = EmptyAction.getInstance();
            }
        } while (false);
        return action;
    }

    private static Action fromJson(JSONObject action) {
        String type = action.getString("type");
        JSONObject params = action.getJSONObject("params");
        Action cmd = null;
        switch (type) {
            case "move":
                cmd = MoveAction.fromJson(params);
                break;
            case "moveTo":
                cmd = MoveToAction.fromJson(params);
                break;
            default:
                // Unrecognised types also become the no-op EmptyAction.
                cmd = EmptyAction.getInstance();
                break;
        }
        return cmd;
    }

}
