/*
 * Splits the invite-share screen into a Method side that builds share items, renders pages and
 * shares images, and a View side that sizes the pager and shows each page's bitmap result.
 */
package com.lanravo.apps.android.base.ui.inviteshare;

import android.graphics.Bitmap;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.brand.InviteBean;

import java.util.HashMap;

public interface IInviteShareContract {
    interface Method extends IMethod {
        int loadShareItems(InviteBean inviteBean, boolean detailShare, HashMap<String, String> other);

        void showPage(int i);

        void shareItem(int i, boolean b);

        boolean shareBitmap(boolean b, Bitmap bitmap);

        void preloadAround(int itemIndex);
    }

    interface View extends IExtendedView {
        void initPages(int count);

        void showBitmap(int i, boolean success, Bitmap bitmap);
    }
}
