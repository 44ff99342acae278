/*
 * Supplies the two data-side steps of article sharing: loading the article picture through Picasso
 * and handing a finished webpage share to the WeChat module. The load reports back only by calling
 * stateRecord.a with a success flag, the caller's share flag and the bitmap, so the caller learns
 * the outcome asynchronously rather than from a return value. shareArticle then builds the link
 * from the sign URL, the article id and the current user's uid.
 */
package com.lanravo.apps.android.base.ui.articleshare;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.PicassoUtils;

public class ArticleShareMethod extends ModuleMethod implements IArticleShareContract.Method {
    public ArticleShareMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public void loadPictureAndShare(final boolean share, String pic) {
        // The anonymous Target is the only way the result comes back; on failure the bitmap slot
        // is null, but the share flag is still passed along unchanged.
        PicassoUtils.display(PicassoUtils.load(pic), new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                stateRecord.a("", true, share, bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                stateRecord.a("", false, share, null);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                //不需要
            }
        });
    }

    @Override
    public void shareArticle(boolean share, String articleId, String title, String desc, Bitmap pic) {
        // The link starts from the sign URL taken from SysInitModule, with articleId and the
        // current uid added through addParam, and is sent with title, description and picture to
        // shareWebpage.
        UrlBuilder urlBuilder = new UrlBuilder(SysInitModule.getSysInitEntity().getPddSignUrl());
        urlBuilder.addParam("articleId", articleId);
        urlBuilder.addParam("uid", userModule.getUserEntity().getUid());
        weChatModule.shareWebpage(title, desc, urlBuilder.build(), share, pic);
    }
}
