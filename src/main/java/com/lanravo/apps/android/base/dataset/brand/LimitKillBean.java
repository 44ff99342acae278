/*
 * A topic entry that also carries a loading status and the data for a timed-sale section and its
 * carousel. Its JSON form is exactly the base topic's, so the extra fields exist only in memory.
 */
package com.lanravo.apps.android.base.dataset.brand;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.dataset.other.LimitKillCarouselBean;
import com.lanravo.apps.android.base.dataset.other.TQGBean;

public class LimitKillBean extends TopicBean {
    public static final int NONE = 0;
    public static final int LOADING = 1;
    public static final int CONTENT = 2;
    public static final int ERROR = 3;

    public TQGBean tqgBean;
    public LimitKillCarouselBean limitKillCarouselBean;
    // one of NONE, LOADING, CONTENT, ERROR
    public int status = NONE;

    public int currentHeaderPageNum;

    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }

    @Override
    public void parseFromJSON(JSONObject json) {
        super.parseFromJSON(json);
    }
}
