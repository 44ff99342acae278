/*
 * Extends a topic with a list of child topics that is saved with the parent's own JSON.
 * toJSONObject adds the children, each as its own JSON string, under "_subTopicBean".
 * parseFromJSON first lets TopicBean read the parent fields and then rebuilds each child as a
 * plain TopicBean.
 */
package com.lanravo.apps.android.base.dataset.brand;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CategoryBannerBean extends TopicBean
{
    private List<TopicBean> subTopics = new ArrayList<>();

    @Override
    public JSONObject toJSONObject()
    {
        JSONObject jsonObject = super.toJSONObject();

        // With no children the key is omitted; parseFromJSON then finds null and adds nothing.
        if (subTopics.size() != 0)
        {
            JSONArray jsonArray = new JSONArray();
            for (TopicBean bean : subTopics)
                jsonArray.add(bean.toJSONStr());


            jsonObject.put("_subTopicBean", jsonArray);
        }
        return jsonObject;
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject)
    {
        super.parseFromJSON(jsonObject);
        JSONArray jsonArray = jsonObject.getJSONArray("_subTopicBean");
        if (jsonArray != null)
        {
            // Children are appended after any already held.
            for (int i = 0, size = jsonArray.size(); i < size; i++)
            {
                String s = jsonArray.getString(i);
                TopicBean bean = new TopicBean();
                bean.parseJSON(s);

                addSubTopic(bean);
            }
        }
    }

    public void addSubTopic(TopicBean subTopic)
    {
        if (subTopic != null)
            subTopics.add(subTopic);
    }

    public List<TopicBean> getSubTopics()
    {
        return subTopics;
    }
}
