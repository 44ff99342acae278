package com.lanravo.apps.android.base.dataset.community;

import java.util.List;

/**
 * The hot search words of the community.
 */
public class HotKeyBean {
    private List<String> hotKeys;

    public List<String> getHotKeys() {
        return hotKeys;
    }

    public void setHotKeys(List<String> hotKeys) {
        this.hotKeys = hotKeys;
    }
}
