/*
 * Plain mutable record for one balance entry; the adapter reads its fields for time grouping and
 * row styling.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

public class BalanceDetailData {

    public String title;
    public String tips;
    public String note;
    public String date;
    public long time;
    public long createTime;
    public float amount;
    public String valueText;
    public Integer valueColor;
    public Integer nameColor;
    public String link;
    public int type;

}
