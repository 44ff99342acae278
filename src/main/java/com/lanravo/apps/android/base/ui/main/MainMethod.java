/*
 * Serves the main screen's contract. It reads the user, the income and sysinit from the modules
 * held by the base class. It sends requests whose answers go to stateRecord under the state ids
 * s_1 to s_11. Each request gets stateRecord and a state id before it is handed to HttpModule,
 * while the two frame loaders decode images on the thread pool and pass their result to
 * stateRecord themselves. Withdrawals and settlements change the cached IncomeEntity in place, so
 * the screen shows the new figures before the next refresh. startTimer and stopTimer share the
 * handler and the ticking flag, and release stops the timer.
 */
package com.lanravo.apps.android.base.ui.main;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.ReimburseAwardData;
import com.lanravo.apps.android.base.dataset.brand.ActivityTabBar;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.brand.TreasureBox;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.dataset.other.LimitCarouselResultBean;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.TQGBean;
import com.lanravo.apps.android.base.dataset.other.WithDrawDialogBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.request.CashActionRequest;
import com.lanravo.apps.android.base.request.CheckSubscribeRequest;
import com.lanravo.apps.android.base.request.FinishJobRequest;
import com.lanravo.apps.android.base.request.GetTQGProductDistributeRequest;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.virtualightning.stateframework.state.StateRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The main screen's data: the user and income from UserModule, sysinit from SysInitModule, and the
 * requests whose answers go to MainPresenter's observers: s_1 withdrawal, s_2 settlement, s_3
 * income award, s_4 score award, s_5 finished job, s_6 the middle button's frames, s_7 the
 * treasure box's frames, s_8 the WeChat subscription, s_9 the limited-time sale, s_10 its
 * products, s_11 the sale's one-second tick.
 */
public class MainMethod extends ModuleMethod implements IMainContract.Method {

    /**
     * Bound to the main looper, so every tick runs on the UI thread, whichever thread started the
     * timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Hands s_11 to stateRecord and then posts itself again one second later, so once it starts it
     * repeats every second until stopTimer removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            stateRecord.a("s_11");
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Lets startTimer post only one tick chain: a second call while ticking adds nothing, and
     * stopTimer clears the flag so a later start posts again.
     */
    private boolean ticking;

    /**
     * Whether the home feed shows the income ticker; the feed turns it off.
     */
    private boolean mobileCheckOn = true;

    /**
     * The amount the last settlement moved into the balance, -1 until one succeeds.
     */
    private float settledAmount = -1;

    public MainMethod(CustomApplication app) {
        super(app);
    }

    // ---------------------------- user, income, sysinit ----------------------------

    @Override
    public UserEntity getUser() {
        return userModule.getUserEntity();
    }

    @Override
    public IncomeEntity getIncome() {
        return userModule.getIncomeEntity();
    }

    @Override
    public SysInitEntity getSysInit() {
        return sysInitModule.getCurrentSysInit();
    }

    @Override
    public WithDrawDialogBean getWithdrawDialog() {
        return getSysInit().getWithDrawDialog();
    }

    @Override
    public void refreshData() {
        userModule.refresh();
    }

    /**
     * Sends the user's binding again when it has not reached the server yet.
     */
    @Override
    public void resendUserBinding() {
        if (dataModule.isNeedUploadMdId()) {
            defaultStateRecordModule.bindUserInfo();
        }
    }

    @Override
    public void refreshSysInit(boolean force) {
        sysInitModule.refresh(force);
    }

    @Override
    public void loadCategory(int index) {
        sysInitModule.loadCategory(index);
    }

    @Override
    public boolean isFirstLaunch() {
        return dataModule.isFirstLaunch();
    }

    @Override
    public boolean shouldShowGuide() {
        return getSysInit().isGuideShown();
    }

    @Override
    public boolean isMobileCheckOn() {
        return mobileCheckOn;
    }

    @Override
    public void setMobileCheckOn(boolean on) {
        mobileCheckOn = on;
    }

