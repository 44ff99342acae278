/*
 * Public fields for a mini-program share link and title.
 */
package com.lanravo.apps.android.base.dataset.other;

public class MiniShareBean{
    //小程序的连接
    public String link;
    //小程序标题
    public String title;
}
