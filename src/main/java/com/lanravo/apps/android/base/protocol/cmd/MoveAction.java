/*
 * Builds and starts an explicit or implicit Intent from a JSON description. fromJson copies the
 * JSON fields into a new instance. It turns the "params" array into literal extras and the
 * "sp_params" array into (spName, spKey) pairs. perform later assembles the Intent from whichever
 * fields are set, adds the literal extras and the values looked up in the application's Memento,
 * and starts it from the given Activity. If needFinish is set, it then finishes that Activity;
 * perform always returns null.
 */
package com.lanravo.apps.android.base.protocol.cmd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/*
    Move Action
 */
public class MoveAction extends Action {

    /**
     * Only an Activity context does anything; any other Context makes this a no-op. Any exception
     * is logged and swallowed, and nothing more happens. Examples are a non-Serializable param
     * value (ClassCastException), an application that is not a CustomApplication, or an
     * unresolvable Intent at startActivity.
     */
    @Override
    public Object perform(Context context) {

        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(activityName)) {
                    if (!TextUtils.isEmpty(packageName)) {
                        intent.setComponent(new ComponentName(packageName, activityName));
                    } else {
                        // Without a packageName, the class name is resolved inside the calling
                        // app's own package.
                        intent.setComponent(new ComponentName(context, activityName));
                    }
                }

                if (action != null) {
                    intent.setAction(action);
                }

                if (category != null) {
                    intent.addCategory(category);
                }

                // flags stays null when the JSON omits it, so no flags are added in that case.
                if (flags != null) {
                    intent.addFlags(flags);
                }

                if (uri != null) {
                    intent.setData(Uri.parse(uri));
                }

                Bundle extras = new Bundle();
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        Object data = entry.getValue();
                        // Each value is cast to Serializable. For example {"key":"id","value":5}
                        // in the JSON becomes the Integer extra id=5.
                        extras.putSerializable(entry.getKey(), (Serializable) data);
                    }
                }

                if (spParams != null) {
                    // Values are read from the Memento when the action runs, not when it is
                    // parsed, so they reflect its current contents. This loop runs after the
                    // literal params, so a key present in both ends up with the Memento value.
                    Memento memento = ((CustomApplication) activity.getApplication()).getMemento();
                    for (Map.Entry<String, Tuple<String, String>> entry : spParams.entrySet()) {
                        Tuple<String, String> param = entry.getValue();
                        extras.putSerializable(entry.getKey(), memento.getString2(param.getFirst(), param.getSecond(), ""));
                    }
                }

                intent.putExtras(extras);
                activity.startActivity(intent);
                // The calling Activity is finished only after startActivity has been issued for
                // the new screen.
                if (needFinish) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            LogUtils.e("MoveAction" + " : " + e);
        }
        return null;
    }

    /**
     * No validation happens here: missing keys leave fields null (false for needFinish), and
     * perform skips null fields. A null json throws, and RunProtocol.parse turns that into
     * EmptyAction.
     */
    public static MoveAction fromJson(JSONObject json) {
        MoveAction action = new MoveAction();
        action.needFinish = json.getBooleanValue("needFinish");
        action.activityName = json.getString("activityName");
        action.packageName = json.getString("packageName");
        action.action = json.getString("action");
        action.category = json.getString("category");
        action.flags = json.getInteger("flags");
        action.uri = json.getString("uri");

        JSONArray params_array = json.getJSONArray("params");
        // An absent or empty array leaves params null; a repeated key keeps the last value.
        if (params_array != null && params_array.size() != 0) {
            action.params = new HashMap<>();
            for (int i = 0; i < params_array.size(); i++) {
                JSONObject obj = params_array.getJSONObject(i);
                action.params.put(obj.getString("key"), obj.get("value"));
            }
        }

        JSONArray sp_params_array = json.getJSONArray("sp_params");
        // Each entry maps an extra key to the Memento name and key to read at launch; an absent or
        // empty array leaves spParams null.
        if (sp_params_array != null && sp_params_array.size() != 0) {
            action.spParams = new HashMap<>();
            for (int i = 0; i < sp_params_array.size(); i++) {
                JSONObject obj = sp_params_array.getJSONObject(i);
                action.spParams.put(obj.getString("key"), new Tuple<>(obj.getString("spName"), obj.getString("spKey")));
            }
        }

        return action;
    }

    private String activityName;
    private String packageName;
    private String action;
    private String category;
    private Integer flags;
    private String uri;
    /**
     * Literal extras keyed by extra name; values must be Serializable for perform to succeed.
     */
    private HashMap<String, Object> params;//json数据
    private HashMap<String, Tuple<String, String>> spParams;//从Memento读取的参数（spName, spKey）
    /**
     * When true, perform finishes the launching Activity after starting the new one.
     */
    private boolean needFinish;

    private MoveAction() {

    }
}