    /**
     * True when the message id the income names is not the one last read.
     */
    @Override
    public boolean isNewMessage(String msgId) {
        // A null or empty id is never new; any other id is new unless it equals the one stored
        // under lastReadMsgId.
        return !TextUtils.isEmpty(msgId) && !msgId.equals(memento.getDefaultString("lastReadMsgId", ""));
    }

    @Override
    public void addSearchHistory(String keyword) {
        dataModule.addSearchHistory(keyword);
    }

    @Override
    public void uploadMobileCount(MobileCountBody mobileCount) {
        mobileCountModule.report(mobileCount);
    }

    /**
     * A link into the app: a product (its JSON under "content") or an article id.
     */
    @Override
    public Object resolveUri(Uri data) {
        if (data == null) {
            return null;
        }
        // content is checked first, so when a link carries both content and articleId the product
        // wins and the id is ignored; callers must check whether the result is a ProductBean, a
        // String or null.
        String content = data.getQueryParameter("content");
        if (!TextUtils.isEmpty(content)) {
            ProductBean product = new ProductBean();
            product.parseJSON(content);
            return product;
        }
        String articleId = data.getQueryParameter("articleId");
        return TextUtils.isEmpty(articleId) ? null : articleId;
    }

    /**
     * A topic opened by its index alone.
     */
    @Override
    public TopicBean getTopic(int position) {
        TopicBean topic = new TopicBean();
        topic.setIdx(position);
        return topic;
    }

    // ---------------------------- balances and withdrawal ----------------------------

    @Override
    public float getRedPacketAmount() {
        IncomeEntity income = getIncome();
        // A missing income and a null scoreB both read as 0, so the amount can be shown before the
        // first income arrives; the next three getters use the same fallback.
        return income == null || income.getScoreB() == null ? 0 : income.getScoreB();
    }

    @Override
    public float getSettledAmount() {
        return settledAmount;
    }

    @Override
    public float getCoinBalance() {
        IncomeEntity income = getIncome();
        return income == null || income.getDiscount() == null ? 0 : income.getDiscount();
    }

    @Override
    public float getPendingAmount() {
        IncomeEntity income = getIncome();
        return income == null ? 0 : (float) income.getAmount();
    }

    @Override
    public double getTotalAmount() {
        IncomeEntity income = getIncome();
        return income == null ? 0 : income.getProgress();
    }

    /**
     * Withdrawal needs a bound phone first.
     */
    @Override
    public boolean needsPhone() {
        // A null or an empty mobile both count as no phone; getUser is expected to return a user
        // here.
        return TextUtils.isEmpty(getUser().getMobile());
    }

    @Override
    public boolean hasPhone() {
        return !needsPhone();
    }

    @Override
    public void recordCashOut(float balance, String accountNum, String alipayUserId) {
        // money is the balance times 100, so 12.5 becomes 1250.0, while tag keeps the unscaled
        // balance with the request.
        CashActionRequest request = new CashActionRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_1");
        request.tag = balance;
        request.unionId = getUser().getUnionId();
        request.aliId = accountNum;
        request.realName = alipayUserId;
        request.money = balance * 100;
        httpModule.newBackupCall(request);
    }

    /**
     * The withdrawn amount leaves the balance and the withdrawal waits for review; the account is
     * kept for the next withdrawal dialog.
     */
    @Override
    public void recordWithdraw(float amount, String accountPh, String accountName) {
        // The account and the name are stored before the income check, so they are kept even when
        // no income is loaded yet.
        memento.putDefaultValue("lastCashAccount", accountPh);
        memento.putDefaultValue("lastCashName", accountName);
        IncomeEntity income = getIncome();
        if (income != null) {
            // Clamped at 0, so withdrawing 30 from 20 leaves 0, not -10; getRedPacketAmount reads
            // the same income, so a null scoreB counts as 0 here.
            income.setScoreB(Math.max(0, getRedPacketAmount() - amount));
            income.setMaxCount(1);
        }
    }

