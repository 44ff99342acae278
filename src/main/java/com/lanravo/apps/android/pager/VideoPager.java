/*
 * Runs a vertical list of video cards that plays the card taking up the most visible height on
 * screen. init inflates the layout, binds views and wires the top-bar clicks. It also creates the
 * adapter, whose data callback switches between the loading, list and error panels, and registers
 * for events. After init, outside callers drive refresh, enterPage, exitPage, pause and resume.
 * lastPosition and lastViewHolder track the playing card, with -1 and null meaning none, and
 * scroll handling, event handling and these lifecycle calls all share them. When scrolling goes
 * idle, processScrollEnd picks the most visible card, recycles the old one and plays the new one
 * while the network is available.
 */
package com.lanravo.apps.android.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.H5;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.ui.main.adapters.BrandPagerAdapter;
import com.lanravo.apps.android.base.ui.search.SearchUI;
import com.lanravo.apps.android.base.utils.CompatUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.http.NetWorkUtil;
import com.lanravo.apps.android.util.EbUtils;
import com.lanravo.apps.android.util.EventMsg;
import com.lanravo.apps.android.util.PicassoUtil;
import com.lanravo.apps.android.util.ViewUtil;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPager {

    /**
     * Set by the adapter's refresh callback: true after a failed load and false after a successful
     * one.
     */
    public boolean netError = false;

    public Activity mActivity;

    @Bind(R.id.pager_brand_list)
    RecyclerView brandList;

    @Bind(R.id.view_topBar_container)
    LinearLayout topBar;
    @Bind(R.id.view_topBar_service)
    public LinearLayout paihang;
    @Bind(R.id.view_topBar_searchBar)
    public LinearLayout sousuo;
    @Bind(R.id.pager_brand_info_content)
    public LinearLayout info_content;

    @Bind(R.id.to_top)
    ImageView toTop;

    @Bind(R.id.pager_brand_topHolder)
    View pagerBrandTopHolder;

    private BrandPagerAdapter adapter;
    public View mRoot;
    public CustomApplication appMain;

    /**
     * Adapter position of the card currently playing, or -1 when none. It changes together with
     * lastViewHolder.
     */
    private int lastPosition = -1;
    private BrandPagerAdapter.ViewHolder_Normal lastViewHolder;
    /**
     * Results of the last findMaxPositionViewHolder run. maxPosition is -1 when that run found no
     * candidate.
     */
    private BrandPagerAdapter.ViewHolder_Normal maxViewHolder;
    private int maxPosition;


    private int pageStype;

    /**
     * Only stores references. The bound views stay null until init runs.
     */
    public VideoPager(Activity activity, int pageType) {
        this.mActivity = activity;
        this.appMain = CustomApplication.getInstance();
        this.pageStype = pageType;
    }


    /**
     * Builds the search hint from a fixed prefix, one extra store name for each true flag, and a
     * fixed suffix. With both flags false, only the prefix and suffix remain. It reads mRoot, so
     * init must have run first.
     */
    public void checkTopTips(boolean isJD, boolean isPDD) {

        StringBuilder builder = new StringBuilder("输入淘宝/天猫");
        if (isJD) {
            builder.append("/京东");
        }
        if (isPDD) {
            builder.append("/拼多多");
        }
        builder.append("商品名称");
        TextView topBarSearchBarTips = (TextView) mRoot.findViewById(R.id.view_topBar_searchBarTips);
        topBarSearchBarTips.setText(builder.toString());
    }

    /**
     * Must run before any method that touches views. Binding comes before the listeners and
     * adapter, because they read brandList, topBar and the other bound fields.
     */
    public void init(final ViewGroup container) {
        mRoot = ViewUtils.inflate(container, R.layout.pager_main_brand);
        ButterKnife.bind(this, mRoot);
        topBar.setBackgroundColor(CompatUtils.getColor(R.color.theme_red));

        paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the chat-room URL with the current user's mobile as uid, hideScore=1 and
                // the avatar, then opens it in WebActivity under the "jifen" extra.
                UserEntity u = UserModule.getCurrentUser();
                UrlBuilder builder = new UrlBuilder(H5.chatRoomUrl);
                builder.put("uid", u.getMobile()).put("hideScore", "1").put("avatar", u.getAvatar());
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("jifen", builder.build());
                intent.putExtra("hideClose", "true");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });

        // Shows the loading panel until the adapter reports its first refresh result.
        showRefreshing();

        // 如果存在，需要给toolbar设置marginTop为状态栏的高度
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is not found, so the margin is applied only when
        // a status bar height exists. The cast requires topBar's parent to be a RelativeLayout.
        // The holder gets the same height so the space above the bar is filled.
        if (resourceId > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            int statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
            lp.topMargin = statusBarHeight;
            topBar.setLayoutParams(lp);
            pagerBrandTopHolder.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lp.topMargin));
        }

        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Passes a CommonMobileCountBody with entry 30 and clickAt 40 to the search screen
                // as a serializable extra.
                bundle.putSerializable("mobileCountBody", new CommonMobileCountBody().setEntry(30).setClickAt(40));
                intent.setClass(mActivity, SearchUI.class);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });

        adapter = new BrandPagerAdapter(mActivity, new BrandPagerAdapter.OnAdapterCallbackListener() {
            @Override
            public void onFirstVideoShow(BrandPagerAdapter.ViewHolder_Normal holder) {
                // Records the first card shown as the playing card at position 0, so later scroll
                // and lifecycle calls can recycle or pause it.
                lastPosition = 0;
                lastViewHolder = holder;
            }

            @Override
            public void onFetchPictureListener(ImageView imageView, String videoUrl, Set<String> tagSet) {
                PicassoUtil.load(mActivity, videoUrl, imageView, null, tagSet);
            }

            @Override
            public boolean isWifiState() {
                return NetWorkUtil.isNetworkAvailable(mActivity);
            }

            @Override
            public boolean isScrolling() {
                // Any state other than idle, that is dragging or settling, counts as scrolling.
                return brandList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
            }
        }, new BrandPagerAdapter.OnDataResult() {
            @Override
            public void onRefresh(final boolean succeed) {
                // Posting to the UI thread keeps the panel and visibility changes on the main
                // thread, whichever thread reports the result.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (succeed) {
                            showList();
                            netError = false;
                        } else {
                            showError();
                            netError = true;
                        }
                    }
                });
            }

            public void onAddPage(boolean succeed) {

            }
        });

        brandList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Positions whose previews were already requested during the current scroll. It is
            // cleared on idle, so the next scroll requests them again.
            private HashSet<Integer> positionSet = new HashSet<>();

            // dy of the previous onScrolled call, or -1 before the first call of a scroll.
            // Previews load when speed drops by at most triggerDyDis. For example, lastDy 10 and
            // dy 9 gives 1, which loads; lastDy 10 and dy 5 gives 5, which skips.
            private int lastDy = -1;
            private int triggerDyDis = 2;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, previews load first, then the playing card is chosen, then the
                // per-scroll state is reset for the next gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 重新加载视频预览
                    loadPreviewPic(positionSet);
                    // 选择视频播放
                    processScrollEnd();
                    lastDy = -1;
                    positionSet.clear();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int bottom = recyclerView.getBottom();
                // Once isOutOfScreen reports the playing card past the list's bottom, that card is
                // recycled and nothing counts as playing until the next selection.
                if (lastPosition != -1 && lastViewHolder != null && lastViewHolder.isOutOfScreen(bottom)) {
                    lastPosition = -1;
                    lastViewHolder.recycle();
                    lastViewHolder = null;
                }

                // The back-to-top button shows whenever the first attached child is not adapter
                // position 0.
                if (recyclerView.getChildCount() > 0) {
                    if (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) != 0) {
                        toTop.setVisibility(View.VISIBLE);
                    } else {
                        toTop.setVisibility(View.GONE);
                    }
                }

                // 此处需要认为是停止了一般状态
                if (lastDy != -1 && lastDy - dy <= triggerDyDis) {
                    // 重新加载视频预览
                    loadPreviewPic(positionSet);
                }
                lastDy = dy;
            }
        });

        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps and then smooth-scrolls to position 0. It chooses the playing card
                // immediately rather than waiting for the idle callback.
                brandList.scrollToPosition(0);
                brandList.smoothScrollToPosition(0);

                processScrollEnd();
            }
        });

        // loadPreviewPic and findMaxPositionViewHolder cast the layout manager to
        // LinearLayoutManager, so it must remain one.
        brandList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        brandList.setAdapter(adapter);

        // Registration lets onEvent receive messages; unregisterEventBus undoes it.
        EbUtils.register(this);
    }

    /**
     * 刷新页面内容
     */
    public void refresh() {
        // Clears all playback tracking without recycling lastViewHolder, stops any fling and asks
        // the adapter to reload. The loading panel stays up until onRefresh reports a result.
        toTop.setVisibility(View.GONE);
        showRefreshing();

        lastViewHolder = null;
        lastPosition = -1;
        maxViewHolder = null;
        maxPosition = 0;
        brandList.stopScroll();
        adapter.reset();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg eventMsg) {
        switch (eventMsg.type) {
            case 107:
                // The cast requires the event data to be an Integer. A value of 2 selects and
                // plays the most visible card, recycling the previous card if it differs. Any
                // other value recycles the current card and clears tracking.
                int type = (int) eventMsg.data;
                if (type == 2) {
                    findMaxPositionViewHolder();
                    if (maxPosition != -1) {
                        if (lastViewHolder != null && lastViewHolder != maxViewHolder)
                            lastViewHolder.recycle();
                        lastPosition = maxPosition;
                        lastViewHolder = maxViewHolder;

                        if (NetWorkUtil.isNetworkAvailable(mActivity)) {
                            if (lastViewHolder != null)
                                lastViewHolder.play();
                        }
                    }
                }else{
                    if (lastPosition != -1 && lastViewHolder != null) {
                        lastViewHolder.recycle();
                        lastPosition = -1;
                        lastViewHolder = null;
                    }
                }
                break;
            // Only un-pauses the tracked card; the selection stays the same.
            case 108:
                resume();
                break;
        }
    }

    /**
     * Acts only while a card is tracked. setPaused changes its paused state without changing which
     * card is selected.
     */
    public void resume() {
        if (lastPosition != -1 && lastViewHolder != null) {
            lastViewHolder.setPaused(false);
        }
    }

    public void pause() {
        if (lastPosition != -1 && lastViewHolder != null) {
            lastViewHolder.setPaused(true);
        }
    }

    public void windowFocus() {

    }


    /**
     * 激活当前view
     */
    public void enterPage() {
        // Unlike processScrollEnd, this does not recycle any previously tracked card or compare
        // positions before replacing it.
        findMaxPositionViewHolder();
        if (maxPosition != -1) {
            lastPosition = maxPosition;
            lastViewHolder = maxViewHolder;

            if (NetWorkUtil.isNetworkAvailable(mActivity)) {
                if (lastViewHolder != null)
                    lastViewHolder.play();
            }
        }
    }

    /**
     * 退出当前界面
     */
    public void exitPage() {
        // Recycles the tracked card and clears tracking. When nothing is playing, nothing happens.
        if (lastPosition != -1 && lastViewHolder != null) {
            lastViewHolder.recycle();
            lastPosition = -1;
            lastViewHolder = null;
        }
    }

    /**
     * Calls loadPreview on each visible card holder whose position is not yet in set, adding each
     * position so repeat calls within one scroll skip it. A null set makes every visible card
     * load.
     */
    private void loadPreviewPic(HashSet<Integer> set) {
        LinearLayoutManager manager = (LinearLayoutManager) brandList.getLayoutManager();
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();

        // Returns early when first equals last, which includes both being -1 for an empty list, so
        // a single visible item is not previewed.
        if (firstVisibleItemPosition == lastVisibleItemPosition) return;

        for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition + 1; i++) {
            if (set != null) {
                if (set.contains(i))
                    continue;
                else
                    set.add(i);
            }
            // The child index is the position minus the first visible position; for example,
            // position 7 with first 5 is child 2.
            View child = brandList.getChildAt(i - firstVisibleItemPosition);
            if (child.getTag() instanceof BrandPagerAdapter.ViewHolder_Normal) {
                BrandPagerAdapter.ViewHolder_Normal vh = (BrandPagerAdapter.ViewHolder_Normal) child.getTag();
                vh.loadPreview();
            }
        }
    }

    /**
     * 寻找可视高度最大的View
     */
    private void findMaxPositionViewHolder() {
        LinearLayoutManager manager = (LinearLayoutManager) brandList.getLayoutManager();
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        // Each child's visible height is its top and bottom clamped to 0 and the list height. With
        // a height of 1000, a child spanning -200..300 scores 300 and one spanning 300..1200
        // scores 700, so the second wins. Ties keep the earlier position, because only a strictly
        // larger height replaces the current best.
        int viewBg = brandList.getHeight();

        int max = -1;
        // Resetting happens before the early return, so callers see -1 and null when the first and
        // last visible positions match.
        maxPosition = -1;
        maxViewHolder = null;

        if (firstVisibleItemPosition == lastVisibleItemPosition) return;

        for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition + 1; i++) {
            View crtView = brandList.getChildAt(i - firstVisibleItemPosition);
            if (crtView == null) continue;

            int viewTop = crtView.getTop();
            if (viewTop < 0) {
                viewTop = 0;
            }

            int viewBot = crtView.getBottom();
            if (viewBot > viewBg) {
                viewBot = viewBg;
            }

            int delta = viewBot - viewTop;
            if (delta > max) {
                max = delta;
                maxPosition = i;
                // A tag of a type other than ViewHolder_Normal would throw ClassCastException
                // here.
                maxViewHolder = (BrandPagerAdapter.ViewHolder_Normal) crtView.getTag();
            }
        }
    }

    private void processScrollEnd() {
        findMaxPositionViewHolder();
        // Switches only when the winner differs from the current card and has a holder. The old
        // holder is recycled before the new one plays. Offline, tracking still moves to the new
        // card but play is skipped.
        if (maxPosition != lastPosition && maxViewHolder != null) {
            if (lastViewHolder != null)
                lastViewHolder.recycle();

            lastPosition = maxPosition;
            lastViewHolder = maxViewHolder;

            if (NetWorkUtil.isNetworkAvailable(mActivity)) {
                lastViewHolder.play();
            }

        }
    }

    public void unregisterEventBus() {
        EbUtils.unregister(this);
    }

    /**
     * Each panel switch clears info_content first, so at most one loading or error view is ever
     * inside it.
     */
    private void showList() {
        info_content.setVisibility(View.GONE);
        brandList.setVisibility(View.VISIBLE);
        info_content.removeAllViews();
    }

    private void showRefreshing() {
        info_content.setVisibility(View.VISIBLE);
        brandList.setVisibility(View.GONE);
        info_content.removeAllViews();
        info_content.addView(ViewUtils.inflate(info_content, R.layout.view_loading));
    }

    private void showError() {
        info_content.setVisibility(View.VISIBLE);
        brandList.setVisibility(View.GONE);
        info_content.removeAllViews();
        View v = ViewUtil.createErrorView(mActivity);
        // Tapping the error view calls refresh, which shows loading again and resets the adapter.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
        info_content.addView(v);
    }
}
