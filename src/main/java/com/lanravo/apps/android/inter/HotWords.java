/*
 * Implemented by a container that receives a tapped hot word's views or its URL.
 */
package com.lanravo.apps.android.inter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public interface HotWords {
    /**
     * 字体背景样式
     */
    void setHotResearchText(RelativeLayout layout, TextView textView);

    /**
     * 切换商品url
     */
    void setHotResearchUrl(String url);
}
