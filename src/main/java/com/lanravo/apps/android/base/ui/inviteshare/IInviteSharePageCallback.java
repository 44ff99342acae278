/*
 * Lets a page ask for its own image to be rendered again.
 */
package com.lanravo.apps.android.base.ui.inviteshare;

public interface IInviteSharePageCallback {
    void reloadPage(int i);
}
