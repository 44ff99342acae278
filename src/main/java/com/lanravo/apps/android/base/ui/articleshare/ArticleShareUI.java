/*
 * Activity-side view for the article share sheet: it creates an ArticleSharePresenter wired to an
 * ArticleShareMethod built from the app's CustomApplication, docks its window to the bottom with
 * the ui_article_share layout, and forwards button taps to the presenter. The friend item shares
 * with flag true and the moments item with flag false; the cancel button and close both just
 * finish the activity.
 */
package com.lanravo.apps.android.base.ui.articleshare;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;

public class ArticleShareUI extends BaseUI implements IArticleShareContract.View {
    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return buildArticleSharePresenter(savedInstanceState);
    }

    /**
     * Kept separate and protected; overriding it changes the presenter that createPresenter
     * returns.
     */
    protected ArticleSharePresenter buildArticleSharePresenter(Bundle savedInstanceState) {
        return new ArticleSharePresenter(this, new ArticleShareMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        getWindow().setGravity(Gravity.BOTTOM);
        creator.setContentLayout(R.layout.ui_article_share);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        findViewById(R.id.view_share_cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cast back to ArticleSharePresenter holds because buildArticleSharePresenter is
        // declared to return that type.
        findViewById(R.id.view_share_friendItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ArticleSharePresenter) presenter).share(true);
            }
        });

        findViewById(R.id.view_share_momentItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ArticleSharePresenter) presenter).share(false);
            }
        });
    }

    @Override
    public void close() {
        finish();
    }
}
