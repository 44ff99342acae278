/*
 * Holds an ordered list of tabs and a background image path, converting them to and from JSON
 * text. Each tab is nested as its own JSON string and rebuilt through TabBean.parseJSON.
 */
package com.lanravo.apps.android.base.dataset.brand;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabListBean implements IConvertAble, Serializable {
    private List<TabBean> tabs = new ArrayList<>();
    private String bgImgPath;

    public TabListBean() {
    }

    @Override
    public String toJSONStr() {
        JSONObject json = new JSONObject();

        JSONArray tabsJSON = new JSONArray();
        for (TabBean tab : tabs) {
            // Nested as a string, which fillFromJSON reads back with getString.
            tabsJSON.add(tab.toJSONStr());
        }
        json.put("tabs", tabsJSON);
        json.put("bgImgPath", bgImgPath);

        return json.toJSONString();
    }

    @Override
    public void parseJSON(String json) {
        fillFromJSON(JSON.parseObject(json));
    }

    public void fillFromJSON(JSONObject json) {
        // Cleared first, so parsing again replaces the tabs rather than appending to them.
        tabs.clear();

        JSONArray tabsJSON = json.getJSONArray("tabs");
        if (tabsJSON != null) {
            int size = tabsJSON.size();
            for (int i = 0; i < size; i++) {
                TabBean tab = new TabBean();
                tab.parseJSON(tabsJSON.getString(i));
                addTab(tab);
            }
        }

        bgImgPath = json.getString("bgImgPath");
    }

    public void addTab(TabBean tab) {
        tabs.add(tab);
    }

    public void sortTabs() {
        // Sorts in place by ascending idx. The sort is stable, so tabs with equal idx keep their
        // insertion order.
        Collections.sort(tabs, TabBean.COMPARATOR);
    }

    public List<TabBean> getTabs() {
        // Returns the live list, so changes made by the caller show up in later toJSONStr output.
        return tabs;
    }

    public void setBgImgPath(String bgImgPath) {
        this.bgImgPath = bgImgPath;
    }

    public String getBgImgPath() {
        return bgImgPath;
    }
}
