/*
 * Holds one award record; the adapter files it by timestamp and shows it by type and settled.
 */
package com.lanravo.apps.android.base.ui.awarddetail;

public class AwardDetailData {

    public String name;
    public float value;
    public String date;
    public long timestamp;
    public int found;
    public int type;
    public int count;
    public int settled;

}
