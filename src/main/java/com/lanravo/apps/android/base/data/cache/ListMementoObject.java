/*
 * Caches a list of convertible objects that is stored in a Memento entry as JSON array text. get
 * parses the stored text only on its first call and then returns the cached list. set replaces the
 * cached list and writes it back at once, so later gets never read the stored text again. Both
 * methods synchronize on the instance.
 */
package com.lanravo.apps.android.base.data.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.interfaces.ConvertObjectFactory;
import com.lanravo.apps.android.base.interfaces.IConvertAble;
import com.lanravo.apps.android.base.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of objects kept as a JSON array under key in the memento table tname; each element is
 * made by factory and filled from its JSON. Empty until set.
 */
public class ListMementoObject<T extends IConvertAble> {
    private final Memento memento;
    private final String tname;
    private final String key;
    private final JSONUtils.Converter<T> converter;
    private List<T> list;

    @SuppressWarnings("unchecked")
    public ListMementoObject(Memento memento, String tname, String key, ConvertObjectFactory factory) {
        this.memento = memento;
        this.tname = tname;
        this.key = key;
        this.converter = JSONUtils.factoryConverter((ConvertObjectFactory<T>) factory);
    }

    public synchronized List<T> get() {
        if (list == null) {
            String stored = memento.getString2(tname, key, null);
            // Missing or empty stored text skips parsing. A null from either path becomes a new
            // empty list, so get never returns null.
            List<T> parsed = TextUtils.isEmpty(stored) ? null : JSONUtils.parseList(JSONArray.parseArray(stored), converter);
            list = parsed == null ? new ArrayList<T>() : parsed;
        }
        return list;
    }

    public synchronized void set(List<T> newList) {
        // A null argument becomes an empty list, which is both cached and written to the memento.
        list = newList == null ? new ArrayList<T>() : newList;
        memento.putValue(tname, key, JSONUtils.toJSONArray(list, converter).toJSONString());
    }
}
