/*
 * A topic split into a number of parts. The count travels through the JSON form next to the base
 * fields, and a separate list of child topics is kept in memory.
 */
package com.lanravo.apps.android.base.dataset.brand;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SpliceFrameBean extends TopicBean {
    private int splitCount;

    private List<TopicBean> subBeans2 = new ArrayList<>();

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();

        json.put("splitCount", splitCount);

        return json;
    }

    @Override
    public void parseFromJSON(JSONObject json) {
        super.parseFromJSON(json);

        splitCount = json.getIntValue("splitCount");
    }

    /**
     * Null beans are dropped, so the list never holds null. The list is not written to JSON.
     */
    public void addSubBean2(TopicBean bean) {
        if (bean != null) {
            subBeans2.add(bean);
        }
    }

    public List<TopicBean> getSubBeans2() {
        return subBeans2;
    }

    public int getSplitCount() {
        return splitCount;
    }
}
