/*
 * Contract for objects that fill themselves from a JSON string and write themselves back to one.
 */
package com.lanravo.apps.android.base.interfaces;

public interface IConvertAble {
    void parseJSON(String property);

    String toJSONStr();
}
