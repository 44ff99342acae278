/*
 * Plain record for one contribution row, filled by parseContributions.
 */
package com.lanravo.apps.android.base.ui.contribution;

public class ContributionData {
    public String title;
    public String orderTime;
    public long timestamp;
    public float income;
}
