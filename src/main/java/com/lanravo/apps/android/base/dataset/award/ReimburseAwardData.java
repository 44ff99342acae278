package com.lanravo.apps.android.base.dataset.award;

/**
 * A new user's reimbursement award (score type 85). headImage holds "{cutStatus}" for the
 * picture of each cut status.
 */
public class ReimburseAwardData extends AwardData {
    public int cutStatus;
    public String headImage;
    public ReimburseCutInfo reimburseCutInfo;
}
