package com.lanravo.apps.android.base.ui.orderdetail;

/**
 * One order row of the order detail list, as OrderDetailMethod parses it. category picks the row
 * style (0 own, 1 friend, 2 share, 3 refund); income and score are already in yuan and coins.
 * createTime is the server's text and the cursor of the next page; timestamp groups the row by
 * month.
 */
public class OrderDetailData {

    public String uuid;
    public int status;
    public String title;
    public int category;

    public boolean customDetailType;
    public String customDetailTypeName;
    public String customDetailTypeDesc;
    public String customDetailTypeColor;
    public int customDetailColor;

    public String productTitle;
    public String createTime;
    public long timestamp;
    public String timeText;
    public int detailType;
    public String detailStr;
    public float income;
    public int sourceMode;
    public int agentSourceType;
    public float score;
    public String tips;

    /**
     * The gold coin rows (status 10 reward, 11 its refund) count in score, not income.
     */
    public boolean isGold() {
        return status == 10 || status == 11;
    }
}
