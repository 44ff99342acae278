/*
 * Shows the limited-time sale screen. It asks the server for the current time and for the sale
 * sessions together. Once both answers are in, it picks one session, fills in its title, loads
 * that session's goods into GoodsView and starts a one-second tick. The tick moves a countdown
 * based on server time and rotates the hot products in the list's header row. That header is a
 * LimitKillCarouselBean added to each result bundle, drawn by the nested view-holder picker and
 * updated in place; loadSessions resets all of this and is also the retry path.
 */
package com.lanravo.apps.android.base.ui.limitkill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dataset.other.LimitKillCarouselBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.request.GetTQGProductDistributeRequest;
import com.lanravo.apps.android.base.request.GetTaoBaoTimeRequest;
import com.lanravo.apps.android.base.ui.goods.GoodsView;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.GoodsViewHolderPicker;
import com.lanravo.apps.android.base.ui.goods.IGoodListCallback;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.ui.limitkill.viewholders.LimitKillHeaderViewHolder;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.widgets.RecyclerRefreshView;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The limited-time sale. The server's time and its sale sessions ({"status": 0, "d": {"sessions":
 * [{"id", "title", "start", "end"}], "hot": [products]}}) give the session on now (or the next
 * one) and its countdown; the session's goods list under a header whose hot products change every
 * ten seconds.
 */
public class LimitKillUI extends BaseUI implements IGoodListCallback {

    /**
     * These are the state ids under which the time and session answers reach the observers
     * registered in initContent.
     */
    private static final String STATE_TIME = "s_time";
    private static final String STATE_SESSIONS = "s_sessions";
    /** Hot products the header shows at a time. */
    private static final int HEADER_COUNT = 4;

    private TextView sessionTxt;
    private TextView countDownTxt;
    private GoodsView goodsView;

    private final StateRecord stateRecord = StateRecord.a(LimitKillUI.class);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The server's time and the elapsed-realtime it was read at. */
    private Long serverTime;
    /**
     * elapsedRealtime does not jump when the wall clock is changed, so currentServerTime keeps
     * counting steadily from the server's reading.
     */
    private long serverTimeAt;
    /**
     * sessions holds the answer's d object. Together with sessionsFailed it tells onDataReady
     * whether the session answer has come: null and false means it is still pending.
     */
    private JSONObject sessions;
    private boolean sessionsFailed;

    /**
     * These are compared directly with currentServerTime(), so they must use the same clock and
     * unit.
     */
    private long sessionStart;
    private long sessionEnd;

    private List<ProductBean> hotProducts;
    /**
     * Index in hotProducts where the next header batch begins; it is kept below hotProducts.size()
     * once hot products exist.
     */
    private int hotOffset;
    private LimitKillCarouselBean carouselBean;

