package com.lanravo.apps.android.base.ui.main.pagers.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;
import com.lanravo.apps.android.base.dataset.brand.TabBean;
import com.lanravo.apps.android.base.dataset.brand.TabListBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.popup.NotificationBox;
import com.lanravo.apps.android.base.ui.main.MainPresenterPager;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.CustomPagerIndicator;
import com.lanravo.apps.android.base.widgets.RatioImageView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen. A ViewPager shows a default page at index 0, then one page per tab from the brand
 * data. A RefreshHandlerView switches between loading, content, error and the "more" grid.
 */
public class HomePager extends MainPresenterPager<Object> {
    @Bind(R.id.pager_main_home_indicator)
    CustomPagerIndicator pagerIndicator;
    @Bind(R.id.pager_main_home_viewPager)
    ViewPager viewPager;
    @Bind(R.id.pager_main_home_handleView)
    RefreshHandlerView handleView;
    @Bind(R.id.view_topBar_searchBarTips)
    TextView topBarSearchBarTips;
    @Bind(R.id.pager_main_home_topImg)
    RatioImageView topImg;
    @Bind(R.id.view_topBar_searchBar)
    LinearLayout topBarSearchBar;
    @Bind(R.id.view_topBar_service)
    LinearLayout topBarService;
    @Bind(R.id.pager_main_home_topBarContainer)
    View topBarContainer;
    @Bind(R.id.pager_main_home_more)
    ImageView more;
    private View rootView;
    private HomePagerAdapter pagerAdapter;
    private View closeButton;
    private GridView moreGrid;
    private boolean firstLoad;
    private HomeMoreAdapter moreAdapter;
    private NotificationBox popup;

    public HomePager() {
        super(null);
    }

    public void refreshTabs() {
        handleView.showLoading();
        pagerAdapter.recycleAll();
        pagerAdapter.notifyDataSetChanged();
    }

    public void showPopup() {
        // The popup is shown only in the "Content" state. An existing popup is dismissed first, so
        // at most one is open.
        if (handleView.getCurrentTag().equals("Content")) {
            if (popup != null) {
                popup.dismiss();
                popup = null;
            }
            PopupBean bean = DataModule.getInstance().getPopupBean();
            if (bean != null) {
                popup = new NotificationBox(presenter.getActivity(), bean);
                popup.show(pagerIndicator, true);
            }
        }
    }

    public void showState(int flags, int stage) {
        applyState(flags, stage, false);
    }

    /**
     * Stage 1 shows loading. Stages 2 and 4 with flags 3 build the tabs. Any other combination
     * either shows an error when force is set, or requests init again.
     */
    public void applyState(int flags, int stage, boolean force) {
        if (SysInitModule.hasFlag(1)) {
            topBarSearchBarTips.setText("输入" + buildPlatformTips(SysInitModule.getSysInitEntity())
                    + "商品名称或关键字");
        }
        switch (stage) {
            case 1:
                if (popup != null) {
                    popup.dismiss();
                }
                handleView.showLoading();
                break;
            case 2:
            case 4:
                if (flags == 3) {
                    pagerAdapter.recycleAll();
                    // This relies on brand data being present whenever flags equals 3.
                    BrandBean brandBean = SysInitModule.getInstance().getBrandBean();
                    TopicBean topicBean = brandBean.getTopTopic();

                    if (topicBean != null) {
                        topImg.setVisibility(View.VISIBLE);
                        topImg.setTag(R.id.dataId, topicBean);
                        topImg.setRatio((float) topicBean.getRatio());
                        PicassoUtils.display(PicassoUtils.load(topicBean.getImageUrl())
                                        .placeholder(R.drawable.img_placeholder_long_normal)
                                        .error(R.drawable.img_placeholder_long_normal),
                                topImg);
                    } else {
                        // The pending load is cancelled before the image is cleared, so a late
                        // result cannot reappear. Clearing the tag makes a click do nothing.
                        PicassoUtils.cancel(topImg);
                        topImg.setImageBitmap(null);
                        topImg.setTag(R.id.dataId, null);
                        topImg.setVisibility(View.GONE);
                    }
                    TabListBean tabListBean = brandBean.getTabList();
                    List<PagerBean> pagerBeans = new ArrayList<>();
                    // The default page goes first, so the tab at list index i sits at pager
                    // position i+1. indexOfTab and the grid callback depend on this offset.
                    pagerBeans.add(PagerBean.createHeaderBean());

                    if (tabListBean != null) {
                        final List<TabBean> tabBeans = tabListBean.getTabs();
                        if (tabBeans != null) {
                            for (TabBean tab : tabBeans) {
                                pagerBeans.add(PagerBean.fromTab(tab));
                            }
                            // The grid is updated only when tabs exist. Otherwise it keeps its
                            // previous list.
                            moreAdapter.setTabs(tabBeans);
                        }
                    }
                    pagerAdapter.setPagerBeans(pagerBeans);
                    pagerIndicator.refresh();
                    if (pagerBeans.size() > 0) {
                        viewPager.setCurrentItem(0);
                    }
                    handleView.showContent();
                    presenter.sendMobileCount(new CommonMobileCountBody().appendPath("l"));
                    presenter.requestPopupCheck();
                    showPopup();
                } else if (force) {
                    handleView.showError();
                } else {
                    handleView.showLoading();
                    presenter.requestInit();
                }
                break;
            default:
                handleView.showLoading();
                presenter.requestInit();
                break;
        }
    }

