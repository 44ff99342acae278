/*
 * Holds one configurable content block: display fields, image addresses and sizes, open behavior,
 * an optional product list and child topics, and converts it to and from JSON. toJSONObject builds
 * a flat object that subclasses extend before toJSONStr turns it into text. parseJSON parses text
 * and passes it to parseFromJSON, which subclasses override to read their own keys after calling
 * super. Two integer lists and the product list are written in a compact form and rebuilt on
 * parsing. acceptAppShowTypeParam lets a subclass keep the raw parameter string instead of the
 * integer list.
 */
package com.lanravo.apps.android.base.dataset.brand;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TopicBean implements IConvertAble, Serializable {
    private String uuid;
    private int idx;
    private String title;
    private String desc;
    private long createTime;
    private long updateTime;
    private int limit;
    private int order;
    private int positionType;
    private int classType;
    private boolean enabled;
    private boolean hadPublished;
    private String param;
    private long publishTime;
    private String imgUrlProduct;
    private String imgUrl;
    private String imgUrlT;
    private int total;
    private int openType;
    private int appShowType;
    /**
     * Filled by parseFromJSON from the comma-separated appShowTypeParam. It stays null when a
     * subclass claims the raw string.
     */
    private List<Integer> appShowTypeParams;
    private String memo;
    private String brandImgUrl;
    private String openUrl;
    private String videoUrl;
    private String shopId;
    private boolean openTb = false;
    private String backgroundColor;
    /**
     * Defaults to true for a new instance, but parseFromJSON sets it from the JSON, and a missing
     * key gives false.
     */
    private boolean optimizationForRanks = true;
    private int appShowStyle;
    private List<Integer> parentIdx;
    /**
     * Boxed so that toJSONObject can leave out the key when no value was set.
     */
    private Integer cid;
    private List<ProductBean> products;
    /**
     * Built only in memory through addSubBean or setSubBeans. The JSON methods here do not touch
     * it.
     */
    private List<TopicBean> subBeans;
    private double size;
    private String appShowTypeParam;
    private int searchType;
    private int goodsListStyle;

    private float imgWidth;
    private float imgHeight;

    public TopicBean() {
    }

    /**
     * Returns a mutable object so that subclasses can add keys before it is turned into text.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        json.put("uuid", uuid);
        json.put("idx", idx);
        json.put("title", title);
        json.put("desc", desc);
        json.put("createTime", createTime);
        json.put("updateTime", updateTime);
        json.put("limit", limit);
        json.put("order", order);
        json.put("positionType", positionType);
        json.put("classType", classType);
        json.put("enabled", enabled);
        json.put("hadPublished", hadPublished);
        json.put("param", param);
        json.put("publishTime", publishTime);
        json.put("imgUrlProduct", imgUrlProduct);
        json.put("imgUrl", imgUrl);
        json.put("imgUrlT", imgUrlT);
        json.put("total", total);
        json.put("openType", openType);
        json.put("appShowType", appShowType);
        json.put("goodsListStyle", goodsListStyle);
        json.put("memo", memo);
        json.put("brandImgUrl", brandImgUrl);
        json.put("openUrl", openUrl);
        json.put("videoUrl", videoUrl);
        json.put("shopId", shopId);
        // Written under "isOpenTb" and "isOptimizationForRanks", not under the field names.
        // parseFromJSON reads the same keys, so both sides must change together.
        json.put("isOpenTb", openTb);
        json.put("backgroundColor", backgroundColor);
        json.put("isOptimizationForRanks", optimizationForRanks);
        json.put("appShowStyle", appShowStyle);
        json.put("parentIdx", parentIdx);
        json.put("searchType", searchType);
        json.put("imgWidth", imgWidth);
        json.put("imgHeight", imgHeight);

        if (cid != null) {
            json.put("cid", cid);
        }

        json.put("size", size);

        // Joins the list with commas, so [3, 5, 7] is written as "3,5,7". An empty or null list
        // writes no key.
        if (appShowTypeParams != null && appShowTypeParams.size() != 0) {
            StringBuilder builder = new StringBuilder();

            builder.append(appShowTypeParams.get(0));
            for (int i = 1; i < appShowTypeParams.size(); i++) {
                builder.append(',').append(appShowTypeParams.get(i));
            }

            json.put("appShowTypeParam", builder.toString());
        }

        // When present, the comma-joined text replaces the list value put earlier under
        // "parentIdx", giving the string form that parseFromJSON splits.
        if (parentIdx != null && parentIdx.size() != 0) {
            StringBuilder builder = new StringBuilder();

            builder.append(parentIdx.get(0));
            for (int i = 1; i < parentIdx.size(); i++) {
                builder.append(',').append(parentIdx.get(i));
            }

            json.put("parentIdx", builder.toString());
        }

        // Each product becomes its own JSON string, and the whole array is then stored as one more
        // string.
        if (products != null && products.size() != 0) {
            JSONArray pList = new JSONArray();

            for (ProductBean product : products) {
                pList.add(product.toJSONStr());
            }

            json.put("pList", pList.toJSONString());
        }

        return json;
    }

    @Override
    public String toJSONStr() {
        // Serializes whatever toJSONObject returns, so a subclass's extra keys are included
        // through the override.
        return toJSONObject().toJSONString();
    }

    @Override
    public void parseJSON(String json) {
        // Parses the text, then calls the overridable parseFromJSON, so subclasses read their own
        // keys on this path too.
        parseFromJSON(JSONObject.parseObject(json));
    }

    /**
     * Keys read with the ...Value getters fall back to 0, 0.0 or false when absent, so a partial
     * object still parses. String keys fall back to null.
     */
    public void parseFromJSON(JSONObject json) {
        uuid = json.getString("uuid");
        idx = json.getIntValue("idx");
        title = json.getString("title");
        desc = json.getString("desc");
        createTime = json.getLongValue("createTime");
        updateTime = json.getLongValue("updateTime");
        limit = json.getIntValue("limit");
        order = json.getIntValue("order");
        positionType = json.getIntValue("positionType");
        classType = json.getIntValue("classType");
        enabled = json.getBooleanValue("enabled");
        hadPublished = json.getBooleanValue("hadPublished");
        param = json.getString("param");
        publishTime = json.getLongValue("publishTime");
        imgUrlProduct = json.getString("imgUrlProduct");
        imgUrl = json.getString("imgUrl");
        imgUrlT = json.getString("imgUrlT");
        total = json.getIntValue("total");
        openType = json.getIntValue("openType");
        appShowType = json.getIntValue("appShowType");
        goodsListStyle = json.getIntValue("goodsListStyle");
        memo = json.getString("memo");
        brandImgUrl = json.getString("brandImgUrl");
        openUrl = json.getString("openUrl");
        videoUrl = json.getString("videoUrl");
        shopId = json.getString("shopId");
        openTb = json.getBooleanValue("isOpenTb");
        backgroundColor = json.getString("backgroundColor");
        optimizationForRanks = json.getBooleanValue("isOptimizationForRanks");
        appShowStyle = json.getIntValue("appShowStyle");
        cid = json.getIntValue("cid");
        size = json.getDoubleValue("size");
        searchType = json.getIntValue("searchType");
        imgWidth = json.getFloatValue("imgWidth");
        imgHeight = json.getFloatValue("imgHeight");

        appShowTypeParam = json.getString("appShowTypeParam");
        // subclasses may take the raw param themselves instead of the parsed list
        if (appShowTypeParam != null && !TextUtils.isEmpty(appShowTypeParam) && !acceptAppShowTypeParam(appShowTypeParam)) {
            String[] params = appShowTypeParam.split(",");
            appShowTypeParams = new ArrayList<>();
            for (String paramStr : params) {
                try {
                    // Parts are trimmed, and any that are not integers are skipped, so " 3, x,5"
                    // becomes [3, 5].
                    appShowTypeParams.add(Integer.parseInt(paramStr.trim()));
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        // Split on commas, and a part that is not an integer is skipped, so "1,2,x" gives [1, 2].
        String parentIdxStr = json.getString("parentIdx");
        if (parentIdxStr != null && !TextUtils.isEmpty(parentIdxStr)) {
            String[] idxStrs = parentIdxStr.split(",");

            parentIdx = new ArrayList<>();
            for (String idxStr : idxStrs) {
                try {
                    parentIdx.add(Integer.parseInt(idxStr));
                } catch (Exception e) {
                    // do nothing
                }
            }
        }

        // Each array element is read as text and parsed into a ProductBean. A missing or empty
        // array leaves products as it was.
        JSONArray pList = json.getJSONArray("pList");
        if (pList != null && pList.size() != 0) {
            products = new ArrayList<>();

            for (int i = 0; i < pList.size(); i++) {
                ProductBean product = new ProductBean();
                product.parseJSON(pList.getString(i));
                products.add(product);
            }
        }
    }

    /**
     * Hook for subclasses. Returning true means the subclass has taken the raw parameter string,
     * and the base class skips building appShowTypeParams. The string itself is stored either way.
     */
    protected boolean acceptAppShowTypeParam(String param) {
        return false;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getOrder() {
        return order;
    }

    public int getClassType() {
        return classType;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getImgUrlProduct() {
        return imgUrlProduct;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrlT() {
        return imgUrlT;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getAppShowType() {
        return appShowType;
    }

    public List<Integer> getAppShowTypeParams() {
        // Null when the JSON had no parameter string or a subclass accepted it.
        return appShowTypeParams;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getAppShowStyle() {
        return appShowStyle;
    }

    public List<Integer> getParentIdx() {
        return parentIdx;
    }

    public Integer getCid() {
        return cid;
    }

    public List<ProductBean> getProducts() {
        // Null until parseFromJSON has seen a non-empty pList.
        return products;
    }

    public void addSubBean(TopicBean bean) {
        // Created on the first add. getSubBeans returns null until then, unless setSubBeans was
        // called.
        if (subBeans == null) {
            subBeans = new ArrayList<>();
        }

        subBeans.add(bean);
    }

    public void setSubBeans(List<TopicBean> subBeans) {
        // Keeps the caller's list itself, so later changes to that list are seen here.
        this.subBeans = subBeans;
    }

    public List<TopicBean> getSubBeans() {
        return subBeans;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public String getAppShowTypeParam() {
        return appShowTypeParam;
    }

    public int getSearchType() {
        return searchType;
    }

    public int getGoodsListStyle() {
        return goodsListStyle;
    }

    public float getImgWidth() {
        return imgWidth;
    }

    public float getImgHeight() {
        return imgHeight;
    }

    // higher order first; on equal order, the later createTime first
    public static final Comparator<TopicBean> COMPARATOR = new Comparator<TopicBean>() {
        @Override
        public int compare(TopicBean topic1, TopicBean topic2) {
            // Reads the fields directly, so the same order applies to subclasses. For two topics
            // with order 5, createTime 200 sorts before 100.
            int result;

            if (topic1.order > topic2.order) {
                result = -1;
            } else if (topic1.order < topic2.order) {
                result = 1;
            } else {
                result = topic1.createTime > topic2.createTime ? -1 : (topic1.createTime < topic2.createTime ? 1 : 0);
            }

            return result;
        }
    };
}
