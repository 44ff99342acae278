/*
 * Holds a list of URL strings and a float size, and writes them to or reads them from JSON text
 * through the IConvertAble pair. parseJSON turns text into an object and hands it to readFromJSON.
 */
package com.lanravo.apps.android.base.dataset.other;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;
import com.lanravo.apps.android.base.utils.JSONUtils;

import java.io.Serializable;
import java.util.List;

public class BargainHelperBean implements IConvertAble, Serializable {

    private List<String> urls;

    private float size;

    @Override
    public String toJSONStr() {
        final JSONObject json = new JSONObject();
        // The list goes under the singular key "url", the same key readFromJSON reads, so both
        // must change together.
        json.put("url", JSONUtils.toJSONArray(urls, JSONUtils.STRING_CONVERTER));
        json.put("size", size);
        return json.toJSONString();
    }

    @Override
    public void parseJSON(String json) {
        final JSONObject jsonObject = JSON.parseObject(json);
        readFromJSON(jsonObject);
    }

    public void readFromJSON(JSONObject json) {
        this.urls = JSONUtils.parseList(json.getJSONArray("url"), JSONUtils.STRING_CONVERTER);
        // getFloatValue gives 0 when "size" is absent.
        this.size = json.getFloatValue("size");
    }

    public List<String> getUrls() {
        return urls;
    }

    public float getSize() {
        return size;
    }

}