    @Override
    public void requestSettlement() {
        // SettlementRequest is an inner class, not a static one, so its onReceived can write
        // settledAmount and the cached income of this MainMethod.
        SettlementRequest request = new SettlementRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_2");
        request.url = new UrlBuilder(Http.receiveSettlementUrl).addParam("unionId", getUser().getUnionId()).build();
        httpModule.newBackupCall(request);
    }

    /**
     * Asks whether the user follows the WeChat account that pays withdrawals.
     */
    @Override
    public void checkSubscribe() {
        CheckSubscribeRequest request = new CheckSubscribeRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_8");
        request.unionId = getUser().getUnionId();
        HttpModule.newCall(request);
    }

    // ---------------------------- awards ----------------------------

    @Override
    public AwardData getAward(int position) {
        IncomeEntity income = getIncome();
        // Null until income is loaded; otherwise the lookup is left to IncomeEntity.findAward.
        return income == null ? null : income.findAward(position);
    }

    /**
     * Receives a score award (s_4).
     */
    @Override
    public void receiveScore(AwardData award) {
        sendReceive(Http.receiveScoreUrl, award, "s_4");
    }

    /**
     * Receives an income award (s_3).
     */
    @Override
    public void receiveIncome(AwardData award) {
        sendReceive(Http.receiveIncomeUrl, award, "s_3");
    }

    /**
     * Finishes the award's job (s_5); its link opens after.
     */
    @Override
    public void finishJob(AwardData award) {
        FinishJobRequest request = new FinishJobRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_5");
        request.tag = award;
        request.unionId = getUser().getUnionId();
        // The job is named by the award's dataId and scoreType, the same pair sendReceive puts in
        // its query, and the award itself travels with the request as tag.
        request.jobId = award.dataId;
        request.jobType = award.scoreType;
        HttpModule.newCall(request);
    }

    /**
     * A received award is done; the income is loaded again for the new balance.
     */
    @Override
    public void claimAward(AwardData award) {
        // The status is set on the AwardData object that was passed in, so any list holding that
        // object shows it as done at once; the refresh then asks for fresh income.
        award.status = 1;
        userModule.refresh();
    }

    @Override
    public void markAwardShown(AwardData award) {
        // Showing an award has the same effect as claiming it: status 1 and an income refresh.
        claimAward(award);
    }

    /**
     * The reimbursement's buying time is over: the income comes again with its new state.
     */
    @Override
    public void refreshIncome(ReimburseAwardData reimAward) {
        // The reimbursement itself is not read; only an income refresh is started.
        userModule.refresh();
    }

    private void sendReceive(String url, AwardData award, String stateId) {
        ReceiveRequest request = new ReceiveRequest();
        request.setStateRecord(stateRecord);
        request.setStateId(stateId);
        request.tag = award;
        // Only the income award (s_3) passes the whole JSON to onSuccess; every other state id
        // gets Boolean.TRUE.
        request.income = "s_3".equals(stateId);
        request.url = new UrlBuilder(url)
                .addParam("unionId", getUser().getUnionId())
                .addParam("id", award.dataId)
                .addParam("scoreType", award.scoreType)
                .build();
        HttpModule.newCall(request);
    }

    // ---------------------------- limited-time sale ----------------------------

    @Override
    public void requestTqgProducts() {
        GetTQGProductDistributeRequest request = new GetTQGProductDistributeRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_9");
        HttpModule.newCall(request);
    }

