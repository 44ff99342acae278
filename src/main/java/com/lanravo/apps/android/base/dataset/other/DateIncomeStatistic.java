/*
 * Holds income and friend and order counts for one period named by dateType, plus a raw period
 * string, and converts them to and from JSON text. toJSONStr and readFromJSON use the same six
 * keys, so a written statistic reads back with the same values.
 */
package com.lanravo.apps.android.base.dataset.other;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.Serializable;

public class DateIncomeStatistic implements IConvertAble, Serializable {
    /**
     * int values named for the periods dateType can take; the class stores dateType as read and
     * does not check it against them.
     */
    public static final int DATE_TYPE_TODAY = 0;
    public static final int DATE_TYPE_YESTERDAY = 1;
    public static final int DATE_TYPE_WEEK = 2;
    public static final int DATE_TYPE_MONTH = 3;

    /**
     * 收益
     */
    private float income;


    /**
     * Order count for the period; written and read under "orderCount".
     */
    private int orderCount;

    /**
     * 朋友
     */
    private int friendCount;

    /**
     * sub朋友
     */
    private int subFriendCount;

    /**
     * 时间的Type
     */
    private int dateType;

    /**
     * 该阶段的数据
     */
    private String dataArr;


    @Override
    public String toJSONStr() {
        // A new object on each call, so the result reflects the fields at the moment of the call.
        final JSONObject object = new JSONObject();
        object.put("income", income);
        object.put("orderCount", orderCount);
        object.put("friendCount", friendCount);
        object.put("subFriendCount", subFriendCount);
        object.put("dateType", dateType);
        object.put("dataArr", dataArr);
        return object.toJSONString();
    }


    @Override
    public void parseJSON(String json) {
        // The text must hold a JSON object; parsing goes through fastjson before the fields are
        // filled.
        readFromJSON(JSONObject.parseObject(json));
    }

    public void readFromJSON(JSONObject json) {
        // Fields are filled through the setters; missing numeric keys become 0.
        setIncome(json.getFloatValue("income"));
        setOrderCount(json.getIntValue("orderCount"));
        setFriendCount(json.getIntValue("friendCount"));
        setSubFriendCount(json.getIntValue("subFriendCount"));
        setDateType(json.getIntValue("dateType"));
        // dataArr stays a plain string; any structure inside it is not parsed here.
        setDataArr(json.getString("dataArr"));
    }


    public float getIncome() {
        return income;
    }

    public void setIncome(float income) {
        this.income = income;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public void setSubFriendCount(int subFriendCount) {
        this.subFriendCount = subFriendCount;
    }


    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public String getDataArr() {
        return dataArr;
    }

    public void setDataArr(String dataArr) {
        this.dataArr = dataArr;
    }
}
