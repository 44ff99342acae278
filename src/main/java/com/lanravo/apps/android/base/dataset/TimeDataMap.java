package com.lanravo.apps.android.base.dataset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Sets stay in insertion order until sortAll, which orders them by descending key and then sorts
 * each set's items.
 */
public abstract class TimeDataMap<T, E extends TimeDataMap.DataSet<T>> implements Comparator<E> {
    private List<E> dataSets = new ArrayList<>();

    @Override
    public int compare(E lhs, E rhs) {
        return compareSets(lhs, rhs);
    }

    public static abstract class DataSet<T> implements Comparator<T> {
        /**
         * Counts the header slot plus the items, so it starts at 1. It is also the 1-based index
         * of the next item.
         */
        int nextIndex = 1;
        public long key;
        List<T> items = new ArrayList<>();

        public final void add(T item) {
            onAdd(item);
            items.add(item);
            nextIndex++;
        }

        protected abstract void onAdd(T item);

        /**
         * Call after items changes other than through add; otherwise size and get drift from the
         * real count.
         */
        public final void updateNextIndex() {
            nextIndex = items.size() + 1;
        }

        public final T get(int index) {
            return items.get(index - 1);
        }

        public Iterator<T> iterator() {
            return items.iterator();
        }

        public int getNextIndex() {
            return nextIndex;
        }

        public void sort() {
            Collections.sort(items, this);
        }

        protected void clear() {
            items.clear();
            nextIndex = 1;
        }
    }

    public void add(T item, long key) {
        DataSet<T> dataSet = getOrCreateSet(toKey(key));
        dataSet.add(item);
    }

    /**
     * Sets holding 2 and 3 items give 3 + 4 = 7.
     */
    public int size() {
        int size = 0;
        for (E set : dataSets) size += set.nextIndex;
        return size;
    }

    public void sortAll() {
        Collections.sort(dataSets, this);
        for (E set : dataSets) set.sort();
    }

    // Position 0 of each set is the set itself, followed by its items.
    public Object get(int index) {
        // With those sets, index 3 returns the second set and index 4 returns its first item. Past
        // the end, null is returned.
        for (E set : dataSets) {
            if (index == 0) return set;
            if (index < set.nextIndex) return set.get(index);
            index -= set.nextIndex;
        }
        return null;
    }

    public final Iterator<E> iterator() {
        return dataSets.iterator();
    }

    private E getOrCreateSet(long key) {
        E set = null;
        for (E set1 : dataSets)
        {
            if (set1.key == key)
            {
                set = set1;
                break;
            }
        }
        if (set == null)
        {
            set = createSet(key);
            dataSets.add(set);
        }
        return set;
    }

    protected abstract E createSet(long key);

    public int compareSets(E val1, E val2) {
        return compareKeysDesc(val1, val2);
    }

    /**
     * Compares rather than subtracting, so distant long keys cannot overflow an int result.
     */
    private int compareKeysDesc(E val1, E val2) {
        return val1.key > val2.key ? -1 : (val1.key==val2.key ? 0 : 1);
    }

    protected long toKey(long createTime) {
        return createTime;
    }

    public void clear() {
        for(E e : dataSets){
            e.clear();
        }
        dataSets.clear();
    }
}
