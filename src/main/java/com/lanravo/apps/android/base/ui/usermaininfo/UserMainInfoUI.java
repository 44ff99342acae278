/*
 * Shows a user's profile page: a collapsing header with avatar, nickname and sex above a paged
 * list of that user's articles. The activity hands itself to a UserMainInfoPresenter and starts on
 * the loading view. Its IUserMainInfoContract.View methods switch the ViewHandler among the
 * loading, error and content views. showUserInfo must run before showArticles or refreshArticle,
 * because it builds the article adapter they use. Adapter callbacks send paging, like and retry
 * requests to the presenter and open the article, share, login or product screens.
 */
package com.lanravo.apps.android.base.ui.usermaininfo;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.community.UserBean;
import com.lanravo.apps.android.base.dataset.community.UserMainInfoBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.article.ArticleUI;
import com.lanravo.apps.android.base.ui.articleshare.ArticleShareUI;
import com.lanravo.apps.android.base.ui.login.LoginUI;
import com.lanravo.apps.android.base.utils.AnimationUtils;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.SysUtils;
import com.lanravo.apps.android.view.ViewHandler;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class UserMainInfoUI extends BaseUI implements IUserMainInfoContract.View{

    /**
     * Hosts the loading, error and content views; show(id) makes one of them visible and returns
     * it, and showUserInfo relies on that return value to find the content widgets.
     */
    private ViewHandler viewHandler;

    private AppBarLayout appBarLayout;

    /**
     * One evaluator is shared by every scroll callback to blend the header colors between the
     * expanded and collapsed states.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Created in showUserInfo, so it is null until the user info has been shown; showArticles and
     * refreshArticle depend on that order.
     */
    private ArticleAdapter articleAdapter;
    private RecyclerView articleList;

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return createUserMainInfoPresenter(savedInstanceState);
    }

    /**
     * Kept apart from createPresenter so a subclass can supply its own presenter; the casts of
     * presenter to UserMainInfoPresenter elsewhere need it to return that type.
     */
    protected UserMainInfoPresenter createUserMainInfoPresenter(Bundle savedInstanceState) {
        return new UserMainInfoPresenter(this, new UserMainInfoMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        // The status bar is made translucent before the layout is set; the topGuide spacer is
        // later sized to the status bar height so the header content starts below it.
        SysUtils.setTranslucentStatusBar(this);
        creator.setContentLayout(R.layout.ui_user_detail);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        viewHandler = (ViewHandler) findViewById(R.id.viewHandler);
        // Views are wired when each stub is inflated rather than here, because the content and
        // error views do not exist until ViewHandler inflates them.
        viewHandler.setViewStubVisibleCallback(new ViewHandler.IViewStubVisibleCallback() {
            @Override
            public void onViewStubInflated(int id, View view) {
                if (id == R.id.content) {
                    //顶部组件的简单收集
                    appBarLayout = (AppBarLayout) view.findViewById(R.id.appbarLayout);
                    final View topGuide = view.findViewById(R.id.topGuide);
                    final View actionBarBg = view.findViewById(R.id.actionBarBg);
                    final View actionBarLine = view.findViewById(R.id.actionBarLine);
                    final View backBtn1 = view.findViewById(R.id.backBtn1);
                    final View backBtn2 = view.findViewById(R.id.backBtn2);
                    final View userPic1 = view.findViewById(R.id.userPic1);
                    final View userPic2 = view.findViewById(R.id.userPic2);
                    final TextView userNameTxt1 = (TextView) view.findViewById(R.id.userNameTxt1);
                    final TextView userNameTxt2 = (TextView) view.findViewById(R.id.userNameTxt2);
                    final View userSexTxt = view.findViewById(R.id.userSexTxt);

                    //ActionBar状态栏后留空
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topGuide.getLayoutParams();
                    params.height = (int) SysUtils.getStatusBarHeight();
                    topGuide.setLayoutParams(params);

                    // There are two back buttons because the header swaps between an expanded and
                    // a collapsed look; both simply close the screen.
                    backBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    backBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                        @Override
                        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                            //头部渐显效果
                            int abs = Math.abs(verticalOffset);
                            // off is the collapsed fraction of the header, from 0 when fully
                            // expanded to 1 when fully collapsed; a total scroll range of 300 and
                            // a verticalOffset of -150 give abs 150 and off 0.5, so both back
                            // buttons sit at half alpha and each color is halfway between its
                            // ends.
                            float off = abs *1.0F/appBarLayout.getTotalScrollRange();
                            if (off > 1) {//限制在0至1之间
                                off = 1;
                            }
                            backBtn1.setAlpha(1-off);
                            backBtn2.setAlpha(off);
                            userSexTxt.setAlpha(1-off);
                            // Each color is interpolated by off: the status bar spacer moves
                            // toward 0xff000000, the app bar toward 0xffffffff, and the first name
                            // text from white to black.
                            topGuide.setBackgroundColor((int)argbEvaluator.evaluate(off, 0xffff6050, 0xff000000));
                            appBarLayout.setBackgroundColor((int) argbEvaluator.evaluate(off, 0xffff6050, 0xffffffff));
                            userNameTxt1.setTextColor((int) argbEvaluator.evaluate(off, 0xffffffff, 0xff000000));
                            // Only the exact fully collapsed state swaps to the second avatar and
                            // name and shows the action bar background and divider; any partial
                            // scroll keeps the first set visible and lets
                            // AnimationUtils.moveBetween place it using off and abs.
                            if (off == 1) {
                                userPic1.setAlpha(0F);
                                userPic2.setAlpha(1F);
                                userNameTxt1.setAlpha(0F);
                                userNameTxt2.setAlpha(1F);
                                actionBarBg.setAlpha(1F);
                                actionBarLine.setAlpha(1F);
                            } else {
                                userPic1.setAlpha(1F);
                                userPic2.setAlpha(0F);
                                userNameTxt1.setAlpha(1F);
                                userNameTxt2.setAlpha(0F);
                                actionBarBg.setAlpha(0F);
                                actionBarLine.setAlpha(0F);

                                // Pushing backBtn1 down by the scrolled distance cancels the app
                                // bar's upward shift, so the button keeps its place on screen
                                // while it fades.
                                backBtn1.setTranslationY(abs);

                                AnimationUtils.moveBetween(userPic1, userPic2, off, abs);
                                AnimationUtils.moveBetween(userNameTxt1, userNameTxt2, off, abs);
                            }
                        }
                    });
                } else if (id == R.id.error) {
                    // Tapping anywhere on the error view retries the whole user detail load.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((UserMainInfoPresenter)presenter).loadUserDetail();
                        }
                    });
                }
            }
        });
        viewHandler.setVisibleCallback(new ViewHandler.IVisibleCallback() {
            @Override
            public void onVisible(int id, View view) {
                // The loading gif and the error image are set each time their view becomes visible
                // and cleared in onInvisible, so the drawables are held only while shown.
                if (id == R.id.loading) {
                    ((GifImageView)view.findViewById(R.id.gifView)).setImageResource(R.drawable.gif_loading2);
                } else if (id == R.id.error) {
                    ((ImageView) view.findViewById(R.id.errorImg)).setImageResource(R.drawable.img_network_failed);
                }
            }

            @Override
            public void onInvisible(int id, View view) {
                if (id == R.id.loading) {
                    GifImageView gifImageView = (GifImageView)view.findViewById(R.id.gifView);
                    if (gifImageView != null) {//清除GifImageView的图像
                        gifImageView.setImageDrawable(null);
                        gifImageView.setBackgroundDrawable(null);
                    }
                } else if (id == R.id.error) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.errorImg);
                    if (imageView != null) {
                        imageView.setImageDrawable(null);
                        imageView.setBackgroundDrawable(null);
                    }
                }
            }
        });
        // The screen starts on the loading view until one of the contract methods switches it.
        viewHandler.show(R.id.loading);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showLoading() {
        viewHandler.show(R.id.loading);
    }

    @Override
    public void showError() {
        viewHandler.show(R.id.error);
    }

    @Override
    public void showUserInfo(UserMainInfoBean userMainInfoBean) {
        // Showing the content view first gives the root for every lookup below; both avatar views
        // and both name views get the same data because the header swaps between them on collapse.
        View content = viewHandler.show(R.id.content);
        ImageView userPic1 = (ImageView) content.findViewById(R.id.userPic1);
        ImageView userPic2 = (ImageView) content.findViewById(R.id.userPic2);
        TextView userNameTxt1 = (TextView) content.findViewById(R.id.userNameTxt1);
        TextView userNameTxt2 = (TextView) content.findViewById(R.id.userNameTxt2);
        TextView userSexTxt = (TextView) content.findViewById(R.id.userSexTxt);

        UserBean userBean = userMainInfoBean.getUser();
        // An empty avatar loads the default icon directly; otherwise the URL is loaded with that
        // icon as both placeholder and error image.
        if (TextUtils.isEmpty(userBean.getAvatar())) {
            PicassoUtils.display(PicassoUtils.load(R.drawable.icon_user_default), userPic1);
            PicassoUtils.display(PicassoUtils.load(R.drawable.icon_user_default), userPic2);
        } else {
            PicassoUtils.display(PicassoUtils.load(userBean.getAvatar()).placeholder(R.drawable.icon_user_default).error(R.drawable.icon_user_default), userPic1);
            PicassoUtils.display(PicassoUtils.load(userBean.getAvatar()).placeholder(R.drawable.icon_user_default).error(R.drawable.icon_user_default), userPic2);
        }
        userNameTxt1.setText(userBean.getNickname());
        userNameTxt2.setText(userBean.getNickname());
        //0保密；1女；2男
        switch (userBean.getSex()) {
            case 0: userSexTxt.setText("性别保密");break;
            case 1: userSexTxt.setText("女");break;
            case 2: userSexTxt.setText("男");break;
        }

        // The list, its divider decoration, its vertical layout and its adapter are all set up
        // here, on the content view returned above.
        articleList = (RecyclerView) content.findViewById(R.id.articleList);
        articleList.addItemDecoration(new SplitLineItemDecoration());
        articleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Retry and load-more go to the presenter's first-page and next-page loads, and like
        // clicks go to toggleLike with the tapped article.
        articleList.setAdapter(articleAdapter = new ArticleAdapter(new ArticleAdapter.Callback() {
            @Override
            public void onRetry() {
                ((UserMainInfoPresenter)presenter).loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                ((UserMainInfoPresenter)presenter).loadNextPage();
            }

            @Override
            public void onContentClick(String articleId) {
                Bundle bundle = new Bundle();
                bundle.putString("articleId", articleId);
                // The article screen receives only the article id in its bundle.
                openActivity(ArticleUI.class, bundle);
            }

            @Override
            public void onProductClick(ProductBean productBean) {
                // The count body carries the product's goods id along with the product being
                // opened.
                OpenMethodUtils.openProduct(UserMainInfoUI.this, productBean, new CommonMobileCountBody().setGoodsId(productBean.getGoodsId()));
            }

            @Override
            public void onLikeClick(ArticleBean articleBean) {
                ((UserMainInfoPresenter)presenter).toggleLike(articleBean);
            }

            @Override
            public void onCommentClick(String articleId) {
                Bundle bundle = new Bundle();
                bundle.putString("articleId", articleId);
                // The extra openComment flag is the only difference from the bundle built in
                // onContentClick.
                bundle.putBoolean("openComment", true);
                openActivity(ArticleUI.class, bundle);
            }

            @Override
            public void onShareClick(ArticleBean articleBean) {
                // Sharing needs a logged-in user; otherwise the login screen opens instead of the
                // share screen.
                if (((UserMainInfoPresenter)presenter).isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("articleId", articleBean.getId());
                    bundle.putString("articleTitle", articleBean.getTitle());
                    bundle.putString("articleDesc", articleBean.getDesc());
                    bundle.putString("articlePic", articleBean.getPic());
                    openActivity(ArticleShareUI.class, bundle);
                } else {
                    openActivity(LoginUI.class);
                }
            }

        }));
        // The first page always resets the list. The second argument is true when the articles are
        // null or fewer than 10, so 7 articles give true and 10 give false.
        articleAdapter.onDataLoaded(
                true,
                userMainInfoBean.getArticles() == null || userMainInfoBean.getArticles().size() < 10,
                userMainInfoBean.getArticles());
    }

    @Override
    public void showArticles(boolean reset, boolean hasMore, List<ArticleBean> articleBeans) {
        // Later pages pass their own reset and paging flags straight to the adapter.
        articleAdapter.onDataLoaded(reset, hasMore, articleBeans);
    }

    @Override
    public void refreshArticle(ArticleBean articleBean) {
        // Hands a single-article update to the adapter; like showArticles, it needs showUserInfo
        // to have run first.
        articleAdapter.refreshArticle(articleBean);
    }

    @Override
    public void openLogin() {
        openActivity(LoginUI.class);
    }
}
