/*
 * Serves the brand page's data calls using the modules it inherits from ModuleMethod. It looks up
 * a topic's child topics in the brand bean held by sysInitModule, sends analytics bodies to
 * mobileCountModule, turns a "k=v&k2=v2" string into a URL through UrlBuilder, and clears the
 * status of a matching award held by userModule. The methods share no state of their own.
 */
package com.lanravo.apps.android.base.ui.brand;

import android.text.TextUtils;

import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.tools.UrlBuilder;

import java.util.List;

public class BrandMethod extends ModuleMethod implements IBrandContract.Method {

    public BrandMethod(CustomApplication application) {
        super(application);
    }

    /**
     * Returns null, not an empty list, when there is no brand bean or no topic for the key.
     * BrandPresenter stores this result directly as sub-beans, so readers must handle null.
     */
    @Override
    public List<TopicBean> getTopics(int topicKey) {
        BrandBean brandBean = sysInitModule.getBrandBean();
        if (null != brandBean) {
            TopicBean topicBean = brandBean.getTopicByKey(topicKey);
            if (null != topicBean) {
                return topicBean.getSubBeans();
            }
        }
        return null;
    }

    @Override
    public void sendMobileCount(MobileCountBody body) {
        mobileCountModule.report(body);
    }

    /**
     * Splits the string on "&" and then each piece on "=". A piece with no "=" becomes a key with
     * an empty value; otherwise the first two pieces become key and value, passed with the extra
     * true flag. For "a=1&b" the builder gets ("a","1",true) and ("b",""). Null or empty input
     * returns null.
     */
    @Override
    public String buildQueryUrl(String queryString) {
        if (TextUtils.isEmpty(queryString)) {
            return null;
        }
        UrlBuilder urlBuilder = new UrlBuilder("", false);
        String[] params = queryString.split("&");
        for (String param : params) {
            String[] kv = param.split("=");
            if (kv.length == 1) {
                urlBuilder.addParam(kv[0], "");
            } else {
                urlBuilder.addParam(kv[0], kv[1], true);
            }
        }
        return urlBuilder.build();
    }

    /**
     * Only the first award that equals awardData is set to status 0. Listeners are then told
     * through notifyLoaded and the loop stops. With no match or a null argument, nothing changes
     * and no notification is sent.
     */
    @Override
    public void resetAward(AwardData awardData) {
        IncomeEntity incomeEntity = userModule.getIncomeEntity();
        if (null != incomeEntity && null != awardData) {
            for (AwardData award : incomeEntity.getAwards()) {
                if (award.equals(awardData)) {
                    award.status = 0;
                    userModule.notifyLoaded();
                    return;
                }
            }
        }
    }
}
