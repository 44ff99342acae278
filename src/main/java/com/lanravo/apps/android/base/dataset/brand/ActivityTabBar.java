/*
 * Holds one tab-bar entry (images, time, openType, params, url, title) and converts it to and from
 * a fastjson object. toJSONStr and fillFromJSON use the same six keys, so a string produced by
 * toJSONStr can be passed back to parseJSON to rebuild an equal entry. The image list goes through
 * the JSONUtils string converter in both directions.
 */
package com.lanravo.apps.android.base.dataset.brand;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;
import com.lanravo.apps.android.base.utils.JSONUtils;

import java.util.List;

public class ActivityTabBar implements IConvertAble
{
    /**
     * Boxed types let an absent key stay null: getLong, getInteger and getString return null for a
     * missing key, unlike getIntValue, which yields 0.
     */
    private List<String> images;
    private Long time;
    private Integer openType;
    private String params;
    private String url;
    private String title;

    @Override
    public String toJSONStr()
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("images", JSONUtils.toJSONArray(getImages(), JSONUtils.STRING_CONVERTER));
        jsonObject.put("time", getTime());
        jsonObject.put("openType", getOpenType());
        jsonObject.put("params", getParams());
        jsonObject.put("url", getUrl());
        jsonObject.put("title", getTitle());
        return jsonObject.toJSONString();
    }

    @Override
    public void parseJSON(String jsonStr)
    {
        // fillFromJSON dereferences the parsed result, so the input must hold a JSON object.
        fillFromJSON(JSON.parseObject(jsonStr));
    }

    public void fillFromJSON(JSONObject jsonObject)
    {
        setImages(JSONUtils.parseList(jsonObject.getJSONArray("images"), JSONUtils.STRING_CONVERTER));
        setTime(jsonObject.getLong("time"));
        setOpenType(jsonObject.getInteger("openType"));
        setParams(jsonObject.getString("params"));
        setUrl(jsonObject.getString("url"));
        setTitle(jsonObject.getString("title"));
    }

    public List<String> getImages()
    {
        return images;
    }

    public void setImages(List<String> images)
    {
        this.images = images;
    }

    public Long getTime()
    {
        return time;
    }

    public void setTime(Long time)
    {
        this.time = time;
    }

    public Integer getOpenType()
    {
        return openType;
    }

    public void setOpenType(Integer openType)
    {
        this.openType = openType;
    }

    public String getParams()
    {
        return params;
    }

    public void setParams(String params)
    {
        this.params = params;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
