/*
 * Turns a search response's JSON into two optional header beans, a flagship shop and a list of
 * associated words. It also forwards analytics bodies to the inherited mobileCountModule. The
 * presenter calls parseFlagship first and tries parseAssociationWord only when no flagship came
 * back.
 */
package com.lanravo.apps.android.base.ui.searchresult;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.AssociationWordBean;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.FlagshipBean;

import java.util.ArrayList;
import java.util.List;

public class SearchResultMethod extends ModuleMethod implements ISearchResultContract.Method {

    public SearchResultMethod(CustomApplication customApplication) {
        super(customApplication);
    }

    /**
     * Returns null unless the response has a flagshipShop key. When the key is there, the bean's
     * four fields are copied from that object's shopName, icon, pic and brand_pic entries.
     */
    @Override
    public FlagshipBean parseFlagship(JSONObject jsonObject) {
        FlagshipBean flagshipBean = null;
        JSONObject json;
        if (jsonObject.containsKey("flagshipShop")) {
            json = jsonObject.getJSONObject("flagshipShop");
            flagshipBean = new FlagshipBean();
            flagshipBean.setShopName(json.getString("shopName"));
            flagshipBean.setShopIconUrl(json.getString("icon"));
            flagshipBean.setShopPicUrl(json.getString("pic"));
            flagshipBean.setShopLink(json.getString("brand_pic"));
        }
        return flagshipBean;
    }

    @Override
    public void reportMobileCount(MobileCountBody mobileCountBody) {
        mobileCountModule.report(mobileCountBody);
    }

    /**
     * Reads only the first entry of associationWord and that entry's values array. For example,
     * {"associationWord":[{"values":["a","b"]}]} yields words ["a","b"]. A missing or empty array
     * at either level returns null.
     */
    @Override
    public AssociationWordBean parseAssociationWord(JSONObject jsonObject) {
        // Any exception raised while reading, such as an entry of the wrong type, is swallowed and
        // also yields null.
        try {
            JSONArray associationWord = jsonObject.getJSONArray("associationWord");
            if (associationWord == null || associationWord.size() == 0) {
                return null;
            }

            JSONObject allWord = associationWord.getJSONObject(0);
            JSONArray values = allWord.getJSONArray("values");
            if (values == null || values.size() == 0) {
                return null;
            }

            final int len = values.size();

            List<String> strings = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                strings.add(values.getString(i));
            }

            AssociationWordBean associationWordBean = new AssociationWordBean();
            associationWordBean.setWords(strings);
            return associationWordBean;
        } catch (Exception e) {
            // ignore
            return null;
        }
    }
}
