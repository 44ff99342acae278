/*
 * One income entry as parseDetails fills it and IncomeDetailAdapter displays it.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

public class IncomeDetailData {

    public String date;
    public String title;
    public String remark;
    public float amount;
    public int scoreType;
    public long timeMillis;
    public long dayStartMillis;
}
