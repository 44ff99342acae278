/*
 * Stand-in for JD Kepler (not the real SDK): the parameters a JD page is opened with, such as the
 * promotion position id; they travel as a query string of at most MAX_LENGTH characters.
 */
package com.kepler.jd.sdk.bean;

import android.net.Uri;

import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeplerAttachParameter {
    public static final int MAX_LENGTH = 512;

    private final Map<String, String> params = new LinkedHashMap<>();

    public void setPositionId(int positionId) throws KeplerBufferOverflowException {
        putKeplerAttachParameter("positionId", String.valueOf(positionId));
    }

    public void putKeplerAttachParameter(String key, String value) throws KeplerBufferOverflowException {
        String old = params.put(key, value);
        if (toQuery().length() > MAX_LENGTH) {
            if (old == null) {
                params.remove(key);
            } else {
                params.put(key, old);
            }
            throw new KeplerBufferOverflowException("attach parameters exceed " + MAX_LENGTH + " characters");
        }
    }

    /** The parameters as key=value pairs joined by '&', e.g. "positionId=12". */
    public String toQuery() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() != 0) {
                builder.append('&');
            }
            builder.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return builder.toString();
    }
}
