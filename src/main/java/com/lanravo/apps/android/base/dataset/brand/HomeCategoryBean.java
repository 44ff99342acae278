/*
 * A topic with child topics saved under "_subTopicBean", each child as its own JSON string.
 * parseFromJSON rebuilds the children as plain TopicBean instances after the parent's fields.
 * BrandBean picks this class for appShowType 16, and sortSubTopics orders the children with
 * COMPARATOR.
 */
package com.lanravo.apps.android.base.dataset.brand;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeCategoryBean extends TopicBean
{
    private List<TopicBean> subTopics = new ArrayList<>();

    @Override
    public JSONObject toJSONObject()
    {
        JSONObject jsonObject = super.toJSONObject();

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
            // Children read from JSON are appended after any already added.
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
        // Stores whatever it is given, null included. toJSONObject calls toJSONStr on every entry,
        // so children must be non-null before serialising.
        subTopics.add(subTopic);
    }

    public void sortSubTopics()
    {
        Collections.sort(subTopics, COMPARATOR);
    }

    public List<TopicBean> getSubTopics()
    {
        return subTopics;
    }
}
