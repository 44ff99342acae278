/*
 * Holds the award the page is showing, either a tao cash-gift award or a reimbursement award, and
 * does the work behind it. That work covers turning a query string into URL parameters, counting
 * down, fetching the award's product, editing the user's award list, and submitting or cancelling
 * the reimbursement. setAward must run first, because most methods branch on or read the stored
 * award. Network results are not returned here; requests carry the shared stateRecord with state
 * ids s_0 and s_1, which the presenter's bound observers receive.
 */
package com.lanravo.apps.android.base.ui.taoaward;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.ReimburseAwardData;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.request.GetTaoProductRequest;
import com.lanravo.apps.android.base.request.ReimburseCompletedRequest;
import com.lanravo.apps.android.base.tools.UrlBuilder;

import java.util.List;

import okhttp3.Call;

public class TaoAwardMethod extends ModuleMethod implements ITaoAwardContract.Method {
    /**
     * The presenter sets only one of these; a null taoAward sends every branching method down the
     * reimbursement path.
     */
    private TaoAwardData taoAward;
    private ReimburseAwardData reimburseAward;
    /**
     * Only the reimbursement submit is kept, so cancelRequest can abort it; the product fetch is
     * not stored.
     */
    private Call requestCall;

    public TaoAwardMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public String buildUrl(String param) {
        // Returns null for a null or empty param. Example: "a=1&b" appends a with value 1 and the
        // flag true, then b with an empty value; for "k=v=w" only v is kept.
        String result = null;
        if (!TextUtils.isEmpty(param)) {
            UrlBuilder tmp = new UrlBuilder("", false);
            String[] fields = param.split("&");
            for (String field : fields) {
                String[] kv = field.split("=");
                if (kv.length == 1) {
                    tmp.append(kv[0], "");
                } else {
                    tmp.append(kv[0], kv[1], true);
                }
            }
            result = tmp.build();
        }
        return result;
    }

    @Override
    public void reportMobileCount(CommonMobileCountBody mobileCountBody) {
        mobileCountModule.report(mobileCountBody);
    }

    @Override
    public long getRemainingTime() {
        long remainingTime = 0;
        if (taoAward != null) {
            // This is compared with SystemClock.elapsedRealtime, so startTime must come from that
            // clock. Example: start 10000, countdown 60000, now 40000 gives 30000 ms; any time
            // past the end is clamped to 0.
            remainingTime = taoAward.startTime + taoAward.taoCashGiftCountDownTime - SystemClock.elapsedRealtime();
            if (remainingTime <= 0) {
                remainingTime = 0;
            }
        } else {
            // With no tao award, reimburseAward and its reimburseCutInfo must be set; canBuyCD
            // plays the countdown role.
            remainingTime = reimburseAward.reimburseCutInfo.startTime + reimburseAward.reimburseCutInfo.canBuyCD - SystemClock.elapsedRealtime();
            if (remainingTime <= 0) {
                remainingTime = 0;
            }
        }
        return remainingTime;
    }

    @Override
    public void fetchTaoProduct() {
        GetTaoProductRequest request = new GetTaoProductRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        request.itemId = taoAward.taoCashGiftGoodsId;
        httpModule.newBackupCall(request);
    }

    @Override
    public void removeAward() {
        IncomeEntity incomeEntity = userModule.getIncomeEntity();
        if (incomeEntity == null) {
            return;
        }
        if (taoAward != null) {
            // findAward is called with 73 for the tao award and 85 for the reimbursement award.
            // notifyLoaded runs only when an entry was actually removed from the getAwards list.
            TaoAwardData award = (TaoAwardData) incomeEntity.findAward(new int[]{73});
            List<AwardData> awards = incomeEntity.getAwards();
            if (award != null) {
                awards.remove(award);
                userModule.notifyLoaded();
            }
        } else {
            ReimburseAwardData award = (ReimburseAwardData) incomeEntity.findAward(new int[]{85});
            List<AwardData> awards = incomeEntity.getAwards();
            if (award != null) {
                awards.remove(award);
                userModule.notifyLoaded();
            }
        }
    }

    @Override
    public void cancelReimburse() {
        IncomeEntity incomeEntity = userModule.getIncomeEntity();
        if (incomeEntity == null) {
            return;
        }
        ReimburseAwardData award = (ReimburseAwardData) incomeEntity.findAward(new int[]{85});
        if (award != null) {
            // When the stored award is found, its cutStatus is set to -1 and it becomes the cached
            // reimburseAward. notifyLoaded runs even when no award was found.
            award.cutStatus = -1;
            reimburseAward = award;
        }
        userModule.notifyLoaded();
    }

    @Override
    public void setAward(AwardData awardData) {
        if (awardData instanceof TaoAwardData) {
            taoAward = (TaoAwardData) awardData;
        } else if (awardData instanceof ReimburseAwardData) {
            reimburseAward = (ReimburseAwardData) awardData;
        }
    }

    @Override
    public AwardData loadAward() {
        // Re-reads the award from the income entity to pick up changes. If that award is gone, it
        // returns null and also nulls the cached field; the presenter then closes the page.
        IncomeEntity incomeEntity = userModule.getIncomeEntity();
        if (incomeEntity == null) {
            return null;
        }
        if (taoAward != null) {
            taoAward = (TaoAwardData) incomeEntity.findAward(new int[]{73});
            return taoAward;
        }
        if (reimburseAward != null) {
            reimburseAward = (ReimburseAwardData) incomeEntity.findAward(new int[]{85});
            return reimburseAward;
        }
        return null;
    }

    @Override
    public String getTaoCashGiftUrl() {
        return taoAward.taoCashGiftURL;
    }

    @Override
    public boolean needLogin() {
        // Login is needed only when the user has no union id and the init flag isPullNewFlag is
        // set.
        return TextUtils.isEmpty(userModule.getUserEntity().getUnionId()) && SysInitModule.getSysInitEntity().isPullNewFlag();
    }

    @Override
    public void submitReimburse(int syncCode) {
        ReimburseCompletedRequest request = new ReimburseCompletedRequest();
        request.setStateId("s_1");
        request.setStateRecord(stateRecord);
        // The sync code travels as the request tag and comes back as the first observer argument,
        // so the presenter can drop stale replies.
        request.tag = syncCode;
        request.uid = UserModule.getCurrentUser().getUid();
        requestCall = httpModule.newBackupCall(request);
    }

    @Override
    public void cancelRequest() {
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
    }

    @Override
    public void release() {
        // Also aborts any pending reimbursement call, so it does not outlive the page.
        super.release();
        cancelRequest();
    }
}
