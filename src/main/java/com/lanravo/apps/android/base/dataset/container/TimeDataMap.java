/*
 * Keeps data in groups keyed by a value derived from each timestamp, and shows them as one flat
 * list in which each group takes one header slot followed by its items. put passes the timestamp
 * through toKey, finds the group with that key or appends a new one from the subclass's createSet,
 * and adds the item. Groups keep insertion order until sortSets orders them by descending key and
 * sorts each group's items. itemAt, locate and totalSize walk the groups in their current order,
 * so flat positions shift after sortSets or a new group.
 */
package com.lanravo.apps.android.base.dataset.container;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 此容器内让每个数据（DataMap#T）都携带一个时间戳，在获取数据时，此容器会忽略掉时间戳，
 * 将该容器内的所有数据{@link TimeDataMap#iterator()}{@link DataSet#iterator()}按照数据所携带时间戳由大到小排序（否则默认按插入时间利用类
 * 似于队列的方式从前到后递归读取），业务可以利用该容器内的此特性，达到将数据携带时间戳，并可直接返回按照时间戳由大到小排序的数据列表
 * 并展示。
 */
public abstract class TimeDataMap<T, E extends TimeDataMap.DataSet<T>> implements Comparator<E> {

    private List<E> dataSets = new ArrayList<>();

    /**
     * 插入一个数据
     *
     * @param timeStamp 和数据(T)一起的还有一个时间戳(timeStamp)
     */
    public void put(T data, long timeStamp) {
        findOrCreateSet(toKey(timeStamp)).add2(data);
    }

    /**
     * 定位某个数据的位置，并将其从容器中移除
     *
     * @return 第一个值{@code position}是该数据的位置标记，第二个值{@code flag}表示移除的方式，其中，
     * <br/>
     * {@code position}的取值为{@code -1}时，表示没有定位到数据;
     * <br/>
     * {@code flag}的取值为{@code 2}，表示组内原先的数据只有一个，删掉后该组也被移除，{@code position}为该组的位置;
     * <br/>
     * {@code flag}的取值为{@code 1}，表示删掉后组内仍有数据，{@code position}为对应数据的具体位置;
     */
    public Pair<Integer, Integer> locate(T data) {
        // prevSize sums the counts, header slots included, of the groups already passed, so it is
        // the flat position of the current group's header.
        int prevSize = 0;
        if (dataSets.size() > 0) {
            Iterator<E> it = dataSets.iterator();
            while (it.hasNext()) {
                E set = it.next();
                int ret = set.removeItem(data);
                if (ret != -1) {
                    // removeItem has already lowered count, so 1 means only the header is left;
                    // ret is then 1 and prevSize + ret - 1 is the header's own position. Example:
                    // groups with counts 3 and 2, removing the lone item of the second gives (3,
                    // 2).
                    if (set.count == 1) {
                        //组内已没有数据，移除该组
                        it.remove();
                        return new Pair(prevSize + ret - 1, 2);
                    } else {
                        // Example: a first group with a header and two items, removing its second
                        // item gives ret 2 and the pair (2, 1).
                        return new Pair(prevSize + ret, 1);
                    }
                } else {
                    prevSize += set.count;
                }
            }

        }
        // Returned both for an empty container and when no group holds an item equal to data.
        return new Pair(-1, -1);
    }

    /**
     * 此容器内数据总数量（组头也算在内）
     */
    public int totalSize() {
        int result = 0;
        for (E set : dataSets) {
            result += set.count;
        }
        return result;
    }

    /**
     * 排序（组，以及组内数据）
     */
    public void sortSets() {
        Collections.sort(dataSets, this);
        for (E set : dataSets) {
            set.sortItems();
        }
    }

    /**
     * 获取对应位置的数据实例（如果{@code position==0}，则返回对应的组，可使用{@link Class#isInstance(Object)}判断返回类型）
     */
    public Object itemAt(int position) {
        // position is made relative to each group in turn: 0 lands on the group itself, 1 to
        // count-1 on its items. Example: counts 3 and 2, position 4 becomes 1 in the second group
        // and yields its first item; a position past the end gives null.
        for (E set : dataSets) {
            if (position == 0) return set;
            else if (position < set.count) return set.getItem(position);
            else position -= set.count;
        }
        return null;
    }

    public final Iterator<E> iterator() {
        return dataSets.iterator();
    }

    private E findOrCreateSet(long key) {
        E targetSet = null;
        Iterator<E> setIt = dataSets.iterator();
        while (setIt.hasNext()) {
            E set = setIt.next();
            if (set.key == key) {
                targetSet = set;
                break;
            }
        }
        // A new group is appended at the end, unsorted, only when no existing group has exactly
        // this key.
        if (targetSet == null) {
            //意味着没找到
            targetSet = createSet(key);
            dataSets.add(targetSet);
        }
        return targetSet;
    }

    @Override
    public int compare(E o1, E o2) {
        return compareSets(o1, o2);
    }

    /**
     * Not final, so a subclass can replace the descending-key order that compare and sortSets use.
     */
    public int compareSets(E o1, E o2) {
        return compareByKeyDesc(o1, o2);
    }

    private int compareByKeyDesc(E o1, E o2) {
        // 倒序排
        if (o1.key > o2.key) {
            return -1;
        } else if (o1.key == o2.key) {
            return 0;
        } else {
            return 1;
        }
    }

    protected abstract E createSet(long key);

    /**
     * Identity by default; an override that maps several timestamps to one value puts their data
     * in one group.
     */
    protected long toKey(long timeStamp) {
        return timeStamp;
    }

    public void clearAll() {
        // Each group is reset before the list is dropped, so a group object still held elsewhere
        // is emptied too.
        for (E del : dataSets) {
            del.reset();
        }
        dataSets.clear();
    }

    public abstract static class DataSet<T> implements Comparator<T> {
        public long key;
        /**
         * Starts at 1 for the header slot; add2, removeItem and reset keep it at items.size() + 1.
         */
        int count = 1;
        List<T> items = new ArrayList<>();

        public final void add2(T data) {
            // onAdd sees the item before it is in items and before count grows.
            onAdd(data);
            items.add(data);
            count += 1;
        }

        public final void syncCount() {
            // Restores the items.size() + 1 rule after items has been changed other than through
            // add2 or removeItem.
            count = (items.size() + 1);
        }

        public final T getItem(int position) {
            // position is 1-based within the group, because slot 0 is the header.
            return items.get(position - 1);
        }

        /**
         * @return 一个整型数据，表示该data出现在组内的位置，未找到时为-1
         */
        public final int removeItem(T data) {
            // A group holding only its header has no items, so the search is skipped. Only the
            // first item equal to data is removed, and its position is 1-based.
            if (count > 1) {
                int position = 1;
                Iterator<T> it = items.iterator();
                while (it.hasNext()) {
                    T item = it.next();
                    if (item.equals(data)) {
                        it.remove();
                        count -= 1;
                        return position;
                    }
                    position++;
                }
            }
            return -1;
        }

        public Iterator<T> iterator() {
            return items.iterator();
        }

        public int getCount() {
            return count;
        }

        public void sortItems() {
            // The group itself is the comparator, so the subclass's compare decides the item
            // order.
            Collections.sort(items, this);
        }

        protected void reset() {
            items.clear();
            count = 1;
        }

        protected abstract void onAdd(T data);

    }
}
