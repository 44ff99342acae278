/*
 * Holds the parameters for opening the PDD app, with a flag for trying WeChat first, a package
 * name, an activity name, a schema and an int flag, and converts them to and from JSON text.
 * Writing and reading use the same five keys, so a written value reads back unchanged. Only
 * pddSchema and flag have getters; the other fields are reachable only through JSON.
 */
package com.lanravo.apps.android.base.dataset.other;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.Serializable;

public class PDDOpenParams implements IConvertAble, Serializable {
    /**
     * 优先使用微信启动拼多多
     */
    private boolean useWechatFirst;
    /**
     * 待跳转的pdd packageName
     */
    private String packageName;
    /**
     * 待跳转的pdd activityName
     */
    private String activityName;
    /**
     * 启动的pdd schema
     */
    private String pddSchema;
    /**
     * 跳转flag
     */
    private int flag;

    @Override
    public String toJSONStr() {
        final JSONObject jsonObject = new JSONObject();
        // Keys match the field names and readFromJSON's keys.
        jsonObject.put("useWechatFirst", useWechatFirst);
        jsonObject.put("packageName", packageName);
        jsonObject.put("activityName", activityName);
        jsonObject.put("pddSchema", pddSchema);
        jsonObject.put("flag", flag);
        return jsonObject.toJSONString();
    }

    @Override
    public void parseJSON(String json) {
        final JSONObject jsonObject = JSONObject.parseObject(json);
        readFromJSON(jsonObject);
    }

    /**
     * Missing keys give false, null and 0 for the boolean, string and int fields.
     */
    public void readFromJSON(JSONObject jsonObject) {
        this.useWechatFirst = jsonObject.getBooleanValue("useWechatFirst");
        this.packageName = jsonObject.getString("packageName");
        this.activityName = jsonObject.getString("activityName");
        this.pddSchema = jsonObject.getString("pddSchema");
        // flag is kept as read, with no check on its value.
        this.flag = jsonObject.getIntValue("flag");
    }

    public String getPddSchema() {
        return pddSchema;
    }

    public int getFlag() {
        return flag;
    }
}