    /**
     * The sale's session on now, or the next one, from the sessions the server gives.
     */
    @Override
    public TQGBean parseTqgBean(JSONObject data) {
        // Each level may be missing: a null data, no "d" object or no "sessions" array all end in
        // null.
        JSONObject d = data == null ? null : data.getJSONObject("d");
        JSONArray sessions = d == null ? null : d.getJSONArray("sessions");
        if (sessions == null || sessions.isEmpty()) {
            return null;
        }
        // The first session, in the server's order, whose end is after now is chosen, so a session
        // that has not started yet also qualifies; with now 1000 and ends 900, 1500 and 2000 the
        // second one is chosen.
        long now = System.currentTimeMillis();
        JSONObject chosen = null;
        for (int i = 0; i < sessions.size(); i++) {
            JSONObject session = sessions.getJSONObject(i);
            if (session.getLongValue("end") > now) {
                chosen = session;
                break;
            }
        }
        // When every session has ended, the last one is used instead, so the result is never null
        // once sessions has at least one entry.
        if (chosen == null) {
            chosen = sessions.getJSONObject(sessions.size() - 1);
        }
        TQGBean bean = new TQGBean();
        bean.id = chosen.getString("id");
        bean.title = chosen.getString("title");
        bean.startTime = chosen.getLongValue("start");
        bean.endTime = chosen.getLongValue("end");
        return bean;
    }

    /**
     * The sale's hot products (s_10), from page on.
     */
    @Override
    public void requestCarousel(long delay, int page) {
        // This is the same request type as s_9, answered under s_10; the page it carries picks
        // which slice of the hot list CarouselRequest keeps.
        CarouselRequest request = new CarouselRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_10");
        request.page = page;
        HttpModule.newCall(request);
    }

    @Override
    public void startTimer() {
        if (!ticking) {
            ticking = true;
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    public void stopTimer() {
        ticking = false;
        // removeCallbacks drops a tick that is already queued, and clearing ticking lets the next
        // startTimer post a new chain.
        handler.removeCallbacks(tick);
    }

    // ---------------------------- the middle button and the treasure box ----------------------------

    /**
     * Builds the middle button's frames from sysinit's activity tab bar (s_6).
     */
    @Override
    public void loadMiddleButtonFrames() {
        ActivityTabBar bar = getSysInit().getActivityTabBar();
        if (bar != null) {
            // The tab bar's fields are passed one by one, so the middle button and the treasure
            // box share loadFrames and differ only in their state id.
            loadFrames(bar.getImages(), bar.getTime(), bar.getOpenType(), bar.getParams(), bar.getUrl(), bar.getTitle(), "s_6");
        }
    }

    /**
     * Builds the treasure box's frames from sysinit's treasure box (s_7).
     */
    @Override
    public void loadTreasureBoxFrames() {
        TreasureBox box = getSysInit().getTreasureBox();
        if (box != null) {
            loadFrames(box.getImages(), box.getTime(), box.getOpenType(), box.getParams(), box.getUrl(), box.getTitle(), "s_7");
        }
    }

    private void loadFrames(final List<String> images, final Long time, Integer openType, String params,
                            String url, String title, final String stateId) {
        // With no images nothing is passed to stateRecord, neither success nor failure, so the
        // observer hears nothing.
        if (images == null || images.isEmpty()) {
            return;
        }
        final PopupBean popup = new PopupBean();
        popup.setOpenType(openType);
        popup.setParams(params);
        popup.setUrl(url);
        popup.setTitle(title);
        // The first image stands for the popup, while every image becomes a frame; both callers
        // mark the popup as coming from the activity tab bar.
        popup.setImage(images.get(0));
        popup.setFromWhere(PopupBean.FROM_ACTIVITY_TAB_BAR);
        // Captured in a final local so the background task can use the record that was current
        // when loading started.
        final StateRecord record = stateRecord;
        threadPoolModule.executeTask(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable animation = new AnimationDrawable();
                // A missing or non-positive time gives 100 ms per frame; otherwise time is cut to
                // an int, so 250 stays 250.
                int duration = time == null || time <= 0 ? 100 : time.intValue();
                try {
                    for (String image : images) {
                        // get() waits for each image in turn, which is why this runs on the thread
                        // pool; a failure on any one image drops the whole animation and takes the
                        // catch path.
                        Bitmap bitmap = PicassoUtils.load(image).get();
                        animation.addFrame(new BitmapDrawable(app.getResources(), bitmap), duration);
                    }
                    animation.setOneShot(false);
                    // On success the popup and the looping animation go out together as a Tuple
                    // with true; the catch passes false and null under the same state id.
                    record.a(stateId, true, new Tuple<>(popup, animation), stateId);
                } catch (Exception e) {
                    record.a(stateId, false, null, stateId);
                }
            }
        });
    }

