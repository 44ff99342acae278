package com.lanravo.apps.android.base.data.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.interfaces.ConvertObjectFactory;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map kept under key in the memento table tname, as a JSON array of {"k": key, "v": value}
 * entries, so a key reads back with its JSON type (an Integer key stays an Integer); each value is
 * made by factory and filled from its JSON. Empty until set; entries keep their order.
 */
public class MapMementoObject<K, V extends IConvertAble> {
    private final Memento memento;
    private final String tname;
    private final String key;
    private final ConvertObjectFactory factory;
    private Map<K, V> map;

    public MapMementoObject(Memento memento, String tname, String key, ConvertObjectFactory factory) {
        this.memento = memento;
        this.tname = tname;
        this.key = key;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public synchronized Map<K, V> get() {
        if (map == null) {
            map = new LinkedHashMap<>();
            String stored = memento.getString2(tname, key, null);
            JSONArray entries = TextUtils.isEmpty(stored) ? null : JSONArray.parseArray(stored);
            if (entries != null) {
                for (int i = 0; i < entries.size(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    String valueText = entry.getString("v");
                    if (valueText == null) continue;
                    V value = (V) factory.create();
                    value.parseJSON(valueText);
                    map.put((K) entry.get("k"), value);
                }
            }
        }
        return map;
    }

    public synchronized void set(Map<K, V> newMap) {
        map = newMap == null ? new LinkedHashMap<K, V>() : newMap;
        JSONArray entries = new JSONArray();
        for (Map.Entry<K, V> e : map.entrySet()) {
            if (e.getValue() == null) continue;
            JSONObject entry = new JSONObject();
            entry.put("k", e.getKey());
            entry.put("v", JSONObject.parse(e.getValue().toJSONStr()));
            entries.add(entry);
        }
        memento.putValue(tname, key, entries.toJSONString());
    }
}
