/*
 * Groups income records into monthly sets. toKey truncates a timestamp to the first instant of its
 * month in the default time zone. createSet builds an IncomeDataSet labelled with that month, and
 * each record added to a set updates its running totals according to its score type. Records
 * within a set are ordered newest day first.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import com.lanravo.apps.android.base.dataset.container.TimeDataMap;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class IncomeTimeMap extends TimeDataMap {


    @Override
    protected DataSet createSet(long key) {
        // getOrCreateSet looks nothing up; it always constructs a new IncomeDataSet for the key.
        return getOrCreateSet(key);
    }

    /**
     * A single Calendar is reused by every toKey call, so calls must not overlap across threads.
     */
    private Calendar calendar = Calendar.getInstance();

    //截断到所在月份的起始时刻，作为分组的 key
    @Override
    protected long toKey(long millis){
        calendar.setTimeInMillis(millis);

        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // clear resets every field, including day and time, so day-of-month falls back to 1. For
        // example, a timestamp in mid-month at 15:30 maps to 00:00:00.000 on the 1st of that
        // month.
        calendar.clear();
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        return calendar.getTimeInMillis();
    }

    protected IncomeDataSet getOrCreateSet(long key){
        IncomeDataSet ids = new IncomeDataSet();
        ids.key = key;
        // The label is formatted from the month-start key with the "yyyy年MM月" pattern in the
        // Chinese locale.
        ids.monthLabel = dateFormat.format(key);
        return ids;
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);

    public static class IncomeDataSet extends DataSet {
        public String monthLabel;
        /**
         * Each total stays null until a record of its kind arrives, so a null value means no
         * contribution yet.
         */
        public Float total = null;
        public Float bonusTotal = null;
        public Float withdrawTotal = null;

        @Override
        protected void onAdd(Object data) {
            accumulateAmount((IncomeDetailData)data);
        }

        protected void accumulateAmount(IncomeDetailData data){
            switch (data.scoreType){
                // Types 14 and 16 add to withdrawTotal and subtract from total. For example, a
                // default-type record of 10 followed by a type 14 record of 3 gives a total of 7
                // and a withdrawTotal of 3.
                case 14:
                case 16:
                    if(withdrawTotal == null){
                        withdrawTotal = data.amount;
                    }else{
                        withdrawTotal += data.amount;
                    }
                    if(total == null){
                        total = - data.amount;
                    }else{
                        total -= data.amount;
                    }
                    break;
                // Type 18 only accumulates into bonusTotal and leaves total unchanged.
                case  18:
                    if(bonusTotal == null){
                        bonusTotal = data.amount;
                    }else{
                        bonusTotal += data.amount;
                    }
                    break;
                default:
                    // Every other score type adds its amount to total.
                    if(total == null){
                        total = data.amount;
                    }else{
                        total += data.amount;
                    }
                    break;
            }
            // Only reached when the first record added is type 18. The total then starts at zero.
            if(total == null){
                total = 0f;
            }
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByTime((IncomeDetailData)obj1,(IncomeDetailData)obj2);
        }

        public int compareByTime(IncomeDetailData data1,IncomeDetailData data2){
            // Sorts by day in descending order: the later dayStartMillis returns -1, so newer days
            // come first and records on the same day compare equal.
            return data1.dayStartMillis > data2.dayStartMillis ? -1 : (data1.dayStartMillis == data2.dayStartMillis ? 0 : 1);
        }

    }
}
