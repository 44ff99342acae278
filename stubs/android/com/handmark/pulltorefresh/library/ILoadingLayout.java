/*
 * Stand-in for the handmark pull-to-refresh library (com.handmark.pulltorefresh.library, served
 * by no registry): the labels a loading layout shows while the list is pulled, ready to be
 * released, and refreshing.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
