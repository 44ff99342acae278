/*
 * Activity side of the brand screen. It builds a BrandPresenter with a BrandMethod, uses an action
 * bar with back, title and search, and forwards each view call to the goods view or to a
 * navigation helper. showAward is the only timed part: it schedules a dialog two seconds later on
 * a Timer and moves to the UI thread to show it. cancelTimers drops any pending dialog when
 * showAward runs again and on destroy.
 */
package com.lanravo.apps.android.base.ui.brand;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.interfaces.IFetchListener;
import com.lanravo.apps.android.base.ui.article.ArticleUI;
import com.lanravo.apps.android.base.ui.goods.GoodsView;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.ui.search.SearchUI;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BrandUI extends BaseUI implements IBrandContract.View {

    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.actionbar_search)
    ImageView actionbarSearch;
    @Bind(R.id.ui_brand_goodsView)
    GoodsView goodsView;

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return createBrandPresenter(savedInstanceState);
    }

    /**
     * Protected so a subclass can return its own presenter, while createPresenter stays the entry
     * point.
     */
    protected BrandPresenter createBrandPresenter(Bundle savedInstanceState) {
        return new BrandPresenter(this, new BrandMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setContentLayout(R.layout.ui_brand)
                .setActionBarLayout(R.layout.actionbar_title_back_search);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Back finishes this activity. Search asks the presenter to build the bundle, and the
        // presenter then calls openSearchPage.
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        actionbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BrandPresenter) presenter).openSearch();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        actionbarTitle.setText(title);
    }

    @Override
    public void setGoodsBuilder(GoodsViewBuilder goodsViewBuilder) {
        goodsView.setup(goodsViewBuilder);
    }

    /**
     * The keyword goes straight to goodsView.loadData; BrandPresenter calls this only after
     * setGoodsBuilder has run setup.
     */
    @Override
    public void setSearchKeyword(String searchKeyword) {
        goodsView.loadData(searchKeyword);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showGoods(ResultBundle bundle) {
        goodsView.handleResult(bundle, true);
    }

    @Override
    public void showProduct(ProductBean productBean, MobileCountBody mobileCountBody) {
        OpenMethodUtils.openProduct(this, productBean, mobileCountBody);
    }

    @Override
    public void showTopic(TopicBean topicBean, MobileCountBody mobileCountBody) {
        OpenMethodUtils.openTopic(this, topicBean, mobileCountBody);
    }

    @Override
    public void openSearchPage(Bundle bundle) {
        openActivity(SearchUI.class, bundle);
    }

    @Override
    public void openArticle(String contentId) {
        Bundle bundle = new Bundle();
        bundle.putString("articleId", contentId);
        openActivity(ArticleUI.class, bundle);
    }

    @Override
    public void openLink(String url) {
        OpenMethodUtils.openUrl(this, 1, url);
    }
    /**
     * Handles for the pending award dialog; both are null when nothing is scheduled.
     */
    private TimerTask timerTask;
    private Timer timer;

    @Override
    public void showAward(final AwardData award) {
        // Cancelling first keeps at most one award dialog pending when showAward is called again.
        cancelTimers();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so showing the dialog is
                // posted to the UI thread. The dismiss runnable posts dismissWaitDialog to the UI
                // thread as well.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWaitDialog(R.layout.dialog_task_completed, 800L, new IFetchListener<View>() {
                            @Override
                            public void onFetched(View view) {
                                TextView textView = (TextView) view.findViewById(R.id.dialog_task_completed_price);
                                // Fills the dialog's price field with the award value formatted by
                                // StringUtils.formatPrice.
                                textView.setText(StringUtils.formatPrice(award.value));
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissWaitDialog();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        };
        timer = new Timer();
        // The dialog is posted 2000 ms after showAward is called, not immediately.
        timer.schedule(timerTask, 2000L);
    }

    public void cancelTimers() {
        // Each handle is checked and then nulled, so a second call, or a call with nothing
        // scheduled, does nothing.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer.cancel discards the pending award task, so no dialog is posted after destroy.
        // goodsView.recycle is then called.
        cancelTimers();
        goodsView.recycle();
    }
}
