package com.lanravo.apps.android.base.ui.goodshare;

public interface IGoodSharePageCallback {
    /** The poster of page i failed: make it again. */
    void reloadPage(int i);

    void copyPassword();

    void sharePassword();

    /** The Taobao password failed: ask for it again. */
    void reloadPassword();

    /** The page at position is shown again: what already came for it is to be sent to it again. */
    void onPageAttached(int position);
}
