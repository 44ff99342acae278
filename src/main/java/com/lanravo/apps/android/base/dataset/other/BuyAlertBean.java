/*
 * Fills tag, url, schema and two flags from a JSON object; there is no writer, so the bean is only
 * read from JSON.
 */
package com.lanravo.apps.android.base.dataset.other;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BuyAlertBean implements Serializable {

    /**
     * 标签
     */
    private String tag;

    private String url;

    private String schema;

    /**
     * 是否弹出强引导页
     */
    private boolean force;

    /**
     * 是否启用
     */
    private boolean enable;

    public void readFromJSON(JSONObject jo) {
        this.tag = jo.getString("tag");
        this.url = jo.getString("url");
        this.schema = jo.getString("schema");
        // The force field is read from the key "isForce", not "force"; a missing flag becomes
        // false.
        this.force = jo.getBooleanValue("isForce");
        this.enable = jo.getBooleanValue("enable");
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getSchema() {
        return schema;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isEnable() {
        return enable;
    }
}