    /**
     * Runs once at once from onDataReady, then reposts itself every second on the main thread
     * until loadSessions or onDestroy removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateCountDown();
            updateCarousel();
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setContentLayout(R.layout.ui_limit_kill).setActionBarLayout(R.layout.actionbar_title_back);
    }

    @Override
    protected void initContent(Bundle bundle) {
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.s7_limit_kill_title);
        sessionTxt = (TextView) findViewById(R.id.ui_limit_kill_sessionTxt);
        countDownTxt = (TextView) findViewById(R.id.ui_limit_kill_countDownTxt);
        goodsView = (GoodsView) findViewById(R.id.ui_limit_kill_goodsView);

        // The list's retry reloads both the time and the sessions, not only the goods.
        goodsView.setup(new GoodsViewBuilder()
                .setViewHolderPicker(new LimitKillViewHolderPicker())
                .setListCallback(this)
                .setShowType(4)
                .setHasRefreshView(false)
                .setRetryAction(new Runnable() {
                    @Override
                    public void run() {
                        loadSessions();
                    }
                }));

        stateRecord.a(observer(STATE_TIME, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                // The value may arrive as any Number; it is widened to long.
                if ((Boolean) args[0] && args[1] instanceof Number) {
                    serverTime = ((Number) args[1]).longValue();
                } else {
                    // Without the server's time the device's stands in.
                    serverTime = System.currentTimeMillis();
                }
                // Recorded together with serverTime so currentServerTime can add the time passed
                // since this moment.
                serverTimeAt = SystemClock.elapsedRealtime();
                onDataReady();
            }
        }));
        stateRecord.a(observer(STATE_SESSIONS, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                JSONObject json = (Boolean) args[0] ? (JSONObject) args[1] : null;
                // Only status 0 with a non-null d counts as success. Anything else, including a
                // failed request, marks the sessions as failed so onDataReady does not keep
                // waiting.
                if (json != null && json.getIntValue("status") == 0 && json.getJSONObject("d") != null) {
                    sessions = json.getJSONObject("d");
                    sessionsFailed = false;
                } else {
                    sessions = null;
                    sessionsFailed = true;
                }
                onDataReady();
            }
        }));
        loadSessions();
    }

    private static ObserverBuilder observer(String stateId, BaseObserver observer) {
        ObserverBuilder builder = new ObserverBuilder();
        builder.a(stateId);
        builder.a(false);
        builder.b(2);
        builder.a(0);
        builder.a(observer);
        return builder;
    }

    private void loadSessions() {
        // Clearing both answers makes onDataReady wait for the new pair, and removing the tick
        // stops the countdown and carousel until then.
        serverTime = null;
        sessions = null;
        sessionsFailed = false;
        handler.removeCallbacks(tick);
        goodsView.showLoading();

        GetTaoBaoTimeRequest timeRequest = new GetTaoBaoTimeRequest();
        timeRequest.setStateRecord(stateRecord);
        timeRequest.setStateId(STATE_TIME);
        HttpModule.newCall(timeRequest);

        GetTQGProductDistributeRequest sessionRequest = new GetTQGProductDistributeRequest();
        sessionRequest.setStateRecord(stateRecord);
        sessionRequest.setStateId(STATE_SESSIONS);
        HttpModule.newCall(sessionRequest);
    }

    /**
     * Once both answers are in: the session on now, else the next one today, else the last one.
     */
    private void onDataReady() {
        // Returns until the time has arrived and the session answer has either arrived or failed.
        // Both observers call this, so whichever answer comes second carries on.
        if (serverTime == null || (sessions == null && !sessionsFailed)) {
            return;
        }
        JSONArray list = sessions != null ? sessions.getJSONArray("sessions") : null;
        // A failed session answer reaches this branch too, since sessions is null, and the tick is
        // not started.
        if (list == null || list.size() == 0) {
            goodsView.showEmpty();
            return;
        }
        long now = currentServerTime();
        JSONObject chosen = null;
        for (int i = 0; i < list.size(); i++) {
            JSONObject session = list.getJSONObject(i);
            // start is inclusive and end exclusive, so a session ending at 12:00 and one starting
            // at 12:00 never both match; the first match in list order wins.
            if (session.getLongValue("start") <= now && now < session.getLongValue("end")) {
                chosen = session;
                break;
            }
        }
        if (chosen == null) {
            // No session is running, so this takes the one with the smallest start after now. With
            // sessions 10:00–12:00 and 14:00–16:00 at 13:00, the 14:00 one is chosen.
            for (int i = 0; i < list.size(); i++) {
                JSONObject session = list.getJSONObject(i);
                if (session.getLongValue("start") > now && (chosen == null || session.getLongValue("start") < chosen.getLongValue("start"))) {
                    chosen = session;
                }
            }
        }
        if (chosen == null) {
            // All sessions are over (after 16:00 in that example), so the last one in list order
            // is shown and its countdown reads as ended.
            chosen = list.getJSONObject(list.size() - 1);
        }
        sessionStart = chosen.getLongValue("start");
        sessionEnd = chosen.getLongValue("end");
        sessionTxt.setText(chosen.getString("title"));

        hotProducts = new ArrayList<>();
        // sessions is non-null here, since list came from it; each hot entry is parsed from its
        // JSON string into a ProductBean.
        JSONArray hot = sessions.getJSONArray("hot");
        if (hot != null) {
            for (int i = 0; i < hot.size(); i++) {
                ProductBean product = new ProductBean();
                product.parseJSON(hot.getString(i));
                hotProducts.add(product);
            }
        }
        hotOffset = 0;
        // The new bean becomes the header that onResultBundle adds when the goods answer comes in.
        carouselBean = nextCarousel();

        // The chosen session's id goes to the goods request as a tqg parameter.
        goodsView.setOtherParams("tqg=" + chosen.getIntValue("id"));
        goodsView.loadData();
        // Removing before running keeps a single tick chain even when onDataReady runs again after
        // a retry.
        handler.removeCallbacks(tick);
        tick.run();
    }

    private long currentServerTime() {
        // Server time now is the server reading plus the time elapsed since it: a reading of
        // 1,000,000 taken at elapsedRealtime 5,000 and called at 8,000 gives 1,003,000.
        return serverTime + (SystemClock.elapsedRealtime() - serverTimeAt);
    }

    private void updateCountDown() {
        long now = currentServerTime();
        // Before the start the text counts down to the start, during the session it counts to the
        // end, and after the end it shows a fixed ended message.
        if (now < sessionStart) {
            countDownTxt.setText("距开抢 " + formatDuration(sessionStart - now));
        } else if (now < sessionEnd) {
            countDownTxt.setText("距本场结束 " + formatDuration(sessionEnd - now));
        } else {
            countDownTxt.setText("本场已结束");
        }
    }

