/*
 * Describes one tab by its order index, titles, type, link path, target, key and font color. It
 * converts to and from a flat JSON string whose keys match the field names. parseJSON only parses
 * the text and hands the object to fillFromJSON, which also completes relative paths. COMPARATOR
 * sorts tabs by idx.
 */
package com.lanravo.apps.android.base.dataset.brand;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.Serializable;
import java.util.Comparator;

public class TabBean implements IConvertAble, Serializable {
    public static final String CLASS_TYPE_CATEGORY = "category";
    public static final String CLASS_TYPE_CATEGORY_BG_IMG = "categoryBgImg";

    private String dTitle;
    private String title;
    private String classType;
    private int idx;
    private String path;
    private String target;
    private String key;
    private String fontColor;

    public TabBean() {
    }

    @Override
    public String toJSONStr() {
        JSONObject json = new JSONObject();

        // Writes the getters' values, so when the tab was parsed the stored path is the one
        // already completed by fillFromJSON.
        json.put("idx", getIdx());
        json.put("title", getTitle());
        json.put("dTitle", getDTitle());
        json.put("classType", getClassType());
        json.put("path", getPath());
        json.put("target", getTarget());
        json.put("key", getKey());
        json.put("fontColor", getFontColor());

        return json.toJSONString();
    }

    @Override
    public void parseJSON(String json) {
        fillFromJSON(JSONObject.parseObject(json));
    }

    public void fillFromJSON(JSONObject json) {
        // A missing idx becomes 0, so such tabs sort before any tab with a positive index.
        setIdx(json.getIntValue("idx"));
        setTitle(json.getString("title"));
        setDTitle(json.getString("dTitle"));
        setClassType(json.getString("classType"));

        // relative paths are prefixed with the base url
        String path = json.getString("path");
        // Checking for the "http" prefix also covers "https". For example, "/tab/a" becomes
        // Constant.gsfUrl followed by "/tab/a", while a null path stays null.
        if (path != null && !path.startsWith("http")) {
            path = Constant.gsfUrl + path;
        }
        setPath(path);

        setTarget(json.getString("target"));
        setKey(json.getString("key"));
        setFontColor(json.getString("fontColor"));
    }

    public String getDTitle() {
        return dTitle;
    }

    public void setDTitle(String dTitle) {
        this.dTitle = dTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public static final Comparator<TabBean> COMPARATOR = new Comparator<TabBean>() {
        @Override
        public int compare(TabBean tab1, TabBean tab2) {
            // Compares with < and > rather than subtracting, so indexes far apart cannot overflow.
            // Equal indexes give 0, and 2 against 5 gives -1, which puts tabs in ascending order.
            return tab1.getIdx() < tab2.getIdx() ? -1 : (tab1.getIdx() > tab2.getIdx() ? 1 : 0);
        }
    };
}
