/*
 * Keeps an ordered list of topic beans and stores it as a JSON array whose elements are each
 * topic's own JSON string. parseJSON reads such an array back, building one TopicBean per element
 * and appending it. sortTopics orders the list with TopicBean.COMPARATOR.
 */
package com.lanravo.apps.android.base.dataset.brand;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BannerBean implements IConvertAble, Serializable
{
    private List<TopicBean> topics = new ArrayList<>();

    public void addTopic(TopicBean bean)
    {
        // Null beans are dropped here, since toJSONStr calls toJSONStr on every entry.
        if (bean != null)
        {
            topics.add(bean);
        }
    }

    public void sortTopics()
    {
        Collections.sort(topics, TopicBean.COMPARATOR);
    }

    public List<TopicBean> getTopics()
    {
        return topics;
    }

    @Override
    public String toJSONStr()
    {
        JSONArray jsonArray = new JSONArray();

        for (TopicBean topicBean : topics)
        {
            jsonArray.add(topicBean.toJSONStr());
        }

        return jsonArray.toJSONString();
    }

    @Override
    public void parseJSON(String jsonStr)
    {
        fillFromJSON(JSONObject.parseArray(jsonStr));
    }

    public void fillFromJSON(JSONArray jsonArray)
    {
        // Appends rather than replaces, so parsing into a bean that already holds topics keeps the
        // old ones ahead of the new. Every element becomes a plain TopicBean, whatever subclass
        // wrote it.
        for (int i = 0, size = jsonArray.size(); i < size; i++)
        {
            String jsonStr = jsonArray.getString(i);

            TopicBean topicBean = new TopicBean();

            topicBean.parseJSON(jsonStr);

            topics.add(topicBean);
        }
    }
}
