package com.lanravo.apps.android.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.interfaces.ConvertObjectFactory;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists to and from fastjson arrays through a converter per element type. A list written with a
 * converter reads back with the same converter. A null array reads as a null list and a null list
 * writes as a null array, so absent stays absent.
 */
public final class JSONUtils {

    /** Turns one array element into a T, and a T back into an element. */
    public interface Converter<T> {
        T parse(JSONArray array, int index);

        Object toJSON(T item);
    }

    /** Picks what an array element stands for; a null pick is left out. */
    public interface IItemPicker<T> {
        T pick(JSONArray array, int index);

        void onPicked(T item, JSONArray array);
    }

    /** Elements as strings. */
    public static final Converter<String> STRING_CONVERTER = new Converter<String>() {
        @Override
        public String parse(JSONArray array, int index) {
            return array.getString(index);
        }

        @Override
        public Object toJSON(String item) {
            return item;
        }
    };

    /**
     * Picture addresses: a relative path gets Constant.gsfUrl in front, an address starting with
     * "http" is kept. Empty elements read as null.
     */
    public static final Converter<String> PIC_PARSER = new Converter<String>() {
        @Override
        public String parse(JSONArray array, int index) {
            String path = array.getString(index);
            if (TextUtils.isEmpty(path)) return null;
            return path.startsWith("http") ? path : Constant.gsfUrl + path;
        }

        @Override
        public Object toJSON(String item) {
            return item;
        }
    };

    /**
     * Elements as objects made by factory and filled from their JSON text; written back as JSON
     * objects.
     */
    public static <T extends IConvertAble> Converter<T> factoryConverter(final ConvertObjectFactory<T> factory) {
        return new Converter<T>() {
            @Override
            public T parse(JSONArray array, int index) {
                String text = array.getString(index);
                if (text == null) return null;
                T item = factory.create();
                item.parseJSON(text);
                return item;
            }

            @Override
            public Object toJSON(T item) {
                return item == null ? null : JSON.parse(item.toJSONStr());
            }
        };
    }

    public static <T> List<T> parseList(JSONArray array, Converter<T> converter) {
        if (array == null) return null;
        List<T> list = new ArrayList<>(array.size());
        for (int i = 0, size = array.size(); i < size; i++) {
            list.add(converter.parse(array, i));
        }
        return list;
    }

    public static <T> JSONArray toJSONArray(List<T> list, Converter<T> converter) {
        if (list == null) return null;
        JSONArray array = new JSONArray(list.size());
        for (T item : list) {
            array.add(converter.toJSON(item));
        }
        return array;
    }

    /** The items picker picks from array, in order; each kept item is handed to onPicked. */
    public static <T> List<T> pickItems(JSONArray array, IItemPicker<T> picker) {
        List<T> items = new ArrayList<>();
        if (array == null) return items;
        for (int i = 0, size = array.size(); i < size; i++) {
            T item = picker.pick(array, i);
            if (item != null) {
                items.add(item);
                picker.onPicked(item, array);
            }
        }
        return items;
    }

    /** The JSON object in text, or null when the text is empty or not a JSON object. */
    public static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return JSONObject.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
