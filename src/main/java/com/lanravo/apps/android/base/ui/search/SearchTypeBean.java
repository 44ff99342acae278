package com.lanravo.apps.android.base.ui.search;

/**
 * One search type tab: the label shown, the search type id the presenters use (0 all, 1
 * Taobao/Tmall, 2 Tmall, 5 Juhuasuan, 6 JD, 7 PDD) and the drawable of its platform icon.
 */
public class SearchTypeBean {
    private final String name;
    private final int type;
    private final int icon;

    public SearchTypeBean(String name, int type, int icon) {
        this.name = name;
        this.type = type;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }
}
