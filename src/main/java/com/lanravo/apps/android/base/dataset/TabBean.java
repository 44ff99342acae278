package com.lanravo.apps.android.base.dataset;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

/**
 * JSON keys match the field names. Only idx is numeric and reads back as 0 when absent; other
 * fields become null.
 */
public class TabBean implements IConvertAble {
    private int idx; // 序号
    private String title; // 标题
    private String dTitle;
    private String key;
    private String path;
    private String classType;
    private String target;
    private String fontColor;

    @Override
    public String toJSONStr() {
        JSONObject object = new JSONObject();
        object.put("idx", idx);
        object.put("title", title);
        object.put("dTitle", dTitle);
        object.put("classType", classType);
        object.put("path", path);
        object.put("target", target);
        object.put("key", key);
        object.put("fontColor", fontColor);
        return object.toJSONString();
    }

    @Override
    public void parseJSON(String json) {
        JSONObject object = JSONObject.parseObject(json);
        fillFromJson(object);
    }

    /**
     * Accepts an already-parsed object, so callers holding a JSONObject skip the re-parse in
     * parseJSON. Every field is overwritten and none keeps an earlier value.
     */
    public void fillFromJson(JSONObject object) {
        this.setIdx(object.getIntValue("idx"));
        this.setTitle(object.getString("title"));
        this.setDTitle(object.getString("dTitle"));
        this.setClassType(object.getString("classType"));
        this.setPath(object.getString("path"));
        this.setTarget(object.getString("target"));
        this.setKey(object.getString("key"));
        this.setFontColor(object.getString("fontColor"));
    }

    public String getDTitle() {
        return dTitle;
    }

    public void setDTitle(String dTitle) {
        this.dTitle = dTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
