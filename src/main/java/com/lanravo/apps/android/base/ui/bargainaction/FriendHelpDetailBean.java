package com.lanravo.apps.android.base.ui.bargainaction;

import java.io.Serializable;
import java.util.List;

/**
 * One friend's help with a bargain. status 200: the help cut price off; 100 and 101: the help
 * waits; 99: it came after the last cut.
 */
public class FriendHelpDetailBean implements Serializable {
    public int status;
    public List<String> titles;
    public double price;
    public long createTime;
    public String name;
    public String avatar;
}