    @Override
    public void release() {
        // Only the timer is stopped here.
        stopTimer();
    }

    /**
     * GETs a receive endpoint; the income award hands on the whole answer (its "data" may carry
     * the sign-in), the score award and the settlement whether it was done.
     */
    private static class ReceiveRequest extends BaseRequest<JSONObject> {
        String url;
        boolean income;

        @Override
        public Request buildRequest() {
            return new Request.Builder().url(url).get().build();
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // A parse failure, a null body and any non-zero status all end in onError; only status
            // 0 reaches onReceived, which SettlementRequest overrides.
            JSONObject json;
            try {
                json = parseJson(response);
            } catch (Exception e) {
                onError("网络错误请重试");
                return;
            }
            if (json == null) {
                onError("网络错误请重试");
            } else if (json.getIntValue("status") != 0) {
                // The server's message is passed on as it is, and it is null when the answer has
                // no message.
                onError(json.getString("message"));
            } else {
                onReceived(json);
            }
        }

        /**
         * The answer's status is 0.
         */
        void onReceived(JSONObject json) {
            // income is set only by sendReceive for s_3; SettlementRequest never sets it because
            // it overrides this method.
            onSuccess(income ? json : Boolean.TRUE);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // The base class's onFailure runs first, then the fixed connection message goes to
            // onError.
            super.onFailure(call, e);
            onError("网络连接失败");
        }
    }

    /**
     * Moves the settlement into the balance; the income takes the server's new figures.
     */
    private class SettlementRequest extends ReceiveRequest {

        @Override
        void onReceived(JSONObject json) {
            // done needs both a data object and freeze true; otherwise settledAmount keeps -1 or
            // its last good value, the income is left alone, and the observer gets false.
            JSONObject data = json.getJSONObject("data");
            boolean done = data != null && data.getBooleanValue("freeze");
            if (done) {
                // With data {freeze: true, settled: 5.0, balance: 25.0}, settledAmount becomes
                // 5.0, scoreB becomes 25.0 and scoreD becomes 0; any missing key reads as 0.
                settledAmount = data.getFloatValue("settled");
                IncomeEntity income = getIncome();
                if (income != null) {
                    income.setScoreB(data.getFloatValue("balance"));
                    income.setScoreD(0f);
                }
            }
            onSuccess(done);
        }
    }

    /**
     * The sale's hot products from the sessions' answer, page by page.
     */
    private static class CarouselRequest extends GetTQGProductDistributeRequest {
        /**
         * The hot list is sliced three at a time: with 7 hot products, page 0 keeps indices 0 to
         * 2, page 2 keeps index 6 alone, and page 3 keeps none because from is clamped to 7.
         */
        private static final int PAGE_SIZE = 3;
        int page;

        @Override
        protected void onSuccess(Object data) {
            // A missing "d" or "hot" gives a total of 0 and so an empty product list, not an
            // error.
            JSONObject d = ((JSONObject) data).getJSONObject("d");
            JSONArray hot = d == null ? null : d.getJSONArray("hot");
            LimitCarouselResultBean bean = new LimitCarouselResultBean();
            bean.productList = new ArrayList<>();
            int total = hot == null ? 0 : hot.size();
            int from = Math.min(page * PAGE_SIZE, total);
            int to = Math.min(from + PAGE_SIZE, total);
            for (int i = from; i < to; i++) {
                ProductBean product = new ProductBean();
                product.fromJson(hot.getJSONObject(i));
                bean.productList.add(product);
            }
            bean.totalCount = page;
            bean.hasMore = to >= total;
            bean.success = true;
            // The bean goes to the base onSuccess in place of the raw JSON, so s_10 observers
            // receive a LimitCarouselResultBean.
            super.onSuccess(bean);
        }
    }
}
