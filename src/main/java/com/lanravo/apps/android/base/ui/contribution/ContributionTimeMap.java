/*
 * Groups contributions into one set per calendar month, each titled with the formatted year and
 * month. toKey maps each timestamp to the start of its month, createSet builds a titled set for a
 * key, and each set orders its records newest first.
 */
package com.lanravo.apps.android.base.ui.contribution;

import com.lanravo.apps.android.base.dataset.container.TimeDataMap;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ContributionTimeMap extends TimeDataMap {

    private Calendar calendar;
    private SimpleDateFormat monthFormat;


    public ContributionTimeMap() {
        calendar = Calendar.getInstance();
        monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
    }

    // Truncates the timestamp to the start of its month
    @Override
    protected long toKey(long timestamp) {
        calendar.setTimeInMillis(timestamp);
        final int month = calendar.get(Calendar.MONTH);
        final int year = calendar.get(Calendar.YEAR);
        // clear resets every field, including day and time, so after only year and month are set
        // the result is midnight on the first of that month in the default time zone; any two
        // times in the same month therefore yield the same key.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return calendar.getTimeInMillis();
    }

    @Override
    protected DataSet createSet(long key) {
        return findOrCreateSet(key);
    }

    protected ContributionDataSet findOrCreateSet(long key) {
        final ContributionDataSet set = new ContributionDataSet();
        set.key = key;
        set.title = monthFormat.format(key);
        return set;
    }

    public static class ContributionDataSet extends DataSet {

        public String title;

        @Override
        protected void onAdd(Object object) {
            onItemAdded((ContributionData) object);
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByTimeDesc((ContributionData) lhs, (ContributionData) rhs);
        }

        protected void onItemAdded(ContributionData item) {

        }

        public int compareByTimeDesc(ContributionData lhs, ContributionData rhs) {
            // Returns -1 when lhs is newer, so larger timestamps sort first.
            return lhs.timestamp > rhs.timestamp ? -1 : lhs.timestamp == rhs.timestamp ? 0 : 1;
        }
    }
}
