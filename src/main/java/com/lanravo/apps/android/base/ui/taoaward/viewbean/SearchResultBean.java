/*
 * Carries a search keyword and its result count; SearchResultViewHolder.bindResult reads both to
 * build its two highlighted lines.
 */
package com.lanravo.apps.android.base.ui.taoaward.viewbean;

import java.io.Serializable;

public class SearchResultBean implements Serializable {
    private String keyword;
    private int count;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
