/*
 * A topic with a further list of child topics that is written into and read back from the JSON
 * form under the key "_subTopicBean".
 */
package com.lanravo.apps.android.base.dataset.brand;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryBean extends TopicBean {
    private List<TopicBean> subBeans3 = new ArrayList<>();

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();

        // An empty list writes no key at all, which parseFromJSON reads as no children.
        if (subBeans3.size() != 0) {
            JSONArray sub = new JSONArray();

            for (TopicBean subBean : subBeans3) {
                // Each child is stored as its own JSON string, not as a nested object.
                sub.add(subBean.toJSONStr());
            }

            json.put("_subTopicBean", sub);
        }

        return json;
    }

    @Override
    public void parseFromJSON(JSONObject json) {
        super.parseFromJSON(json);

        JSONArray sub = json.getJSONArray("_subTopicBean");
        if (sub != null) {
            int size = sub.size();
            for (int i = 0; i < size; i++) {
                String subJSON = sub.getString(i);

                // Every child comes back as a plain TopicBean, so fields a subclass added when
                // writing are not restored.
                TopicBean subBean = new TopicBean();
                subBean.parseJSON(subJSON);

                addSubBean3(subBean);
            }
        }
    }

    public void addSubBean3(TopicBean bean) {
        if (bean != null) {
            subBeans3.add(bean);
        }
    }

    public List<TopicBean> getSubBeans3() {
        return subBeans3;
    }
}
