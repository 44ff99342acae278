/*
 * Groups order details into time-keyed data sets and totals them. toKey turns a timestamp into a
 * group key, findOrCreateSet builds the labelled set for a key, and each AwardDetailDataSet adds
 * item income to a refund, settled or pending sum by status and orders items by income. The range
 * given to the constructor picks the scheme: -1 keys by calendar month with a year-month label,
 * and 0 to 3 give fixed labels.
 */
package com.lanravo.apps.android.base.ui.orderdetail;

import com.lanravo.apps.android.base.dataset.container.TimeDataMap;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class OrderDetailTimeMap extends TimeDataMap {

    private SimpleDateFormat monthFormat;
    private Calendar calendar;
    /**
     * With -1, items are keyed by month; with any other value toKey returns -1 for every origin,
     * and 0, 1, 2 and 3 select fixed labels.
     */
    private int range;

    public OrderDetailTimeMap(int range) {
        this.range = range;
        calendar = Calendar.getInstance();
        monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
    }

    @Override
    protected long toKey(long origin) {
        long key;
        switch (range) {
            case -1:
                // Truncates to the first instant of the month in the default time zone: clear
                // resets every field, then 1 and 2 are Calendar.YEAR and Calendar.MONTH, so any
                // time within a month yields midnight on that month's first day.
                calendar.setTimeInMillis(origin);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                calendar.clear();
                calendar.set(1, year);
                calendar.set(2, month);
                key = calendar.getTimeInMillis();
                break;
            default:
                key = -1;
        }

        return key;
    }

    @Override
    protected DataSet createSet(long origin) {
        return findOrCreateSet(origin);
    }

    /**
     * Builds a new set on every call; for range -1 or any unlisted value, the label is the key
     * formatted as year and month with the Chinese pattern.
     */
    protected AwardDetailDataSet findOrCreateSet(long key) {
        AwardDetailDataSet dataSet = new AwardDetailDataSet();
        dataSet.key = key;
        switch (range) {
            case 0:
                dataSet.label = "今日";
                break;
            case 1:
                dataSet.label = "昨日";
                break;
            case 2:
                dataSet.label = "7日";
                break;
            case 3:
                dataSet.label = "30日";
                break;
            default:
                dataSet.label = monthFormat.format(key);
        }
        return dataSet;
    }

    public static class AwardDetailDataSet extends DataSet {

        public String label;
        /**
         * Each sum stays null until an item in its bucket is added, which tells an empty bucket
         * apart from a zero total.
         */
        public Float pendingSum;
        public Float settledSum;
        public Float refundSum;

        @Override
        protected void onAdd(Object item) {
            accumulateItem((OrderDetailData)item);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByAmount((OrderDetailData)o1,(OrderDetailData)o2);
        }

        protected void accumulateItem(OrderDetailData orderDetailData) {

            // Statuses not listed here, such as 12, 13 or anything above 20, add to no sum.
            switch (orderDetailData.status) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 9:
                case 11:
                case 15:
                case 17:
                case 19:
                case 20:
                    if (refundSum == null) {
                        refundSum = orderDetailData.income;
                    } else {
                        refundSum += orderDetailData.income;
                    }
                    break;
                case 2:
                    if (settledSum == null) {
                        settledSum = orderDetailData.income;
                    } else {
                        settledSum += orderDetailData.income;
                    }
                    break;
                case 0:
                case 4:
                case 6:
                case 8:
                case 10:
                case 14:
                case 16:
                case 18:
                    if (pendingSum == null) {
                        pendingSum = orderDetailData.income;
                    } else {
                        pendingSum += orderDetailData.income;
                    }
                    break;
            }
        }

        public int compareByAmount(OrderDetailData o1,OrderDetailData o2) {
            // Sorts by income, largest first: incomes 5 and 3 give -1, so the 5 comes first.
            return o1.income > o2.income ? -1 : o1.income == o2.income ? 0 : 1;
        }
    }
}
