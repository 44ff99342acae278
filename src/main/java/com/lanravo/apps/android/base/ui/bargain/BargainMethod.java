/*
 * Method layer of the bargain screen, using the shared modules of ModuleMethod. It reports mobile
 * count bodies, rebuilds a topic query string through UrlBuilder, and sends a cancel request as a
 * backup HTTP call carrying this object's stateRecord. After a cancel it resets the award held in
 * the user's income data and calls userModule.notifyLoaded.
 */
package com.lanravo.apps.android.base.ui.bargain;

import android.text.TextUtils;

import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.request.CancelBargainRequest;
import com.lanravo.apps.android.base.tools.UrlBuilder;

public class BargainMethod extends ModuleMethod implements IBargainContract.Method {
    protected BargainMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public void submitMobileCount(CommonMobileCountBody body) {
        mobileCountModule.report(body);
    }

    @Override
    public String normalizeQuery(String query) {
        // Null or empty input yields null rather than a built string.
        if (TextUtils.isEmpty(query)) {
            return null;
        }

        UrlBuilder builder = new UrlBuilder("", false);

        // Each &-separated pair is split on =; a bare key or one like a= gets an empty value,
        // while a=1 passes 1 with the third argument true. Text after a second = is dropped, so
        // a=b=c keeps only b.
        String[] tempQuery = query.split("&");
        String[] tempRecord;
        for (String tempItem : tempQuery) {
            tempRecord = tempItem.split("=");
            if (tempRecord.length == 1) {
                builder.addParam(tempRecord[0], "");
            } else {
                builder.addParam(tempRecord[0], tempRecord[1], true);
            }
        }

        return builder.build();
    }

    @Override
    public void cancelBargain(BargainCutInfo cutInfo) {
        // Nothing is returned here; the bargain id and mode come from the cut info being
        // cancelled, and the request goes out with an empty state id and this object's
        // stateRecord.
        CancelBargainRequest request = new CancelBargainRequest();
        request.setStateId("");
        request.setStateRecord(this.stateRecord);
        request.bargainId = cutInfo.uuid;
        request.mode = cutInfo.mode;
        httpModule.newBackupCall(request);
    }

    @Override
    public BargainAwardData takeBargainAward() {
        // Returns null when no income entity is loaded; otherwise the award found by findAward(84,
        // 86) is switched to cutStatus 0 and its mode advanced to nextMode, the same reset the
        // presenter applies to its own copy.
        IncomeEntity incomeEntity = userModule.getIncomeEntity();
        BargainAwardData awardData = null;
        if (incomeEntity != null) {
            awardData = (BargainAwardData) incomeEntity.findAward(84, 86);
            awardData.cutStatus = 0;
            awardData.bargainCutInfo.mode = awardData.bargainCutInfo.nextMode;
            userModule.notifyLoaded();
        }
        return awardData;
    }
}
