package com.lanravo.apps.android.base.dataset.other;

/**
 * The invite-friends dialog of sysinit ("pullNewDialog"): its picture, the link its button opens
 * and whether it is shown at all.
 */
public class PullNewDialogBean {
    public String pic;
    public String link;
    public boolean enabled;
}
