package com.lanravo.apps.android.base.dataset.other;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A sign-in as the award answer gives it ("sign"): the tips to show and the week's days.
 */
public class SignBean {
    public String tips;
    public String awardTips;
    public List<SignAwardBean> awards;

    /**
     * Reads "tips", "awardTips" and "awards" ({"dayText", "amount", "signed"} each); null for a
     * null object.
     */
    public static SignBean parse(JSONObject json) {
        if (json == null) return null;
        SignBean bean = new SignBean();
        bean.tips = json.getString("tips");
        bean.awardTips = json.getString("awardTips");
        bean.awards = new ArrayList<>();
        JSONArray array = json.getJSONArray("awards");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                SignAwardBean award = new SignAwardBean();
                award.dayText = item.getString("dayText");
                award.amount = item.getFloatValue("amount");
                award.signed = item.getBooleanValue("signed");
                bean.awards.add(award);
            }
        }
        return bean;
    }
}
