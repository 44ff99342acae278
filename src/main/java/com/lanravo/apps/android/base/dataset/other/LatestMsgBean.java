/*
 * Parses a JSON array of message entries into typed objects, choosing the class by each entry's
 * showType: 1 yields a ShowTypeOne with title, text, image and params, 2 yields a ShowTypeTwo with
 * image and params. Entries with any other showType are skipped, so showTypeList holds only the
 * recognised entries, in input order. toJSONStr returns null.
 */
package com.lanravo.apps.android.base.dataset.other;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LatestMsgBean implements IConvertAble, Serializable {
    /**
     * Replaced in full on each readFromJSON; its length is the count of recognised entries, not of
     * input entries.
     */
    public Serializable[] showTypeList;


    @Override
    public String toJSONStr() {
        return null;
    }

    @Override
    public void parseJSON(String json) {
        // The text must be a JSON array, not an object.
        readFromJSON(JSON.parseArray(json));
    }

    public void readFromJSON(JSONArray jsonArray) {
        //解析不同的类型，然后加到对应的数据集合中
        List<Object> otherObjectList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // A missing showType reads as 0 and matches no case, so that entry is dropped.
            int showType = jsonObject.getIntValue("showType");
            switch (showType) {
                case 1:
                    ShowTypeOne showTypeOne = new ShowTypeOne();
                    showTypeOne.title = jsonObject.getString("title");
                    // The entry's "desc" key fills content.
                    showTypeOne.content = jsonObject.getString("desc");
                    showTypeOne.picPath = jsonObject.getString("image");
                    showTypeOne.params = jsonObject.getString("params");
                    otherObjectList.add(showTypeOne);
                    break;
                case 2:
                    ShowTypeTwo showTypeTwo = new ShowTypeTwo();
                    showTypeTwo.picPath = jsonObject.getString("image");
                    showTypeTwo.params = jsonObject.getString("params");
                    otherObjectList.add(showTypeTwo);
                    break;
            }
        }


        //将解析后的数据集合加到数组中
        showTypeList = new Serializable[otherObjectList.size()];
        // Copied into an array so that every element is typed Serializable.
        for (int i = 0; i < otherObjectList.size(); i++) {
            showTypeList[i] = (Serializable) otherObjectList.get(i);
        }
    }


    /**
     * Entry for showType 1.
     */
    public static class ShowTypeOne implements Serializable {
        public String title;
        public String content;
        public String picPath;
        public String params;
    }

    /**
     * Entry for showType 2.
     */
    public static class ShowTypeTwo implements Serializable {
        public String picPath;
        public String params;
    }
}
