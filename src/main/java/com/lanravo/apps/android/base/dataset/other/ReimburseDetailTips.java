package com.lanravo.apps.android.base.dataset.other;

import com.alibaba.fastjson.JSONObject;

/**
 * The explanation the product page gives of a reimbursement (sysinit's "reimburseDetailTips"):
 * a title and its text. readFromJSON reads what toJSONStr writes.
 */
public class ReimburseDetailTips {
    public String title;
    public String content;

    public void readFromJSON(JSONObject json) {
        title = json.getString("title");
        content = json.getString("content");
    }

    public String toJSONStr() {
        JSONObject json = new JSONObject();
        json.put("title", title);
        json.put("content", content);
        return json.toJSONString();
    }
}
