/*
 * Drives the share sheet for one article. onInit reads id, title, description and picture URL from
 * the intent or saved state, and onSaveState writes the same four keys back. share first makes
 * sure a bitmap of the picture is cached; if not, it asks the method layer to load it, and
 * onPictureCallback stores the bitmap and re-enters share so the second pass takes the direct
 * shareArticle branch. The share flag is carried unchanged through that round trip.
 */
package com.lanravo.apps.android.base.ui.articleshare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;

public class ArticleSharePresenter extends IPresenter<IArticleShareContract.View, IArticleShareContract.Method> {
    private String articleId;
    private String articleTitle;
    private String articleDesc;
    private String articlePic;

    /**
     * Null until the first successful load, after which later shares skip the download; it is not
     * written in onSaveState, so it is loaded again after a restore.
     */
    private Bitmap pictureBitmap;

    public ArticleSharePresenter(IArticleShareContract.View view, IArticleShareContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        IPresenter.MixDataBundle dataBundle = new IPresenter.MixDataBundle(view.getIntent(), savedInstanceState);
        articleId = dataBundle.getString("articleId", null);
        articleTitle = dataBundle.getString("articleTitle", null);
        articleDesc = dataBundle.getString("articleDesc", null);
        articlePic = dataBundle.getString("articlePic", null);

        // An empty or missing id closes the view; title, description and picture may still be
        // null.
        if (TextUtils.isEmpty(articleId)) {
            view.close();
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        IPresenter.MixDataBundle dataBundle = new IPresenter.MixDataBundle(outState);
        dataBundle.putString("articleId", articleId);
        dataBundle.putString("articleTitle", articleTitle);
        dataBundle.putString("articleDesc", articleDesc);
        dataBundle.putString("articlePic", articlePic);
    }

    public void share(boolean share) {
        // Without a picture URL no share is attempted at all.
        if (TextUtils.isEmpty(articlePic)) {
            view.showToast("");
            return;
        }

        view.showProgress("");

        // The progress shown above stays up across the asynchronous load and is dismissed either
        // after shareArticle below or in the failure branch of onPictureCallback.
        if (pictureBitmap == null) {
            methods.loadPictureAndShare(share, articlePic);
        } else {
            methods.shareArticle(share, articleId, articleTitle, articleDesc, pictureBitmap);
            view.dismissProgress();
        }
    }

    @BindObserver
    public void onPictureCallback(boolean isSuccess, boolean share, Bitmap pic) {
        if (isSuccess) {
            // Caching before calling share is what makes the re-entrant call take the else branch
            // instead of loading again.
            pictureBitmap = pic;
            share(share);
        } else {
            view.dismissProgress();
            view.showToast("");
        }
    }
}