    /**
     * An unknown id leaves the current page unchanged. A known one is shown without animation.
     */
    public void selectTab(String id) {
        int index = moreAdapter.indexOfTab(id);

        if (index != -1) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public void resetTab() {
        if (pagerAdapter.getCount() > 0) {
            pagerAdapter.recyclePager(0);
        }
    }


    @Override
    public boolean isPagerView(View view) {
        return view == rootView;
    }

    @Override
    public void createView(Context context, ViewGroup parent) {
        rootView = ViewUtils.inflate(parent, R.layout.pager_main_home);
        ButterKnife.bind(this, rootView);
        firstLoad = true;

        // The status bar height is looked up by resource name. If it is not found the id is 0, and
        // no padding is added.
        int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            topBarContainer.setPadding(0, context.getResources().getDimensionPixelSize(statusBarHeightId), 0, 0);
        }
        topBarContainer.setBackgroundResource(R.drawable.bg_gradient_orange_red);
        topBarSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mobileCountBundle = new Bundle();
                mobileCountBundle.putSerializable("mobileCountBody",
                        new CommonMobileCountBody().setFirstLevel(10).setSecondLevel(40).appendPath("l"));
                presenter.openSearch(mobileCountBundle);
            }
        });
        topBarService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserModule.getCurrentUser().isLoggedIn()) {
                    presenter.openService();
                } else {
                    presenter.goLogin();
                }
            }
        });
        topImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicBean topicBean = (TopicBean) v.getTag(R.id.dataId);
                if (topicBean != null && presenter != null) {
                    presenter.openTopic(topicBean, new CommonMobileCountBody()
                            .setFirstLevel(10)
                            .setSecondLevel(10)
                            .setThirdLevel(30)
                            .appendPath("l")
                            .appendPath(topicBean.getTopicId()));
                }
            }
        });
        pagerAdapter = new HomePagerAdapter(presenter);
        viewPager.setAdapter(pagerAdapter);
        pagerIndicator.setViewPager(viewPager);
        handleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleView.showLoading();
                presenter.retryInit();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stub view is wired only once per created view. createView resets firstLoad
                // for each new view. The adapter is set again on every open.
                View inflateView = handleView.showChild(R.id.pager_main_home_moreContainerStub);

                if (firstLoad) {
                    closeButton = inflateView.findViewById(R.id.view_home_more_close);
                    moreGrid = (GridView) inflateView.findViewById(R.id.view_home_more_grid);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleView.showContent();
                        }
                    });
                    firstLoad = false;
                }
                moreGrid.setAdapter(moreAdapter);
            }
        });
        moreAdapter = new HomeMoreAdapter(new HomeMoreAdapter.Callback() {
            @Override
            public void onItemClick(int position, TabBean bean) {
                handleView.showContent();
                // The +1 skips the default page at index 0.
                viewPager.setCurrentItem(position + 1);
            }
        });
        handleView.showLoading();
    }

    @Override
    public void attachView(ViewGroup parent) {
        parent.addView(rootView);
    }

    @Override
    public void detachView(ViewGroup parent) {
        super.detachView(parent);
        parent.removeView(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to an error state starts a new init attempt automatically.
        if ("Error".equals(handleView.getCurrentTag())) {
            handleView.showLoading();
            presenter.retryInit();
        }
        if (popup != null) {
            popup.setVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (popup != null) {
            popup.setVisible(false);
        }
    }

    @Override
    public void saveState(Bundle out) {
        out.putParcelable("HomePager_ViewPager", viewPager.onSaveInstanceState());
        out.putString("HomePager_CurrentState", handleView.getCurrentTag());
    }

    @Override
    public void restoreState(Bundle saveState) {
        super.restoreState(saveState);
        SysInitModule sysInitModule = SysInitModule.getInstance();
        int stage = sysInitModule.getStage();
        int flags = sysInitModule.getLoadedFlags();

        if (saveState != null) {
            // The class loader is needed to unmarshal ViewPager.SavedState from the bundle.
            saveState.setClassLoader(ViewPager.SavedState.class.getClassLoader());
            viewPager.onRestoreInstanceState(saveState.getParcelable("HomePager_ViewPager"));
            pagerIndicator.refresh();
            pagerAdapter.notifyDataSetChanged();
            // While init is still at stage 1, loading is shown in place of the saved state tag.
            if (stage == 1) {
                handleView.showLoading();
            } else {
                handleView.showState(saveState.getString("HomePager_CurrentState"));
                showPopup();
            }
        } else {
            // force makes a failed stage show the error state rather than requesting again.
            applyState(flags, stage, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbind, all bound view fields are null. Nothing later may touch them.
        ButterKnife.unbind(this);
        pagerAdapter.recycleAll();
    }

    /**
     * Builds the platform list for the search hint. For example, with both flags on, the result is
     * "淘宝/天猫/京东/拼多多".
     */
    private String buildPlatformTips(SysInitEntity entity) {
        StringBuilder platform = new StringBuilder();
        platform.append("淘宝/天猫");
        if (entity.getListJD()) {
            platform.append("/京东");
        }
        if (entity.getListPdd()) {
            platform.append("/拼多多");
        }
        return platform.toString();
    }
}
