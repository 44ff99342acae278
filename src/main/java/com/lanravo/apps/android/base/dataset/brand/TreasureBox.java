/*
 * Holds a small promotional box: image addresses, a time value, an open type, parameters, a link
 * and a title, converted to and from a flat JSON string. The image list goes through JSONUtils
 * with a string converter in both directions, while the other fields map one key to one field.
 */
package com.lanravo.apps.android.base.dataset.brand;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;
import com.lanravo.apps.android.base.utils.JSONUtils;

import java.util.List;

public class TreasureBox  implements IConvertAble {
    private List<String> images;
    private Long time;
    private Integer openType;
    private String params;
    private String url;
    private String title;

    public TreasureBox(){}

    @Override
    public String toJSONStr() {
        JSONObject json = new JSONObject();

        // Keys match the names fillFromJSON reads, so a written string parses back into the same
        // six fields.
        json.put("images", JSONUtils.toJSONArray(getImages(), JSONUtils.STRING_CONVERTER));
        json.put("time", getTime());
        json.put("openType", getOpenType());
        json.put("params", getParams());
        json.put("url", getUrl());
        json.put("title", getTitle());

        return json.toJSONString();
    }

    @Override
    public void parseJSON(String json) {
        fillFromJSON(JSON.parseObject(json));
    }

    public void fillFromJSON(JSONObject json) {
        setImages(JSONUtils.parseList(json.getJSONArray("images"), JSONUtils.STRING_CONVERTER));
        // getLong and getInteger return null for a missing key instead of 0, and the boxed fields
        // keep that null.
        setTime(json.getLong("time"));
        setOpenType(json.getInteger("openType"));
        setParams(json.getString("params"));
        setUrl(json.getString("url"));
        setTitle(json.getString("title"));
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getOpenType() {
        return openType;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
