/*
 * Groups AwardDetailData into month buckets. toKey rounds a timestamp down to the first instant of
 * its month in the default time zone, and each bucket is an AwardDetailDataSet labelled with that
 * year and month. As items are added, a bucket keeps running totals by status group, and its
 * comparator orders items newest first. The Calendar and SimpleDateFormat fields are reused on
 * every call, and neither is thread-safe, so calls must not run concurrently.
 */
package com.lanravo.apps.android.base.ui.awarddetail;

import com.lanravo.apps.android.base.dataset.container.TimeDataMap;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AwardDetailTimeMap extends TimeDataMap {
    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);

    @Override
    protected TimeDataMap.DataSet createSet(long timeKey) {
        // getOrCreateSet always builds a new set and never looks one up.
        return getOrCreateSet(timeKey);
    }

    @Override
    protected long toKey(long timestamp) {
        calendar.setTimeInMillis(timestamp);

        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // clear() resets the day, the hour and every smaller field, so only the year and month
        // survive. For example, 15:30 on the 17th maps to midnight on the 1st of that month.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        return calendar.getTimeInMillis();
    }

    protected AwardDetailDataSet getOrCreateSet(long timeKey) {
        AwardDetailDataSet result = new AwardDetailDataSet();
        result.key = timeKey;
        // DateFormat.format accepts the long key as a time in milliseconds.
        result.label = monthFormat.format(timeKey);
        return result;
    }

    public static class AwardDetailDataSet extends DataSet {
        public String label;
        /**
         * Each total stays null until the first item of its group arrives, so a month with no such
         * items holds null, not 0.
         */
        public Float incomeTotal;
        public Float frozenTotal;
        public Float expenseTotal;

        @Override
        protected void onAdd(Object newData) {
            accumulate((AwardDetailData) newData);
        }

        @Override
        public int compare(Object d1, Object d2) {
            return compareByTime((AwardDetailData) d1, (AwardDetailData) d2);
        }

        protected void accumulate(AwardDetailData data) {
            // Status 0, 4 and 6 add to income, 1, 3, 5 and 7 to expense, and 2 to frozen, while
            // any other status is counted nowhere. For example, two status-0 items worth 12.5 and
            // 3 give an incomeTotal of 15.5.
            switch (data.type) {
                case 0:
                case 4:
                case 6:
                    if (incomeTotal == null)
                        incomeTotal = data.value;
                    else
                        incomeTotal += data.value;

                    break;

                case 1:
                case 3:
                case 5:
                case 7:
                    if (expenseTotal == null)
                        expenseTotal = data.value;
                    else
                        expenseTotal += data.value;
                    break;
                case 2:
                    if (frozenTotal == null)
                        frozenTotal = data.value;
                    else
                        frozenTotal += data.value;
                    break;
            }
        }

        public int compareByTime(AwardDetailData d1, AwardDetailData d2) {
            // The larger timestamp sorts first, so newer items come ahead of older ones.
            return d1.timestamp > d2.timestamp ? -1 : d1.timestamp == d2.timestamp ? 0 : 1;
        }
    }

}
