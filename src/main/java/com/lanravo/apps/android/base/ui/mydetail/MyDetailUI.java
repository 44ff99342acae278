/*
 * Runs the signed-in user's detail screen on a MyDetailPresenter, with a ViewHandler switching
 * among a loading state, an error state and a content state. The tab row, the underlines and the
 * pager are wired only when the content stub inflates. They stay null until then. Each
 * showUserDetail builds a fresh page adapter from the loaded detail. List results, article changes
 * and taps come back from the presenter and reach the pages through notifyPages with an event
 * code, which each page's onEvent filters.
 */
package com.lanravo.apps.android.base.ui.mydetail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.community.UserBean;
import com.lanravo.apps.android.base.dataset.community.UserDetailBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.article.ArticleUI;
import com.lanravo.apps.android.base.ui.login.LoginUI;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.view.ViewHandler;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * My detail: my avatar and name over two tabs, the articles I commented on and the articles I
 * collected. The user's detail is loaded first (loading, then error with a retry); the tabs load
 * their lists when first shown.
 */
public class MyDetailUI extends BaseUI<MyDetailPresenter> implements IMyDetailContract.View {

    /**
     * Shows one of its children by id (loading, error or content) and reports stub inflation and
     * visibility changes through the two callbacks set in initContent.
     */
    private ViewHandler viewHandler;
    /**
     * Assigned only in the content stub's inflate callback, so showUserDetail relies on the
     * content view having been inflated before it sets the adapter.
     */
    private ViewPager viewPager;
    /**
     * Replaced on every showUserDetail and released both before replacement and in onDestroy; null
     * until the first detail arrives.
     */
    private MyDetailPageAdapter pageAdapter;
    private View commentLine;
    private View collectLine;

    @Override
    protected MyDetailPresenter createPresenter(Bundle savedInstanceState) {
        // The presenter gets this screen as its view and a MyDetailMethod built on the
        // application.
        return new MyDetailPresenter(this, new MyDetailMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_my_detail);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.actionbar_title)).setText("我的点评");
        viewHandler = (ViewHandler) findViewById(R.id.viewHandler);
        // Handlers are attached when a stub inflates rather than in initContent, because the error
        // and content views do not exist before then.
        viewHandler.setViewStubVisibleCallback(new ViewHandler.IViewStubVisibleCallback() {
            @Override
            public void onViewStubInflated(int id, View view) {
                if (id == R.id.error) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The error view as a whole is the retry button; tapping it asks the
                            // presenter to load the user's detail again.
                            presenter.loadData();
                        }
                    });
                } else if (id == R.id.content) {
                    commentLine = view.findViewById(R.id.commentLine);
                    collectLine = view.findViewById(R.id.collectLine);
                    view.findViewById(R.id.commentTab).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tab taps only move the pager with a smooth scroll; the underline is
                            // switched by the page listener below, so swipes and taps update it
                            // the same way.
                            viewPager.setCurrentItem(0, true);
                        }
                    });
                    view.findViewById(R.id.collectTab).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(1, true);
                        }
                    });
                    viewPager = (ViewPager) view.findViewById(R.id.viewPage);
                    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            // Exactly one underline is visible per selected page, for example
                            // position 1 hides commentLine and shows collectLine; INVISIBLE rather
                            // than GONE keeps each underline's space in the layout.
                            commentLine.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                            collectLine.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
                        }
                    });
                }
            }
        });
        // The loading gif and the error image are set only while their state is visible, and
        // dropped when it is hidden.
        viewHandler.setVisibleCallback(new ViewHandler.IVisibleCallback() {
            @Override
            public void onVisible(int id, View view) {
                if (id == R.id.loading) {
                    ((GifImageView) view.findViewById(R.id.gifView)).setImageResource(R.drawable.gif_loading2);
                } else if (id == R.id.error) {
                    ((ImageView) view.findViewById(R.id.errorImg)).setImageResource(R.drawable.img_network_failed);
                }
            }

            @Override
            public void onInvisible(int id, View view) {
                // Clearing the drawable lets the image be freed while this state is not shown;
                // onVisible sets it again next time.
                if (id == R.id.loading) {
                    ((GifImageView) view.findViewById(R.id.gifView)).setImageDrawable(null);
                } else if (id == R.id.error) {
                    ((ImageView) view.findViewById(R.id.errorImg)).setImageDrawable(null);
                }
            }
        });
    }

    @Override
    public void showUserDetail(UserDetailBean user) {
        // Switches to the content state and returns its view, which also triggers the content
        // stub's inflation the first time.
        View content = viewHandler.show(R.id.content);
        UserBean userBean = user.getUser();
        ImageView avatar = (ImageView) content.findViewById(R.id.userPic);
        // An empty avatar loads the default icon directly; otherwise the URL is loaded with the
        // default icon as both its placeholder and its error image.
        if (TextUtils.isEmpty(userBean.getAvatar())) {
            PicassoUtils.display(PicassoUtils.load(R.drawable.icon_user_default), avatar);
        } else {
            PicassoUtils.display(PicassoUtils.load(userBean.getAvatar()).placeholder(R.drawable.icon_user_default).error(R.drawable.icon_user_default), avatar);
        }
        ((TextView) content.findViewById(R.id.userNameTxt)).setText(userBean.getNickname());
        // A second detail, for instance after a retry, would otherwise leave the old adapter's
        // pages unreleased.
        if (pageAdapter != null) {
            pageAdapter.release();
        }
        // The detail is passed into the adapter, and CommentPage takes its first page of articles
        // from it rather than asking the server.
        viewPager.setAdapter(pageAdapter = new MyDetailPageAdapter(presenter, user));
    }

    @Override
    public void openProduct(ProductBean product) {
        // The product is opened with a count body carrying its goods id.
        OpenMethodUtils.openProduct(this, product, new CommonMobileCountBody().setGoodsId(product.getGoodsId()));
    }

    /**
     * A page of my comment history.
     */
    @Override
    public void showArticles(boolean success, boolean isEnd, List<ArticleBean> articles) {
        // Event code 0 is the one CommentPage's onEvent reads as a list page; CollectPage ignores
        // it.
        pageAdapter.notifyPages(0, success, isEnd, articles);
    }

    @Override
    public void showArticle(ArticleBean article) {
        // Event code 2 is handled by both pages, so an article whose like changed is refreshed in
        // whichever list holds it.
        pageAdapter.notifyPages(2, article);
    }

    /**
     * A page of my collected articles.
     */
    @Override
    public void appendArticles(boolean success, boolean isEnd, List<ArticleBean> articles) {
        // Event code 1 is read only by CollectPage's onEvent.
        pageAdapter.notifyPages(1, success, isEnd, articles);
    }

    @Override
    public void showLoading() {
        viewHandler.show(R.id.loading);
    }

    /**
     * Not logged in: the login screen.
     */
    @Override
    public void openLogin() {
        openActivity(LoginUI.class);
    }

    /**
     * Opens the article the bundle names.
     */
    @Override
    public void openArticle(Bundle bundle) {
        openActivity(ArticleUI.class, bundle);
    }

    @Override
    public void showToast(String message, boolean shortDuration) {
        // The flag picks Toast.LENGTH_SHORT when true and LENGTH_LONG otherwise.
        Toast.makeText(getApplicationContext(), message, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /**
     * The user's detail could not be loaded: the error view, a tap on it tries again.
     */
    @Override
    public void showError() {
        viewHandler.show(R.id.error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pageAdapter is still null if no user detail was ever shown, for instance when the screen
        // is left while loading or on error.
        if (pageAdapter != null) {
            pageAdapter.release();
        }
    }
}
