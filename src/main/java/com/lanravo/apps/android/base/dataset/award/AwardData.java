/*
 * Holds one award entry and turns it into a flat JSON object and back through fastjson, using each
 * field's name as its key. toJSONStr writes the server-backed fields, and parseJSON reads the same
 * keys back into this instance. countDownHelperBean and isHidden are never written or read, so
 * they stay with the object in memory and are lost on a JSON round trip. markClicked sets
 * isHidden.
 */
package com.lanravo.apps.android.base.dataset.award;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.Serializable;

public class AwardData implements IConvertAble, Serializable {
    public String dataId;
    public int type;
    public float value;
    public String taskName;
    public String tips;
    public long timestamp;
    public int scoreType;
    public int openType;
    public String url;
    public String buttonName;
    public String openSchema;
    public int status;
    public int behaviorType;
    public int weight;
    public boolean isNewUserAward;
    public int finishedTasks;
    public String jobImage;
    public String newUserBgImage;
    public String listImage;
    public String bindImage;
    public String bindExpImage;
    public String popupImage;
    /**
     * Not part of the JSON form; it keeps whatever value callers assign.
     */
    public CountDownHelperBean countDownHelperBean;
    /** Hidden from the home page's award tips once the user has clicked it. */
    public boolean isHidden;

    /**
     * The keys here must match the ones parseJSON reads. If a key is renamed in only one of the
     * two methods, that field comes back as null, 0 or false after a round trip.
     */
    @Override
    public String toJSONStr() {
        JSONObject object = new JSONObject();
        object.put("dataId", dataId);
        object.put("type", type);
        object.put("scoreType", scoreType);
        object.put("value", value);
        object.put("taskName", taskName);
        object.put("tips", tips);
        object.put("timestamp", timestamp);
        object.put("openType", openType);
        object.put("url", url);
        object.put("buttonName", buttonName);
        object.put("openSchema", openSchema);
        object.put("status", status);
        object.put("behaviorType", behaviorType);
        object.put("weight", weight);
        object.put("isNewUserAward", isNewUserAward);
        object.put("finishedTasks", finishedTasks);
        object.put("jobImage", jobImage);
        object.put("newUserBgImage", newUserBgImage);
        object.put("listImage", listImage);
        object.put("bindImage", bindImage);
        object.put("bindExpImage", bindExpImage);
        object.put("popupImage", popupImage);
        return object.toJSONString();
    }

    /**
     * Overwrites all 22 keyed fields. A missing key leaves null for strings, 0 for numbers and
     * false for booleans, not the previous value. The string must hold a JSON object.
     */
    @Override
    public void parseJSON(String json) {
        JSONObject object = JSONObject.parseObject(json);
        this.dataId = object.getString("dataId");
        this.type = object.getIntValue("type");
        this.value = object.getFloatValue("value");
        this.taskName = object.getString("taskName");
        this.tips = object.getString("tips");
        this.timestamp = object.getLongValue("timestamp");
        this.scoreType = object.getIntValue("scoreType");
        this.openType = object.getIntValue("openType");
        this.url = object.getString("url");
        this.buttonName = object.getString("buttonName");
        this.openSchema = object.getString("openSchema");
        this.status = object.getIntValue("status");
        this.behaviorType = object.getIntValue("behaviorType");
        this.weight = object.getIntValue("weight");
        this.isNewUserAward = object.getBooleanValue("isNewUserAward");
        this.finishedTasks = object.getIntValue("finishedTasks");
        this.jobImage = object.getString("jobImage");
        this.newUserBgImage = object.getString("newUserBgImage");
        this.listImage = object.getString("listImage");
        this.bindImage = object.getString("bindImage");
        this.bindExpImage = object.getString("bindExpImage");
        this.popupImage = object.getString("popupImage");
    }

    /** The user clicked the award; it no longer shows among the home page's tips. */
    public void markClicked() {
        isHidden = true;
    }
}
