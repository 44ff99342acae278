package com.lanravo.apps.android.base.dataset;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题模型
 *
 */
public class TopicBean implements IConvertAble {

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
  private String memo;
  private List<ProductBean> productBeanList;
  private List<Integer> appShowTypeParams;
  private String brandImgUrl;
  private String openUrl;
  private String shopId;
  private boolean isOpenTb = false;
  private String backgroundColor;
  /**
   * Starts true, but fillFromJson sets it false whenever the key is absent.
   */
  private boolean isOptimizationForRanks = true;

  @Override public String toJSONStr() {
    JSONObject object = new JSONObject();
    object.put("uuid", uuid);
    object.put("idx", idx);
    object.put("title", title);
    object.put("desc", desc);
    object.put("createTime", createTime);
    object.put("updateTime", updateTime);
    object.put("limit", limit);
    object.put("order", order);
    object.put("positionType", positionType);
    object.put("classType", classType);
    object.put("enabled", enabled);
    object.put("hadPublished", hadPublished);
    object.put("param", param);
    object.put("publishTime", publishTime);
    object.put("imgUrlProduct", imgUrlProduct);
    object.put("imgUrl", imgUrl);
    object.put("imgUrlT", imgUrlT);
    object.put("total", total);
    object.put("openType", openType);
    object.put("appShowType", appShowType);
    object.put("memo", memo);
    object.put("brandImgUrl", brandImgUrl);
    object.put("openUrl", openUrl);
    object.put("shopId", shopId);
    object.put("isOpenTb", isOpenTb);
    object.put("backgroundColor", backgroundColor);
    object.put("isOptimizationForRanks", isOptimizationForRanks);
    // Stored as one comma-joined string, e.g. [1, 4, 2] becomes "1,4,2". A null or empty list
    // omits the key.
    if (appShowTypeParams != null && appShowTypeParams.size() != 0) {
      StringBuilder sb = new StringBuilder();
      sb.append(appShowTypeParams.get(0));
      for (int i = 1; i < appShowTypeParams.size(); i++) {
        sb.append(',').append(appShowTypeParams.get(i));
      }
      object.put("appShowTypeParam", sb.toString());
    }
    // Each product is stored as its own JSON string inside an array, and that array is itself
    // stored as a string under the key productBeenList. The reader must undo both layers.
    if (productBeanList != null && productBeanList.size() != 0) {
      JSONArray array = new JSONArray();
      for (ProductBean item : productBeanList) {
        array.add(item.toJSONStr());
      }
      object.put("productBeenList", array.toJSONString());
    }
    return object.toJSONString();
  }

  @Override public void parseJSON(String json) {
    JSONObject object = JSONObject.parseObject(json);
    fillFromJson(object);
  }

  public void fillFromJson(JSONObject object) {
    uuid = object.getString("uuid");
    idx = object.getIntValue("idx");
    title = object.getString("title");
    desc = object.getString("desc");
    createTime = object.getLongValue("createTime");
    updateTime = object.getLongValue("updateTime");
    limit = object.getIntValue("limit");
    order = object.getIntValue("order");
    positionType = object.getIntValue("positionType");
    classType = object.getIntValue("classType");
    enabled = object.getBooleanValue("enabled");
    hadPublished = object.getBooleanValue("hadPublished");
    param = object.getString("param");
    publishTime = object.getLongValue("publishTime");
    imgUrlProduct = object.getString("imgUrlProduct");
    imgUrl = object.getString("imgUrl");
    imgUrlT = object.getString("imgUrlT");
    total = object.getIntValue("total");
    openType = object.getIntValue("openType");
    appShowType = object.getIntValue("appShowType");
    memo = object.getString("memo");
    brandImgUrl = object.getString("brandImgUrl");
    openUrl = object.getString("openUrl");
    shopId = object.getString("shopId");
    isOpenTb = object.getBooleanValue("isOpenTb");
    backgroundColor = object.getString("backgroundColor");
    isOptimizationForRanks = object.getBooleanValue("isOptimizationForRanks");
    // A blank or non-numeric piece, as in "1,,2", throws NumberFormatException. Without the key,
    // the previous appShowTypeParams list is kept.
    String appShowTypeParam = object.getString("appShowTypeParam");
    if (appShowTypeParam != null && !TextUtils.isEmpty(appShowTypeParam)) {
      String[] array = appShowTypeParam.split(",");
      appShowTypeParams = new ArrayList<Integer>();
      for (String s : array) {
        appShowTypeParams.add(Integer.parseInt(s));
      }
    }
    // An absent or empty array returns early and leaves productBeanList as it was.
    JSONArray jsonArray = object.getJSONArray("productBeenList");
    if (jsonArray == null || jsonArray.size() == 0) return;
    productBeanList = new ArrayList<ProductBean>();
    for (int i = 0; i < jsonArray.size(); i++) {
      ProductBean item = new ProductBean();
      // Each element is one product's JSON string, matching what toJSONStr wrote.
      item.parseJSON(jsonArray.getString(i));
      productBeanList.add(item);
    }
  }
}