    static String formatDuration(long millis) {
        // Truncates to whole seconds: 3,723,500 ms is 3723 s, shown as 01:02:03. Hours are not
        // wrapped, so 100 hours show as 100:00:00.
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * The next hot products after the ones shown, counted down from now.
     */
    private LimitKillCarouselBean nextCarousel() {
        LimitKillCarouselBean bean = new LimitKillCarouselBean();
        // With no hot products the bean is in the error state, which updateCarousel never rotates.
        if (hotProducts == null || hotProducts.isEmpty()) {
            bean.status = LimitKillCarouselBean.STATUS_ERROR;
            return bean;
        }
        List<ProductBean> batch = new ArrayList<>();
        // Takes up to HEADER_COUNT items, wrapping around. With 6 products the first batch is 0–3
        // and the next is 4, 5, 0, 1; with 3 products each batch is all 3.
        for (int i = 0; i < Math.min(HEADER_COUNT, hotProducts.size()); i++) {
            batch.add(hotProducts.get((hotOffset + i) % hotProducts.size()));
        }
        // The offset moves by the batch size modulo the count: 0+4=4, then (4+4)%6=2.
        hotOffset = (hotOffset + batch.size()) % hotProducts.size();
        bean.status = LimitKillCarouselBean.STATUS_CONTENT;
        bean.productBeanList = batch;
        bean.startTime = SystemClock.elapsedRealtime();
        bean.isChanged = true;
        bean.refreshRemainedTime();
        return bean;
    }

    private void updateCarousel() {
        // There is nothing to rotate before the first batch exists or while it is in the error
        // state.
        if (carouselBean == null || carouselBean.status != LimitKillCarouselBean.STATUS_CONTENT) {
            return;
        }
        if (carouselBean.refreshRemainedTime() == 0) {
            // The next batch takes the header's place in the list.
            LimitKillCarouselBean next = nextCarousel();
            // Copies the new batch into the existing bean because that same object is the one
            // onResultBundle put in the list and the one refreshItem is passed.
            carouselBean.productBeanList = next.productBeanList;
            carouselBean.startTime = next.startTime;
            carouselBean.remainedTime = -1;
            carouselBean.refreshRemainedTime();
            carouselBean.isChanged = true;
        }
        // The header is in the list once the session's first page is shown.
        if (goodsView.isContentState()) {
            goodsView.refreshItem(carouselBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tick is removed so no update runs on this destroyed screen.
        handler.removeCallbacks(tick);
        stateRecord.a();
        goodsView.recycle();
    }

    // The goods list's callbacks.

    @Override
    public void onResultBundle(ResultBundle resultBundle) {
        // Each result from the goods list gets the current carousel bean as its extra list, so the
        // header row comes with the goods; before any bean exists the extra list is empty.
        List<Serializable> header = new ArrayList<>();
        if (carouselBean != null) {
            header.add(carouselBean);
        }
        resultBundle.extraList = header;
        resultBundle.sortMode = -2;
        goodsView.handleResult(resultBundle, true);
    }

    @Override
    public void onProductClick(ProductBean product) {
        OpenMethodUtils.openProduct(this, product, new CommonMobileCountBody());
    }

    @Override
    public void onEvent(int event, Object... args) {
        // The header's error view asks for the hot products again.
        if (event == 1) {
            loadSessions();
        }
    }

    @Override
    public void onEvent(int event, int value1, int value2, int value3) {
    }

    @Override
    public void onResult(int code, ResultBundle resultBundle, JSONObject json) {
    }

    @Override
    public void onListReady(RecyclerRefreshView refreshView, RecyclerView recyclerView) {
    }

    @Override
    public void onParamsChanged(HashMap<String, String> params) {
    }

    @Override
    public void onBundleUpdated(ResultBundle resultBundle) {
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    /**
     * The sale's header row; the goods go to the goods list's own cards.
     */
    static class LimitKillViewHolderPicker extends GoodsViewHolderPicker {
        private static final int TYPE_HEADER = 1;

        @Override
        protected int getViewType(Object item) {
            return item instanceof LimitKillCarouselBean ? TYPE_HEADER : super.getViewType(item);
        }

        @Override
        protected boolean isFullSpan(int viewType) {
            // Every view type spans the full row, goods cards included.
            return true;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_HEADER ? new LimitKillHeaderViewHolder(parent, getCallback()) : super.createViewHolder(parent, viewType);
        }

        @Override
        protected void bindViewHolder(RecyclerView.ViewHolder holder, int viewType, Object item) {
            if (viewType == TYPE_HEADER) {
                ((LimitKillHeaderViewHolder) holder).bindCarousel((LimitKillCarouselBean) item);
            } else {
                super.bindViewHolder(holder, viewType, item);
            }
        }
    }
}
