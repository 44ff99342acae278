/*
 * Pairs the view and method roles of the article share screen: the view adds only close, and the
 * method side offers an asynchronous picture load and a direct share that needs a loaded bitmap.
 */
package com.lanravo.apps.android.base.ui.articleshare;

import android.graphics.Bitmap;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

public interface IArticleShareContract {
    interface View extends IExtendedView{
        void close();
    }

    interface Method extends IMethod {
        void loadPictureAndShare(boolean share, String pic);
        void shareArticle(boolean share, String articleId, String title, String desc, Bitmap pic);
    }
}
