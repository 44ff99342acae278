/*
 * Groups balance entries by calendar month and keeps per-month totals. toKey maps an entry time to
 * the first instant of its month, and createSet builds an IncomeDataSet for a key. Each added
 * entry updates that set's income, withdrawal and deduction totals, and entries within a set sort
 * newest createTime first.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import com.lanravo.apps.android.base.dataset.container.TimeDataMap;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BalanceTimeMap extends TimeDataMap {
    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @Override
    protected DataSet createSet(long key) {
        return findOrCreateSet(key);
    }

    @Override
    protected long toKey(long timeInMillis) {
        // clear resets every other field, so any instant in a month maps to midnight on day 1 of
        // that month. All entries of one month therefore share a key.
        calendar.setTimeInMillis(timeInMillis);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return calendar.getTimeInMillis();
    }

    protected IncomeDataSet findOrCreateSet(long key) {
        // A new set is built on each call. dayLabel formats the key as yyyy-MM-dd, so its day is
        // always 01.
        IncomeDataSet incomeDataSet = new IncomeDataSet();
        incomeDataSet.key = key;
        incomeDataSet.dayLabel = dateFormat.format(key);
        return incomeDataSet;
    }

    public static class IncomeDataSet extends DataSet {
        /**
         * Null means no entry of that kind has been added yet. incomeTotal is non-null after any
         * add.
         */
        public Float incomeTotal = null;
        public Float withdrawTotal = null;
        public Float deductTotal = null;
        public String dayLabel;

        @Override
        protected void onAdd(Object object) {
            accumulate((BalanceDetailData) object);
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByTime((BalanceDetailData) lhs, (BalanceDetailData) rhs);
        }

        protected void accumulate(BalanceDetailData balanceDetailData) {
            // Types 14 and 16 raise deductTotal and lower incomeTotal, type 18 raises only
            // withdrawTotal, and the rest raise incomeTotal. Example: amounts 5 (type 2), 3 (type
            // 14) and 10 (type 18) give income 2, deduct 3 and withdraw 10.
            switch (balanceDetailData.type) {
                case 14:
                case 16:
                    if (deductTotal == null)
                        deductTotal = balanceDetailData.amount;
                    else deductTotal += balanceDetailData.amount;
                    if (incomeTotal == null)
                        incomeTotal = -balanceDetailData.amount;
                    else incomeTotal -= balanceDetailData.amount;
                    break;
                case 18:
                    if (withdrawTotal == null)
                        withdrawTotal = balanceDetailData.amount;
                    else withdrawTotal += balanceDetailData.amount;
                    break;
                default:
                    if (incomeTotal == null)
                        incomeTotal = balanceDetailData.amount;
                    else incomeTotal += balanceDetailData.amount;
            }
            if (incomeTotal == null)
                incomeTotal = 0f;
        }

        public int compareByTime(BalanceDetailData lhs, BalanceDetailData rhs) {
            // A larger createTime, meaning a later day and time in the month, sorts first.
            return lhs.createTime > rhs.createTime ? -1 : lhs.createTime == rhs.createTime ? 0 : 1;
        }
    }
}
