/*
 * Holds a bubble's text, button label and jump schema, and converts them to and from a JSON object
 * under the field names as keys.
 */
package com.lanravo.apps.android.base.dataset.other;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DetailBubbleBean implements Serializable {
    /**
     * 气泡文案
     */
    public String text;

    /**
     * 气泡按钮文案
     */
    public String button;

    /**
     * 气泡跳转schema
     */
    public String openSchema;

    /**
     * Returns a JSONObject rather than text, so the caller can nest it in a larger object.
     */
    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        jo.put("text", text);
        jo.put("button", button);
        jo.put("openSchema", openSchema);
        return jo;
    }

    public void readFromJSON(JSONObject jo) {
        this.text = jo.getString("text");
        this.button = jo.getString("button");
        // A missing key leaves the field null.
        this.openSchema = jo.getString("openSchema");
    }
}
