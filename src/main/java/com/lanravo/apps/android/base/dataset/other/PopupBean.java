/*
 * Describes one popup, with image, link, type, level, source and an optional product list, and
 * converts it to and from JSON text. readFromJSON fills the fields from an object, and builds a
 * list of ProductBean from its "data" array only when popupType is 101. COMPARATOR orders popups
 * by type, highest first, and getFactory hands out a factory that makes blank instances for
 * callers building beans before parsing.
 */
package com.lanravo.apps.android.base.dataset.other;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.ConvertObjectFactory;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PopupBean implements IConvertAble, Serializable {
    /**
     * LEVEL_ constants share their prefix with the level field; this class never compares against
     * them.
     */
    public static final int LEVEL_EVERY_TIME = 0;
    public static final int LEVEL_RE_BOOT = 1;
    public static final int LEVEL_ONCE_DAY = 2;

    /**
     * FROM_ constants share their prefix with fromWhere; this class stores fromWhere as read and
     * never checks it against them.
     */
    public static final int FROM_POPUP = 0;
    public static final int FROM_XIAOMI_PUSH = 1;
    public static final int FROM_HUAWEI_PUSH = 2;
    public static final int FROM_WEBSOCKET = 3;
    public static final int FROM_ACTIVITY_TAB_BAR = 4;
    public static final int FROM_MESSAGE = 5;
    public static final int FROM_AD = 6;

    /**
     * Sorts by popupType descending: types 101 and 1 put 101 first. Equal types return 0, so a
     * stable sort such as Collections.sort keeps their original order.
     */
    public static final Comparator<PopupBean> COMPARATOR = new Comparator<PopupBean>() {
        @Override
        public int compare(PopupBean left, PopupBean right) {
            if (left.getPopupType() > right.getPopupType()) {
                return -1;
            } else if (left.getPopupType() < right.getPopupType()) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Not read from or written to JSON, so a parsed bean starts false; it is not transient, so
     * Java serialization does keep it.
     */
    private boolean shown;

    private int fromWhere;

    private int popupId;

    private String image;

    private int popupType;

    private int sourceType;

    private String url;

    /**
     * Boxed Integer: getInteger leaves it null when "openType" is absent, unlike the int fields,
     * which become 0.
     */
    private Integer openType;

    private String params;

    private String title;

    private int level;

    private String goodsId;

    private List<ProductBean> productList;

    /**
     * create returns a new, empty PopupBean on each call.
     */
    private static ConvertObjectFactory<PopupBean> factory = new ConvertObjectFactory<PopupBean>() {
        @Override
        public PopupBean create() {
            return new PopupBean();
        }
    };

    @Override
    public String toJSONStr() {
        // Written under the keys readFromJSON reads, so a stored popup reads back the same; shown
        // is not written.
        final JSONObject json = new JSONObject();
        json.put("popupId", getPopupId());
        json.put("image", getImage());
        json.put("url", getUrl());
        json.put("popupType", getPopupType());
        json.put("sourceType", getSourceType());
        json.put("openType", getOpenType());
        json.put("params", getParams());
        json.put("title", getTitle());
        json.put("level", getLevel());
        json.put("goodsId", getGoodsId());
        json.put("fromWhere", getFromWhere());
        // data is read back only when popupType is 101, so products on another type are lost when
        // the text is parsed again.
        if (productList != null) {
            JSONArray data = new JSONArray();
            for (ProductBean product : productList) {
                // Each product converts itself; the list order is kept.
                data.add(product.toJsonObject());
            }
            json.put("data", data);
        }
        return json.toJSONString();
    }

    @Override
    public void parseJSON(String json) {
        readFromJSON(JSON.parseObject(json));
    }

    public void readFromJSON(JSONObject jo) {
        this.setPopupId(jo.getIntValue("popupId"));
        this.setImage(jo.getString("image"));
        // popupType must be set before the 101 check below.
        this.setPopupType(jo.getIntValue("popupType"));
        this.setSourceType(jo.getIntValue("sourceType"));
        this.setUrl(jo.getString("url"));
        this.setOpenType(jo.getInteger("openType"));
        this.setParams(jo.getString("params"));
        this.setTitle(jo.getString("title"));
        this.setLevel(jo.getIntValue("level"));
        this.setGoodsId(jo.getString("goodsId"));
        this.setFromWhere(jo.getIntValue("fromWhere"));
        // 101 is the only popup type whose "data" array becomes products.
        if (popupType == 101) {
            JSONArray jsonArray = jo.getJSONArray("data");
            // A missing or empty array leaves productList as it was, not null.
            if (jsonArray != null && jsonArray.size() != 0) {
                final int size = jsonArray.size();
                final List<ProductBean> list = new ArrayList<>();
                for (int i = 0; i < size; ++i) {
                    final ProductBean bean = new ProductBean();
                    JSONObject child = jsonArray.getJSONObject(i);
                    // Each array element fills a fresh ProductBean, so the list never shares
                    // instances with another bean.
                    bean.fromJson(child);
                    list.add(bean);
                }
                setProductList(list);
            }
        }
    }

    public boolean isProductCarousel() {
        // Requires type 101 and at least two products: a single product gives false.
        return popupType == 101 && productList != null && productList.size() >= 2;
    }

    public int getPopupId() {
        return popupId;
    }

    public void setPopupId(int popupId) {
        this.popupId = popupId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The int field is boxed on return, so the result is never null.
     */
    public Integer getPopupType() {
        return popupType;
    }

    /**
     * Passing null throws NullPointerException when it unboxes into the int field.
     */
    public void setPopupType(Integer popupType) {
        this.popupType = popupType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getLevel() {
        return level;
    }

    /**
     * As with setPopupType, a null level throws on unboxing.
     */
    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * The same shared factory instance on every call.
     */
    public static ConvertObjectFactory<PopupBean> getFactory() {
        return factory;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public List<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
