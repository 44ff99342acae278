/*
 * Drives the home feed page: it inflates a GoodsView list, gives it a home row picker and this
 * pager as its callback, and turns the loaded init data (brand config plus the user's income and
 * awards) into an ordered list of rows. When the list finishes a load, onResultBundle or
 * refreshGoods rebuilds the rows with buildItemList, which also keeps a snapshot in dataList for
 * later in-place updates. updateLimitKill runs a small state machine over the flash-sale rows in
 * that snapshot: it asks the presenter for data and redraws the row when results or timer ticks
 * arrive. Row clicks arrive as onEvent codes and become presenter calls, most of them carrying a
 * count body for tracking. createView must run before attachView and the lifecycle calls, since
 * they all use goodsView.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.CountDownHelperBean;
import com.lanravo.apps.android.base.dataset.award.ReimburseAwardData;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.brand.BannerBean;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;
import com.lanravo.apps.android.base.dataset.brand.FourTopicFrameBean;
import com.lanravo.apps.android.base.dataset.brand.HomeCategoryBean;
import com.lanravo.apps.android.base.dataset.brand.LimitKillBean;
import com.lanravo.apps.android.base.dataset.brand.NewUserFrameBean;
import com.lanravo.apps.android.base.dataset.brand.SpliceFrameBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.brand.VideoTopicBean;
import com.lanravo.apps.android.base.dataset.community.AliArticleListBean;
import com.lanravo.apps.android.base.dataset.community.ArticleListBean;
import com.lanravo.apps.android.base.dataset.other.LatestMsgBean;
import com.lanravo.apps.android.base.dataset.other.LimitCarouselResultBean;
import com.lanravo.apps.android.base.dataset.other.LimitKillCarouselBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.TQGBean;
import com.lanravo.apps.android.base.dataset.other.TQGResultBean;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.ui.goods.GoodsView;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.IGoodListCallback;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.ui.main.MainPresenterPager;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewbean.FourTopicFrameBeanBag;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewbean.NewUserFrameBeanBag;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewbean.SplitBean;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrandPager extends MainPresenterPager<PagerBean> implements IGoodListCallback {

    private GoodsView goodsView;
    /**
     * Snapshot of the rows from the last buildItemList, and null until the first build. It holds
     * the same bean objects as the list given to goodsView, so changing a bean here changes the
     * row that is shown.
     */
    private List<Serializable> dataList;

    /**
     * True between onResume and detachView. Failed limit kill loads are retried only while it is
     * set.
     */
    private boolean resumed = false;

    public BrandPager(PagerBean bean) {
        super(bean);
    }

    @Override
    public boolean isPagerView(View view) {
        // Compares by identity: only the exact view inflated by createView counts as this pager's
        // view.
        return view == this.goodsView;
    }

    @Override
    public void createView(Context activity, ViewGroup listPool) {
        this.goodsView = (GoodsView) ViewUtils.inflate(listPool, R.layout.pager_main_home_container);
    }

    @Override
    public void attachView(ViewGroup listPool) {
        // Setup runs before initList, so the list is built with the home picker and with this
        // pager as its callback for results, loading changes and clicks.
        this.goodsView.setup(new GoodsViewBuilder().setViewHolderPicker(new HomeViewHolderPicker()).setListCallback(this));
        this.goodsView.initList();
        listPool.addView(this.goodsView);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // Resuming starts a load only when the list is in show state 1.
        if (this.goodsView.getCurrentShowState() == 1) {
            this.goodsView.loadData();
        }
    }

    @Override
    public void detachView(ViewGroup listPool) {
        super.detachView(listPool);
        // Cleared before the view is removed, so the resumed-only retries in updateLimitKill stop
        // while the pager is detached.
        this.resumed = false;
        listPool.removeView(this.goodsView);
        this.goodsView.recycle();
    }

    @Override
    public void saveState(Bundle outState) {
        this.goodsView.saveState(outState);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // A null bundle means there is nothing to restore, so a fresh load starts instead.
        if (savedInstanceState != null) {
            this.goodsView.restoreState(savedInstanceState);
        } else {
            this.goodsView.loadData();
        }
    }

    @Override
    public void onDestroy() {
        this.goodsView.recycle();
        super.onDestroy();
    }

    public void refreshGoods() {
        // Rebuilds rows only while the list is in show state 2 and SysInitModule reports flag 3;
        // otherwise the call does nothing. Whether the ticker row appears follows the presenter's
        // current mobile check setting.
        if (this.goodsView.getCurrentShowState() == 2 && SysInitModule.hasFlag(3)) {
            this.goodsView.setDataList(this.buildItemList(this.presenter.canMobileCheckOn()));
        }
    }

    public void updateItem(Serializable serializable) {
        // There is nothing to refresh before the first buildItemList has set dataList.
        if (this.goodsView.getCurrentShowState() == 2 && this.dataList != null) {
            this.goodsView.refreshItem(serializable);
        }
    }

    /**
     * Moves every LimitKillBean in dataList forward one step. Row status 0 requests a load and
     * moves to 1; status 1 waits for data, then moves to 2 on success or 3 on failure; status 3
     * retries while resumed. A row in status 2 runs the same kind of cycle on its carousel. A call
     * with both arguments null, as buildItemList makes, starts the pending loads and acts as a
     * timer tick.
     */
    public void updateLimitKill(TQGResultBean data, LimitCarouselResultBean resultBean) {
        try {
            if (this.dataList != null) {
                LimitKillBean limitKillBean = null;
                // Set when a row must be redrawn. Only the last LimitKillBean seen in the loop is
                // redrawn.
                boolean flag = false;
                Iterator<Serializable> iterator = this.dataList.iterator();
                while (iterator.hasNext()) {
                    Serializable serializable = iterator.next();
                    if (serializable instanceof LimitKillBean) {
                        limitKillBean = (LimitKillBean) serializable;
                        switch (limitKillBean.status) {
                            case 0:
                                // Moving to 1 before the request means a later call with no data
                                // does not ask again while the load is pending.
                                limitKillBean.status = 1;
                                this.presenter.loadLimitKill();
                                break;
                            case 1:
                                // A null data, such as a timer tick, leaves the row waiting.
                                if (data != null) {
                                    if (data.success) {
                                        limitKillBean.status = 2;
                                        limitKillBean.tqgBean = data.tqgBean;
                                        // The carousel is replaced, and its first page is
                                        // requested with the page number kept on the row.
                                        limitKillBean.limitKillCarouselBean = new LimitKillCarouselBean();
                                        this.presenter.loadLimitKillCarousel(0L, limitKillBean.currentHeaderPageNum);
                                        flag = true;
                                    } else {
                                        limitKillBean.status = 3;
                                        flag = true;
                                    }
                                }
                                break;
                            case 2:
                                TQGBean tqgBean = limitKillBean.tqgBean;
                                LimitKillCarouselBean carouselBean = limitKillBean.limitKillCarouselBean;
                                switch (limitKillBean.limitKillCarouselBean.status) {
                                    case 0:
                                        if (resultBean != null) {
                                            if (resultBean.success) {
                                                // Page number for the next carousel request: 0 when
                                                // more are reported, else totalCount + 1. For
                                                // example, hasMore false with totalCount 4 gives 5.
                                                limitKillBean.currentHeaderPageNum = resultBean.hasMore ? 0 : resultBean.totalCount + 1;
                                                // A new bean replaces the old one rather than
                                                // editing it. startTime uses
                                                // SystemClock.elapsedRealtime, which wall clock
                                                // changes do not move.
                                                LimitKillCarouselBean bean = new LimitKillCarouselBean();
                                                bean.status = 2;
                                                bean.startTime = SystemClock.elapsedRealtime();
                                                bean.productBeanList = resultBean.productList;
                                                bean.isChanged = true;
                                                bean.refreshRemainedTime();
                                                limitKillBean.limitKillCarouselBean = bean;
                                                this.presenter.startLimitKillTimer();
                                            } else {
                                                // A failed carousel load keeps the old bean and
                                                // marks it 1, so it is retried on a later call while
                                                // resumed.
                                                carouselBean.status = 1;
                                            }
                                            flag = true;
                                        }
                                        break;
                                    case 1:
                                        if (this.resumed) {
                                            carouselBean.status = 0;
                                            flag = true;
                                            this.presenter.loadLimitKillCarousel(0L, limitKillBean.currentHeaderPageNum);
                                        }
                                        break;
                                    case 2:
                                        // Only calls without a carousel result count as ticks.
                                        // Each tick recomputes the remaining time and redraws the
                                        // row.
                                        if (resultBean == null) {
                                            long time = carouselBean.refreshRemainedTime();
                                            if (time != 0) {
                                                flag = true;
                                            } else {
                                                // At zero the timer stops, the next page is
                                                // requested, and the carousel goes back to status 0
                                                // to wait for the result.
                                                flag = true;
                                                this.presenter.stopLimitKillTimer();
                                                this.presenter.loadLimitKillCarousel(0L, limitKillBean.currentHeaderPageNum);
                                                carouselBean.status = 0;
                                            }
                                        }
                                        break;
                                }
                                break;
                            case 3:
                                if (this.resumed) {
                                    limitKillBean.status = 1;
                                    flag = true;
                                    this.presenter.loadLimitKill();
                                }
                                break;
                        }
                    }
                }
                // Redraws the last row touched. If dataList holds no flash-sale row at all, the
                // presenter's timer is stopped.
                if (flag) {
                    this.updateItem(limitKillBean);
                } else if (limitKillBean == null) {
                    this.presenter.stopLimitKillTimer();
                }
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Adds rows in a fixed order: banner, ticker, category, latest message, then the normal
     * topics. Each optional row is added only when its data exists.
     */
    private List<Serializable> buildItemList(boolean canMobileCheckOn) {
        CopyOnWriteArrayList<Serializable> dataList = new CopyOnWriteArrayList<>();
        SysInitModule sysInitModule = SysInitModule.getInstance();
        UserModule userModule = UserModule.getInstance();
        BrandBean brandBean = sysInitModule.getBrandBean();
        UserEntity userEntity = userModule.getUserEntity();
        IncomeEntity incomeEntity = userModule.getIncomeEntity();

        //  Banner
        BannerBean bannerBean = brandBean.getBanner();
        if (bannerBean != null) {
            dataList.add(bannerBean);
        }
        //  滚动条显示
        AwardData awardData = null;
        // The ticker row is built only while mobile check is on. onEvent code 10 with false turns
        // it off and rebuilds.
        if (canMobileCheckOn && incomeEntity != null) {
            // The ticker row holds the text lines shown in rotation, taken from the user's awards
            // or asset summary.
            FloatUserInfoBean data = new FloatUserInfoBean();
            List<AwardData> resultList = incomeEntity.getAwards();
            // && binds before ||, so the ticker needs a non-empty award list or assets. With
            // neither, no ticker row is added.
            if (resultList != null && resultList.size() != 0 || incomeEntity.hasAssets()) {
                List<String> items = new ArrayList<>();
                if (resultList == null || resultList.size() == 0) {
                    // With no awards, the ticker gets one summary line: the formatted total assets
                    // and the partner count taken from getSortOrder.
                    items.add(0, String.format(Locale.CHINA, "总资产 : %s 元\t 小伙伴 : %d 名",
                            StringUtils.formatPrice(incomeEntity.getScoreA().floatValue()), incomeEntity.getSortOrder()));
                } else {
                    // Hidden awards are left out, and the tips of the rest become ticker lines.
                    // The award with score type 51 (the last one, if there are several) is kept
                    // for the four-topic countdown below. For example, awards [A hidden, B type
                    // 51] give items [B.tips] and awardData B.
                    for (int i = 0, count = resultList.size(); i < count; i++) {
                        AwardData item = resultList.get(i);
                        if (!item.isHidden) {
                            if (item.scoreType == 51) {
                                awardData = item;
                            }
                            items.add(item.tips);
                        }
                    }
                }
                String[] finalItems = new String[items.size()];
                for (int i = 0; i < finalItems.length; i++) {
                    finalItems[i] = items.get(i);
                }
                data.setItems(finalItems);
                dataList.add(data);
            }
        }
        //  分类
        HomeCategoryBean homeCategoryBean = brandBean.getHomeCategory();
        if (homeCategoryBean != null) {
            dataList.add(homeCategoryBean);
        }
        //  最新消息，需有显示类型
        LatestMsgBean latestMsgBean = brandBean.getLatestMsg();
        if (latestMsgBean != null && latestMsgBean.showTypeList != null && latestMsgBean.showTypeList.length != 0) {
            dataList.add(latestMsgBean);
        }
        //  数据准备
        boolean readyToWithdraw = false;
        AwardData bonusAward = null;
        if (incomeEntity != null) {
            // Ready whenever scoreE and scoreB differ at all, in either direction. For example,
            // 12.5 and 10.0 give true.
            readyToWithdraw = incomeEntity.getScoreE().floatValue() - incomeEntity.getScoreB().floatValue() != 0.0F;
            // Award 73 takes priority over 85. onEvent code 20 tries them in the same order.
            bonusAward = incomeEntity.findAward(new int[]{73});
            if (bonusAward == null) {
                bonusAward = incomeEntity.findAward(new int[]{85});
            }
        }

        List<TopicBean> topicBeans = brandBean.getNormalTopics();
        int count = topicBeans.size();

        boolean normalContinuous = false;
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                TopicBean topicBean = topicBeans.get(i);
                //  显示类型13的专题在已有奖励或可提现时跳过
                if (topicBean.getAppShowType() == 13) {
                    if (bonusAward instanceof TaoAwardData) {
                        continue;
                    } else if (bonusAward instanceof ReimburseAwardData) {
                        ReimburseAwardData reimburseAwardData = (ReimburseAwardData) bonusAward;
                        if (reimburseAwardData.cutStatus == 0) {
                            continue;
                        }
                    }
                    if (incomeEntity != null && incomeEntity.isCanWithdraw()) {
                        continue;
                    }
                }
                if (topicBean instanceof SpliceFrameBean) {
                    dataList.add(topicBean);
                } else if (topicBean instanceof FourTopicFrameBean) {
                    FourTopicFrameBeanBag fourTopicFrameBeanBag = new FourTopicFrameBeanBag();
                    fourTopicFrameBeanBag.setFourTopicFrame((FourTopicFrameBean) topicBean);
                    // Only the score-type 51 award found for the ticker supplies a countdown, so
                    // with mobile check off no countdown is set.
                    if (awardData != null) {
                        CountDownHelperBean countDownHelper = awardData.countDownHelperBean;
                        if (countDownHelper != null) {
                            fourTopicFrameBeanBag.setCountDownHelper(countDownHelper);
                        }
                    }
                    // normalContinuous is never reset, so each four-topic bag after the first gets
                    // a SplitBean before it, even when other rows lie between. For example, [Four
                    // A, Splice S, Four B] gives [bag A, S, split, bag B].
                    if (normalContinuous) {
                        dataList.add(new SplitBean());
                    } else {
                        normalContinuous = true;
                    }
                    dataList.add(fourTopicFrameBeanBag);
                } else {
                    if (topicBean instanceof NewUserFrameBean) {
                        // && binds before ||: the frame shows when there is a bonus award, or when
                        // the user is not ready and the amount is under 10.0. For example, not
                        // ready with amount 5.0 and no bonus shows it, while ready with no bonus
                        // hides it. With no income entity the frame is dropped.
                        if (incomeEntity != null && (!readyToWithdraw && incomeEntity.getAmount() < 10.0 || bonusAward != null)) {
                            NewUserFrameBean bean = ((NewUserFrameBean) topicBean);
                            NewUserFrameBeanBag bag = new NewUserFrameBeanBag();
                            bag.setLabel(userEntity.getSessionId());
                            bag.setEnabled(incomeEntity.isEnabled());
                            bag.setNewUserFrame(bean);
                            bag.setDynamicChannel(bean.getDynamicChannel());
                            bag.setVideoTopic(bean.getVideoTopic());
                            bag.setTopic(bean.getTopic());
                            bag.setReady(readyToWithdraw);
                            bag.setDone(incomeEntity.isCanWithdraw());
                            bag.setBonusAward(bonusAward);
                            //  显示用户登录后的资产状态
                            if (userEntity.isLoggedIn()) {
                                List<AwardData> awardDataList = incomeEntity.getAwards();
                                // The award list is attached only for logged-in users with at
                                // least two awards.
                                if (awardDataList != null && awardDataList.size() >= 2) {
                                    bag.setAwards(awardDataList);
                                }
                            }
                            dataList.add(bag);
                        }
                    } else {
                        dataList.add(topicBean);
                    }
                }
            }
        }
        // The snapshot is an ArrayList copy of the row references. If copying throws, the built
        // list itself is kept.
        try {
            this.dataList = new ArrayList<>(dataList);
        } catch (Exception ignore) {
            this.dataList = dataList;
        }
        // Steps the flash-sale rows of the new snapshot with no results, which starts the first
        // load of any row still at status 0. This runs before the return, so the updated beans are
        // in the returned list.
        this.updateLimitKill(null, null);
        return dataList;
    }

    @Override
    public void onListReady(RecyclerRefreshView refreshView, RecyclerView recyclerView) {
        // Only pull-down is enabled; the pull-up handler below does nothing.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The indicator is dismissed at once, and the presenter's refresh supplies the new
                // data.
                refreshView.onRefreshComplete();
                if (BrandPager.this.presenter != null) {
                    BrandPager.this.presenter.refresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
    }

    @Override
    public void onResultBundle(ResultBundle resultBundle) {
        // Unless the loaded flags equal exactly 3, the result is not shown and the presenter
        // refreshes instead. This tests the whole value, unlike the hasFlag check in refreshGoods.
        if (SysInitModule.getInstance().getLoadedFlags() != 3) {
            if (this.presenter != null) {
                this.presenter.refresh();
            }
        } else {
            // The built rows go in as extraList and are handed back to the list with true.
            resultBundle.extraList = this.buildItemList(this.presenter.canMobileCheckOn());
            this.goodsView.handleResult(resultBundle, true);
        }
    }

    @Override
    public void onResult(int i, ResultBundle resultBundle, JSONObject object) {

    }

    @Override
    public void onBundleUpdated(ResultBundle resultBundle) {
        // Every result bundle for this pager gets sort mode -2: no filter bar.
        resultBundle.sortMode = -2;
    }

    @Override
    public void onLoadingChanged(boolean force) {
        // The force flag is ignored, and the same show-state and init checks as refreshGoods
        // apply. The next page is asked for while the list binds a row, so the feed is rebuilt
        // after that pass: the list may not change during it.
        this.goodsView.post(new Runnable() {
            @Override
            public void run() {
                refreshGoods();
            }
        });
    }

    @Override
    public void onParamsChanged(HashMap<String, String> bundle) {

    }

    @Override
    public void onProductClick(ProductBean productBean) {
        // Tracking body: page 10, module 10, action 60, with the picture URL and the product's
        // index and page as cidx and cpage. These are the same values as the product path of
        // onEvent codes 6 and 23, without the topic tag.
        CommonMobileCountBody body = new CommonMobileCountBody();
        this.presenter.openProduct(productBean, body.setPage(10).setModule(10).setAction(60)
                .setContent(productBean.getPicUrl()).put("cidx", String.valueOf(productBean.getIndex()))
                .put("cpage", String.valueOf(productBean.getPage())));
    }

    @Override
    public void onEvent(int code, Object... data) {
        // The length and types of data depend on the code. Each branch casts the entries it
        // expects, so a mismatched entry throws ClassCastException.
        switch (code) {
            case -21: {
                // Logs an article entry with its content id, then passes the article link to
                // showMessage.
                AliArticleListBean aliArticleListBean = (AliArticleListBean) data[0];
                this.presenter.sendMobileCount(new EAMobileCountBody().setActType("article").setAction("enter").put("contentId", aliArticleListBean.getContentId()));
                this.presenter.showMessage(aliArticleListBean.getLink());
                break;
            }
            case -20: {
                ArticleListBean articleListBean = (ArticleListBean) data[0];
                this.presenter.openArticle(articleListBean.getId());
                break;
            }
            case 1:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 11:
            case 14:
            case 16:
            case 26: {
                // All these codes open a topic, tracked as action 30 and tagged "l" plus the topic
                // idx.
                TopicBean topicBean = (TopicBean) data[0];
                this.presenter.openTopic(topicBean, new CommonMobileCountBody().setPage(10).setModule(10).setAction(30).addTag("l").addTag(topicBean.getIdx()));
                break;
            }
            case 6:
            case 23: {
                // For codes 6 and 23, data holds the product first and its topic second.
                ProductBean productBean = (ProductBean) data[0];
                TopicBean topicBean = (TopicBean) data[1];
                this.presenter.openProduct(productBean, new CommonMobileCountBody().setPage(10).setModule(10).setAction(60)
                        .addTag(topicBean.getIdx()).setContent(productBean.getPicUrl())
                        .put("cidx", String.valueOf(productBean.getIndex())).put("cpage", String.valueOf(productBean.getPage())));
                break;
            }
            case 9: {
                TopicBean topicBean = (TopicBean) data[0];
                // Show type 19 opens a category by the topic's cid instead of the topic.
                if (topicBean.getAppShowType() == 19) {
                    this.presenter.openCategory(String.valueOf(topicBean.getCid()));
                    break;
                }
                this.presenter.openTopic(topicBean, new CommonMobileCountBody().setPage(10).setModule(10).setAction(30).addTag("l").addTag(topicBean.getIdx()));
                break;
            }
            case 10:
                // true navigates to destination 3 with an empty string, where the other
                // navigate(3, ...) calls pass null.
                if ((Boolean) data[0]) {
                    presenter.navigate(3, "");
                } else {
                    this.presenter.setMobileCheckOn(false);
                    this.refreshGoods();
                }
                break;
            case 12:
                // Codes 12 and 13 differ only in the logged clickType.
                this.presenter.sendMobileCount(new EAMobileCountBody().setActType("countDown").setAction("click").put("clickType", "coolDown"));
                this.presenter.navigate(3, null);
                break;
            case 13:
                this.presenter.sendMobileCount(new EAMobileCountBody().setActType("countDown").setAction("click").put("clickType", "wait"));
                this.presenter.navigate(3, null);
                break;
            case 17:
                this.presenter.navigate(3, null);
                break;
            case 18:
                this.presenter.sendMobileCount(new EAMobileCountBody().setActType("newUserFrame").setAction("click"));
                this.presenter.navigate(3, null);
                break;
            case 19: {
                // The click is logged with the video topic's fields before the video plays.
                VideoTopicBean videoTopicBean = (VideoTopicBean) data[0];
                this.presenter.sendMobileCount(new EAMobileCountBody().setAction("openTopic")
                        .put("params", videoTopicBean.getParam())
                        .put("url", videoTopicBean.getOpenUrl())
                        .put("shopId", videoTopicBean.getShopId())
                        .put("openType", String.valueOf(videoTopicBean.getOpenType()))
                        .put("title", videoTopicBean.getTitle())
                        .put("topicId", String.valueOf(videoTopicBean.getIdx())));
                this.presenter.playVideo(videoTopicBean.getVideoParam(), videoTopicBean.getImgUrlT());
                break;
            }
            case 20: {
                TopicBean bean = (TopicBean) data[0];
                CommonMobileCountBody body = new CommonMobileCountBody().setPage(10).setModule(10).setAction(30).addTag("l").addTag(bean.getIdx());
                // The same body object is reused for the fallback call.
                if (!this.presenter.openAwardTopic(bean, body, 73)) {
                    this.presenter.openAwardTopic(bean, body, 85);
                }
                break;
            }
            case 21:
                // Checks login first, then permission. Without login the user is sent to log in;
                // without permission nothing happens. data holds the topic, product and award, in
                // that order.
                if (UserModule.getCurrentUser().isLoggedIn()) {
                    if (this.presenter.checkPermission()) {
                        TopicBean topicBean = (TopicBean) data[0];
                        ProductBean productBean = (ProductBean) data[1];
                        AwardData awardData = (AwardData) data[2];
                        CommonMobileCountBody body = new CommonMobileCountBody().setPage(10).setModule(10).setAction(30).addTag("l").addTag(topicBean.getIdx());
                        // Any award that is not a TaoAwardData is cast to ReimburseAwardData, and
                        // its cut info is put in the bundle under "reimburseCutInfo".
                        if (awardData instanceof TaoAwardData) {
                            productBean.setTaoAward(true);
                            this.presenter.openProduct(productBean, body);
                        } else {
                            productBean.setReimburse(true);
                            Bundle inData = new Bundle();
                            inData.putSerializable("reimburseCutInfo", ((ReimburseAwardData) awardData).reimburseCutInfo);
                            this.presenter.openReimburseProduct(productBean, body, inData);
                        }
                    }
                } else {
                    this.presenter.goLogin();
                }
                break;
            case 22:
                if (UserModule.getCurrentUser().isLoggedIn()) {
                    AwardData awardData = (AwardData) data[0];
                    // The same award is passed as both arguments.
                    this.presenter.showAwardDetail(awardData, awardData);
                } else {
                    this.presenter.goLogin();
                }
                break;
            case 24:
                String outerLink = (String) data[0];
                this.presenter.openLink(outerLink, null);
                break;
            case 1000:
                this.presenter.loadLimitKill();
                break;
            case 1001:
                // Code 1001 expects a boxed Long and a boxed Integer, which the casts unbox.
                this.presenter.loadLimitKillCarousel((long) data[0], (int) data[1]);
                break;
            case 1002:
                this.presenter.openLimitKill();
                break;
        }
    }

    @Override
    public void onEvent(int firstVisibleItem, int lastVisibleItem, int visibleItemCount, int maxCount) {

    }

}
