/*
 * Performs the product page's requests and local storage for the presenter. Each request method
 * builds a BaseRequest; send() ties it to the shared StateRecord under a private gd_ id, with an
 * attachment. The observer registered for that id in setStateRecord turns the answer into the s_
 * state the presenter listens to, so setStateRecord must run before any request. Running calls are
 * kept in calls and cancelled together by release(). Collect and history rows are keyed by product
 * id and replaced, not added twice; the last Taobao authorization lives in taoAuth, and the seen
 * buy-alert tag lives in SharedPreferences.
 */
package com.lanravo.apps.android.base.ui.goodsdetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.ali.auth.third.core.model.Session;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseRequest;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.brand.InviteBean;
import com.lanravo.apps.android.base.dataset.other.BuyAlertBean;
import com.lanravo.apps.android.base.dataset.other.DetailBubbleBean;
import com.lanravo.apps.android.base.dataset.other.GoodDetailBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;
import com.lanravo.apps.android.base.db.CollectData;
import com.lanravo.apps.android.base.db.HistoryData;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.Http;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.request.AddCollectRequest;
import com.lanravo.apps.android.base.request.CreateBargainLinkRequest;
import com.lanravo.apps.android.base.request.CreateBargainRequest;
import com.lanravo.apps.android.base.request.DelCollectRequest;
import com.lanravo.apps.android.base.request.GetJdProductRequest;
import com.lanravo.apps.android.base.request.GetPDDGoodWxSchemaUrlRequest;
import com.lanravo.apps.android.base.request.GetPddProductRequest;
import com.lanravo.apps.android.base.request.GetTaoAuthInfoRequest;
import com.lanravo.apps.android.base.request.GetTaoProductRequest;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.utils.SysUtils;
import com.lanravo.apps.android.greendao.CollectDataDao;
import com.lanravo.apps.android.greendao.HistoryDataDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The product page's work: loading the product with its detail and the user's figures for it,
 * collecting (on the server and in the local CollectData table), recording the view in
 * HistoryData, the Taobao authorization, the links that open the platforms, the bargain and
 * reimbursement coupons, and the platform checks the page makes before buying.
 * <p>
 * Each request answers to an observer of this method on the presenter's record ("gd_..." ids),
 * which turns the answer into the state the presenter observes (s_6, s_6_2, s_8, s_11, s_13, s_15,
 * s_17), in the order of the presenter's callback parameters.
 */
public class GoodsDetailMethod extends ModuleMethod implements IGoodsDetailContract.Method {
    /**
     * Private state ids that the requests answer to; the observers registered in setStateRecord
     * translate each one into the presenter's s_ state.
     */
    private static final String STATE_DETAIL = "gd_detail";
    private static final String STATE_TAO_AUTH = "gd_tao_auth";
    private static final String STATE_LINK = "gd_link";
    private static final String STATE_PDD_LINK = "gd_pdd_link";
    private static final String STATE_COLLECT = "gd_collect";
    private static final String STATE_UNCOLLECT = "gd_uncollect";
    private static final String STATE_BARGAIN = "gd_bargain";
    private static final String STATE_REIMBURSE = "gd_reimburse";

    /** The WeChat mini program that opens PDD items. */
    private static final String PDD_MINI_PROGRAM = "gh_pdd_mini_program";
    /**
     * Package names checked with SysUtils.isAppInstalled to tell whether the Taobao or JD app is
     * on the device.
     */
    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    private static final String JD_PACKAGE = "com.jingdong.app.mall";
    /**
     * The SharedPreferences file, and the key in it, that hold the tag of the buy alert the user
     * asked not to see again.
     */
    private static final String PREFS = "goods_detail";
    private static final String KEY_SEEN_ALERT = "seenBuyAlert";

    /**
     * Every call sent is added here and stays until release(); both send and release lock on the
     * list itself.
     */
    private final List<Call> calls = new LinkedList<>();
    /** The last Taobao authorization the server gave (null after a failed answer). */
    private TaoAuthBean taoAuth;

    public GoodsDetailMethod(CustomApplication app) {
        super(app);
    }

    @Override
    public void setStateRecord(StateRecord stateRecord) {
        // observe() and send() use the stateRecord field, so the record is handed to the base
        // class before any observer is added.
        super.setStateRecord(stateRecord);
        observe(STATE_DETAIL, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                // args[0] is the attachment send() stored as the request's tag, args[1] is whether
                // the request succeeded and args[2] is the parsed answer; the other observers read
                // the same layout, with args[3] holding the failure message.
                onDetail((DetailQuery) args[0], (Boolean) args[1], (JSONObject) args[2]);
            }
        });
        observe(STATE_TAO_AUTH, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                boolean success = (Boolean) args[1];
                // Kept as the presenter keeps it: replaced by every answer, null on a failure.
                taoAuth = success ? (TaoAuthBean) args[2] : null;
                // args[0] is the resultType given to setCurrentPage, passed back unchanged so the
                // presenter knows what to continue with.
                GoodsDetailMethod.this.stateRecord.a("s_17", args[0], success, taoAuth, args[3]);
            }
        });
        observe(STATE_LINK, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                ProductBean product = (ProductBean) args[0];
                // d is null both for a failed answer and for a successful one without "d"; either
                // case gives an s_8 failure that carries only the product.
                JSONObject d = (Boolean) args[1] ? ((JSONObject) args[2]).getJSONObject("d") : null;
                if (d == null) {
                    GoodsDetailMethod.this.stateRecord.a("s_8", false, product, null, null, null);
                } else {
                    // getInteger gives null when positionId is absent, and the presenter receives
                    // it as it is.
                    GoodsDetailMethod.this.stateRecord.a("s_8", true, product, d.getString("transferLink"),
                            d.getString("schemeLink"), d.getInteger("positionId"));
                }
            }
        });
        observe(STATE_PDD_LINK, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                // The PDD answer in args[2] takes the schemeLink place in s_8, with no
                // transferLink or positionId, so one state serves both kinds of link.
                GoodsDetailMethod.this.stateRecord.a("s_8", args[1], args[0], null, args[2], null);
            }
        });
        observe(STATE_COLLECT, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                ProductBean product = (ProductBean) args[0];
                boolean success = (Boolean) args[1];
                if (success) {
                    // A missing "d" still saves the collect, with a null tid. removeFromFavorites
                    // then treats that row as device-only and does not ask the server to remove
                    // it.
                    JSONObject d = ((JSONObject) args[2]).getJSONObject("d");
                    saveCollect(product, d == null ? null : d.getString("tid"));
                }
                // The second value, true, marks this as a collect; the uncollect observer sends
                // false.
                GoodsDetailMethod.this.stateRecord.a("s_11", success, true);
            }
        });
        observe(STATE_UNCOLLECT, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                boolean success = (Boolean) args[1];
                if (success) {
                    // The local row is deleted only when the server confirms; on a failure it
                    // stays in CollectData.
                    deleteCollect((ProductBean) args[0]);
                }
                GoodsDetailMethod.this.stateRecord.a("s_11", success, false);
            }
        });
        observe(STATE_BARGAIN, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                boolean success = (Boolean) args[1];
                JSONObject d = success ? ((JSONObject) args[2]).getJSONObject("d") : null;
                if (d != null && !TextUtils.isEmpty(d.getString("buyLink"))) {
                    GoodsDetailMethod.this.stateRecord.a("s_13", true, d.getString("buyLink"), null);
                } else {
                    // A successful answer without a buyLink gets a fixed message; a failed one
                    // gets the message from args[3].
                    GoodsDetailMethod.this.stateRecord.a("s_13", false, null, success ? "获取补贴券失败" : (String) args[3]);
                }
            }
        });
        observe(STATE_REIMBURSE, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                boolean success = (Boolean) args[1];
                JSONObject d = success ? ((JSONObject) args[2]).getJSONObject("d") : null;
                if (d != null && !TextUtils.isEmpty(d.getString("buyLink"))) {
                    // startTime is taken now on the elapsedRealtime clock, which the countdown of
                    // the reimbursement (startTime + canBuyCD) is measured on.
                    GoodsDetailMethod.this.stateRecord.a("s_15", true, d.getString("buyLink"),
                            d.getLongValue("canBuyCD"), d.getLongValue("endTime"), SystemClock.elapsedRealtime(), null);
                } else {
                    // On failure, zeros as longs fill canBuyCD, endTime and startTime.
                    GoodsDetailMethod.this.stateRecord.a("s_15", false, null, 0L, 0L, 0L,
                            success ? "获取报销券失败" : (String) args[3]);
                }
            }
        });
    }

    /**
     * Registers observer for stateId on the record set through setStateRecord, so it must not run
     * before that record is set.
     */
    private void observe(String stateId, BaseObserver observer) {
        ObserverBuilder builder = new ObserverBuilder();
        builder.a(stateId);
        builder.a(false);
        builder.b(2);
        // Off the main thread: the answers are parsed and the database written there.
        builder.a(1);
        builder.a(observer);
        stateRecord.a(builder);
    }

    /**
     * request.tag comes back to the observer as args[0], which matches each answer to the product
     * or query it was sent for. The Call from httpModule.newBackupCall is kept so release() can
     * cancel it.
     */
    private void send(BaseRequest<?> request, String stateId, Object attachment) {
        request.setStateRecord(stateRecord);
        request.setStateId(stateId);
        request.tag = attachment;
        synchronized (calls) {
            calls.add(httpModule.newBackupCall(request));
        }
    }

    @Override
    public void release() {
        super.release();
        // Holding the lock stops send from changing the list while it is walked and cleared.
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    // ---------------------------------------------------------------- the product

    /**
     * Loads the product's page from its platform's item info. With reload the product is rebuilt
     * from the answer (it came as a summary, from a recommendation); otherwise the product the
     * page was opened with is kept and the answer adds its detail.
     */
    @Override
    public void addToFavorites(ProductBean product, boolean reload) {
        // user is used without a null check, so a current user object must exist; only its uid and
        // unionId are sent.
        UserEntity user = UserModule.getCurrentUser();
        BaseRequest<?> request;
        // JD and PDD items are requested by goodsId and Taobao or Tmall items by itemId. Each
        // request has its bean flag set to false, and onDetail reads the answer as a JSONObject.
        if (product.isJd()) {
            GetJdProductRequest jd = new GetJdProductRequest();
            jd.goodsId = product.getGoodsId();
            jd.uid = user.getUid();
            jd.unionId = user.getUnionId();
            jd.useProductBean = false;
            request = jd;
        } else if (product.isPdd()) {
            GetPddProductRequest pdd = new GetPddProductRequest();
            pdd.goodsId = product.getGoodsId();
            pdd.uid = user.getUid();
            pdd.unionId = user.getUnionId();
            pdd.useProductBean = false;
            request = pdd;
        } else {
            GetTaoProductRequest tao = new GetTaoProductRequest();
            tao.itemId = product.getItemId();
            tao.uid = user.getUid();
            tao.unionId = user.getUnionId();
            tao.withBean = false;
            request = tao;
        }
        // DetailQuery carries product and reload through the request's tag to onDetail.
        send(request, STATE_DETAIL, new DetailQuery(product, reload));
    }

    private void onDetail(DetailQuery query, boolean success, JSONObject data) {
        // A failure needs a non-zero status without expired. Status 1 with expired false fails
        // with s_6; status 1 with expired true passes on to the expired check; status 0 passes.
        if (!success || data == null || (data.getIntValue("status") != 0 && !data.getBooleanValue("expired"))) {
            stateRecord.a("s_6", false, null, null);
            return;
        }
        // An expired item reports only s_6_2 and builds no detail, whatever its status.
        if (data.getBooleanValue("expired")) {
            stateRecord.a("s_6_2");
            return;
        }

        ProductBean product = query.product;
        // With reload, the answer's fields replace the summary, but the id is copied from the
        // product asked for, so later requests use the id the page was opened with.
        if (query.reload) {
            product = new ProductBean();
            product.fromJson(data);
            if (query.product.isJd() || query.product.isPdd()) {
                product.setGoodsId(query.product.getGoodsId());
            } else {
                product.setItemId(query.product.getItemId());
            }
        }

        // A missing detail or variable object becomes an empty one, so every field below takes the
        // JSON getters' defaults (null, 0, false) instead of throwing.
        JSONObject detailJson = data.getJSONObject("detail");
        if (detailJson == null) {
            detailJson = new JSONObject();
        }
        GoodDetailBean detail = new GoodDetailBean();
        detail.productBean = product;
        detail.bannerList = toStrings(detailJson.getJSONArray("banners"));
        // With no banners, the product's own picture becomes the only banner, so the gallery is
        // not empty when a picture exists.
        if (detail.bannerList.isEmpty() && !TextUtils.isEmpty(product.getPicUrl())) {
            detail.bannerList.add(product.getPicUrl());
        }
        detail.detailPicList = toStrings(detailJson.getJSONArray("detailPics"));
        detail.videoUrl = detailJson.getString("videoUrl");
        detail.shopTitle = detailJson.getString("shopTitle");
        detail.shopImgUrl = detailJson.getString("shopImgUrl");
        // A platform icon stands in when the shop has no picture: JD, then PDD, otherwise Taobao.
        if (TextUtils.isEmpty(detail.shopImgUrl)) {
            detail.shopImgResId = product.isJd() ? R.drawable.icon_jd : product.isPdd() ? R.drawable.icon_pdd : R.drawable.icon_taobao;
        }
        detail.shopBrief = detailJson.getString("shopBrief");
        detail.shopEntry = detailJson.getString("shopEntry");
        detail.goodsScore = detailJson.getFloatValue("goodsScore");
        detail.sellerScore = detailJson.getFloatValue("sellerScore");
        detail.postScore = detailJson.getFloatValue("postScore");
        detail.communityCount = detailJson.getIntValue("communityCount");
        detail.communityUrl = detailJson.getString("communityUrl");
        // Each recommendation is parsed into a full ProductBean; the list is empty, not null, when
        // there are none.
        detail.recommendProductList = new ArrayList<>();
        JSONArray recommends = detailJson.getJSONArray("recommends");
        if (recommends != null) {
            for (int i = 0; i < recommends.size(); i++) {
                ProductBean recommend = new ProductBean();
                recommend.fromJson(recommends.getJSONObject(i));
                detail.recommendProductList.add(recommend);
            }
        }

        JSONObject variableJson = data.getJSONObject("variable");
        if (variableJson == null) {
            variableJson = new JSONObject();
        }
        SysInitEntity sysInit = SysInitModule.getSysInitEntity();
        GoodsVariableBean variable = new GoodsVariableBean();
        // Each value comes from the variable object's key named in the call; an absent key gives 0
        // or false.
        variable.shippingFee = variableJson.getDoubleValue("rebate");
        variable.commissionRate = variableJson.getDoubleValue("commission");
        variable.isShareEnabled = variableJson.getBooleanValue("agent");
        variable.isBubbleShown = variableJson.getBooleanValue("canBeAgent");
        variable.isReimburseEnabled = variableJson.getBooleanValue("newUserReimburse");
        variable.isFavorite = variableJson.getBooleanValue("subsidy");
        variable.salePrice = variableJson.getDoubleValue("subsidyPrice");
        // True for any non-zero coupon amount, including a negative one.
        variable.isCouponShown = product.getCouponAmount() != 0;
        variable.isPullNewShown = findCollect(product) != null;
        JSONObject bubble = variableJson.getJSONObject("bubble");
        if (bubble != null) {
            variable.detailBubble = new DetailBubbleBean();
            variable.detailBubble.readFromJSON(bubble);
        }
        // Without init data from SysInitModule, pullNewInfo, reimburseTips and inviteInfo stay
        // unset.
        if (sysInit != null) {
            variable.pullNewInfo = sysInit.getDetailPullNew();
            // Reimbursement tips are added only when the answer enabled reimbursement for this
            // product.
            if (variable.isReimburseEnabled) {
                variable.reimburseTips = sysInit.getReimburseDetailTips();
            }
            variable.inviteInfo = findProductInvite(sysInit);
        }

        stateRecord.a("s_6", true, detail, variable);
    }

    /**
     * Null and empty entries are dropped: ["a", "", null, "b"] gives [a, b]. The list is always
     * new and mutable, which onDetail relies on when it adds the picture to an empty banner list.
     */
    private static List<String> toStrings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                String value = array.getString(i);
                if (!TextUtils.isEmpty(value)) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    /** The invite poster that is shared together with a product (share type 2), or null. */
    private static InviteBean findProductInvite(SysInitEntity sysInit) {
        // The first poster with share type 2 is returned; a null list or no match gives null.
        List<InviteBean> inviteBeans = sysInit.getInviteBeanList();
        if (inviteBeans != null) {
            for (InviteBean inviteBean : inviteBeans) {
                if (inviteBean.getShareType() == 2) {
                    return inviteBean;
                }
            }
        }
        return null;
    }

    /** Records that the product was viewed: one HistoryData row per product, the latest view. */
    @Override
    public void buyNow(final ProductBean product) {
        // The work runs on the thread pool, so the database calls stay off the caller's thread.
        threadPoolModule.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HistoryDataDao dao = dbModule.getDaoSession().getHistoryDataDao();
                    // Deleting the product's earlier rows before inserting keeps one row per
                    // productId, stamped with this view's time. A failure in either step is only
                    // logged, so a failed insert can leave the product with no history row.
                    dao.queryBuilder().where(HistoryDataDao.Properties.ProductId.eq(product.getProductId()))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    dao.insert(new HistoryData(product.getProductId(), System.currentTimeMillis(), product));
                } catch (Exception e) {
                    LogUtils.e("history : " + e);
                }
            }
        });
    }

    @Override
    public void refreshData() {
        // The user became an agent: the user's figures are loaded again.
        userModule.refresh();
    }

    // ---------------------------------------------------------------- collecting

    /**
     * favorite true collects the product, false removes it; the answer is s_11 (result, favorite).
     */
    @Override
    public void removeFromFavorites(ProductBean product, boolean favorite) {
        // The current user must exist, because its uid is read without a check.
        UserEntity user = UserModule.getCurrentUser();
        if (favorite) {
            AddCollectRequest request = new AddCollectRequest();
            request.userId = user.getUid();
            // The whole product is sent as JSON, along with the time it was collected.
            request.data = product.toJSONStr();
            request.recordTime = System.currentTimeMillis();
            send(request, STATE_COLLECT, product);
        } else {
            CollectData collect = findCollect(product);
            // The note holds the server's tid that saveCollect stored. Without one, the row is
            // deleted here on the calling thread and s_11 goes out at once, with no request.
            if (collect == null || TextUtils.isEmpty(collect.getNote())) {
                // Collected on this device only: nothing to remove on the server.
                deleteCollect(product);
                stateRecord.a("s_11", true, false);
                return;
            }
            DelCollectRequest request = new DelCollectRequest();
            request.uid = user.getUid();
            request.tid = collect.getNote();
            send(request, STATE_UNCOLLECT, product);
        }
    }

    private CollectData findCollect(ProductBean product) {
        try {
            List<CollectData> list = dbModule.getDaoSession().getCollectDataDao().queryBuilder()
                    .where(CollectDataDao.Properties.ProductId.eq(product.getProductId())).list();
            // Only the first row is used, since saveCollect keeps one per product; any database
            // error is logged and read as not collected.
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            LogUtils.e("collect : " + e);
            return null;
        }
    }

    private void saveCollect(ProductBean product, String tid) {
        CollectDataDao dao = dbModule.getDaoSession().getCollectDataDao();
        // Deleting first keeps a single row per product. The tid becomes the row's note, which
        // removeFromFavorites later sends so the server can remove it.
        deleteCollect(product);
        dao.insert(new CollectData(product.getProductId(), System.currentTimeMillis(), tid, product));
    }

    /**
     * There is no try here, so an error reaches the caller, unlike in findCollect.
     */
    private void deleteCollect(ProductBean product) {
        dbModule.getDaoSession().getCollectDataDao().queryBuilder()
                .where(CollectDataDao.Properties.ProductId.eq(product.getProductId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // ---------------------------------------------------------------- user, Taobao authorization

    @Override
    public boolean isLoggedIn() {
        UserEntity user = UserModule.getCurrentUser();
        // A missing user counts as not logged in.
        return user != null && user.isLoggedIn();
    }

    /**
     * Asks the server for the user's Taobao authorization; the answer is s_17 (resultType, result,
     * taoAuth, message), resultType telling the presenter what to go on with.
     */
    @Override
    public void setCurrentPage(int resultType) {
        // When not logged in, the answer comes at once through the same s_17 state, with the
        // resultType and a fixed message, and no request is made.
        if (!isLoggedIn()) {
            stateRecord.a("s_17", resultType, false, null, "请先登录");
            return;
        }
        GetTaoAuthInfoRequest request = new GetTaoAuthInfoRequest();
        // The user's uid is sent as authCode; resultType travels as the tag and comes back as
        // args[0].
        request.authCode = UserModule.getCurrentUser().getUid();
        send(request, STATE_TAO_AUTH, resultType);
    }

    @Override
    public boolean hasTaoAuthInfo() {
        // True only after a successful authorization answer, since a failed answer clears taoAuth.
        return taoAuth != null;
    }

    /** The Taobao sign-in the authorization was made with is gone (no session, or no user in it). */
    @Override
    public boolean isAuthExpired() {
        Session session = AlibcLogin.getInstance().getSession();
        return session == null || TextUtils.isEmpty(session.userid);
    }

    /** Whether loginId is the Taobao user signed in now. */
    @Override
    public boolean matchesLoginId(String loginId) {
        Session session = AlibcLogin.getInstance().getSession();
        // A null or empty loginId never matches, even when the session's userid is empty as well.
        return session != null && !TextUtils.isEmpty(loginId) && loginId.equals(session.userid);
    }

    @Override
    public boolean isTaobaoAvailable() {
        return SysUtils.isAppInstalled(TAOBAO_PACKAGE);
    }

    @Override
    public boolean isJdAvailable() {
        return SysUtils.isAppInstalled(JD_PACKAGE);
    }

    /** The promoter id (pid) purchases are tracked under. */
    @Override
    public String getTrackingId() {
        SysInitEntity sysInit = SysInitModule.getSysInitEntity();
        // Null until the init data has loaded; the link requests then leave pid out or pass null
        // on.
        return sysInit == null ? null : sysInit.getPid();
    }

    /** Where the Taobao app is downloaded from, or null when the server gave none. */
    @Override
    public String getDownloadLink() {
        SysInitEntity sysInit = SysInitModule.getSysInitEntity();
        return sysInit == null ? null : sysInit.getBaichuanPullNewLink();
    }

    @Override
    public boolean isWeChatInstalled() {
        return weChatModule.isInstalled();
    }

    @Override
    public boolean openMiniProgram(String link) {
        // link is passed with the fixed PDD mini program id, and the result is whatever
        // weChatModule.launchMiniProgram returns.
        return weChatModule.launchMiniProgram(PDD_MINI_PROGRAM, link);
    }

    /** The share page can open on the invite poster first: there is one for products. */
    @Override
    public boolean canInviteFirst() {
        // Uses the same lookup as onDetail's inviteInfo: true exactly when a share type 2 poster
        // exists.
        SysInitEntity sysInit = SysInitModule.getSysInitEntity();
        return sysInit != null && findProductInvite(sysInit) != null;
    }

    // ---------------------------------------------------------------- buying

    /** The alert shown before buying, unless it is off or the user asked not to see it again. */
    @Override
    public BuyAlertBean getBuyAlert() {
        SysInitEntity sysInit = SysInitModule.getSysInitEntity();
        BuyAlertBean alert = sysInit == null ? null : sysInit.getBuyAlert();
        // An alert that is switched off or missing is never shown.
        if (alert == null || !alert.isEnable()) {
            return null;
        }
        String seen = prefs().getString(KEY_SEEN_ALERT, null);
        // A saved tag "a" hides an alert tagged "a", while a new tag "b" shows it again; an alert
        // with a null tag is shown even when a tag is saved.
        if (seen != null && seen.equals(alert.getTag())) {
            return null;
        }
        return alert;
    }

    /** Remembers the alert's tag: the alert is not shown again. */
    @Override
    public void saveTransferLink(String tag) {
        // apply() writes in the background but updates the in-memory value at once, so getBuyAlert
        // sees the tag right away.
        prefs().edit().putString(KEY_SEEN_ALERT, tag).apply();
    }

    private SharedPreferences prefs() {
        // Opened by name on each call, in private mode.
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reports the product's page and asks for the links that open it: s_8 (result, product,
     * transferLink, schemeLink, positionId), product being the instance asked for.
     */
    @Override
    public void addToCartWithCount(ProductBean product, MobileCountBody body) {
        // The report goes out before the request, so the link action is counted even if the
        // request fails.
        report(body, "link", product);
        if (product.isPdd()) {
            GetPDDGoodWxSchemaUrlRequest request = new GetPDDGoodWxSchemaUrlRequest();
            request.goodsId = product.getGoodsId();
            // pid may be null when init data is missing; the PDD request takes it as it is, and
            // TransferLinkRequest leaves the parameter out.
            request.pid = getTrackingId();
            send(request, STATE_PDD_LINK, product);
        } else {
            TransferLinkRequest request = new TransferLinkRequest();
            request.platform = product.isJd() ? "jd" : "taobao";
            // JD sends its goodsId and Taobao or Tmall sends its itemId, both in the same itemId
            // parameter.
            request.itemId = product.isJd() ? product.getGoodsId() : product.getItemId();
            // The current user must exist, because its uid is read without a check.
            request.uid = UserModule.getCurrentUser().getUid();
            request.pid = getTrackingId();
            send(request, STATE_LINK, product);
        }
    }

    /** Reports that the user goes on to buy the product. */
    @Override
    public void buyNowWithCount(ProductBean product, MobileCountBody body) {
        report(body, "buy", product);
    }

    private void report(MobileCountBody body, String actType, ProductBean product) {
        // A null body skips reporting. The action names the platform as jd, pdd or taobao, the
        // same choice the link request makes.
        if (body != null) {
            mobileCountModule.report(new EAMobileCountBody()
                    .merge(body)
                    .setActType(actType)
                    .setAction(product.isJd() ? "jd" : product.isPdd() ? "pdd" : "taobao"));
        }
    }

    /** Asks for the link that buys with the bargain's coupon: s_13 (result, buyLink, message). */
    @Override
    public void applyBargainCut(BargainCutInfo cutInfo) {
        CreateBargainLinkRequest request = new CreateBargainLinkRequest();
        // The bargain's uuid is sent as bargainId, with the current time, the app channel and the
        // app version.
        request.mode = cutInfo.mode;
        request.bargainId = cutInfo.uuid;
        request.channel = "app";
        request.createTime = System.currentTimeMillis();
        request.uid = UserModule.getCurrentUser().getUid();
        request.appVersion = Constant.versionName;
        send(request, STATE_BARGAIN, cutInfo);
    }

    /**
     * Binds the new user's reimbursement coupon to the product: s_15 (result, buyLink, canBuyCD,
     * endTime, startTime, message).
     */
    @Override
    public void addToCart(ProductBean product) {
        CreateBargainRequest request = new CreateBargainRequest();
        // The mode is fixed to reimbursement, and the product's itemId is sent in the goodsId
        // field.
        request.mode = BargainCutInfo.MODE_REIMBURSE;
        request.unionId = UserModule.getCurrentUser().getUnionId();
        request.goodsId = product.getItemId();
        send(request, STATE_REIMBURSE, product);
    }

    /** What a detail request was made for. */
    private static class DetailQuery {
        final ProductBean product;
        final boolean reload;

        DetailQuery(ProductBean product, boolean reload) {
            this.product = product;
            this.reload = reload;
        }
    }

    /**
     * The links that open an item on its platform with the app's promoter id (Taobao coupon link,
     * JD link with its promotion position): {"status":0,"d":{"transferLink", "schemeLink",
     * "positionId"}}.
     */
    private static class TransferLinkRequest extends BaseRequest<JSONObject> {
        String platform;
        String itemId;
        String uid;
        String pid;

        @Override
        public Request buildRequest() {
            // A GET to Http.taokeOutsUrl carrying platform, itemId, uid and, when known, pid as
            // query parameters.
            UrlBuilder builder = new UrlBuilder(Http.taokeOutsUrl);
            builder.addParam("platform", platform);
            builder.addParam("itemId", itemId);
            builder.addParam("uid", uid);
            if (pid != null) {
                builder.addParam("pid", pid);
            }
            String url = builder.build();
            // The full URL, with its uid and pid, goes to the log.
            LogUtils.log("TransferLink", url);
            return new Request.Builder().url(url).get().build();
        }

        @Override
        public JSONObject parseResponse(Response response) throws IOException {
            return parseJson(response);
        }

        /**
         * Only status 0 counts as success. A parse exception becomes a retry message, a null
         * result becomes a connection failure, and any other status passes on the server's
         * message.
         */
        @Override
        public void onResponse(Response response) throws IOException {
            JSONObject result;
            try {
                result = parseResponse(response);
            } catch (Exception e) {
                onError("网络错误请重试");
                return;
            }
            if (result != null && result.getIntValue("status") == 0) {
                onSuccess(result);
            } else {
                onError(result == null ? "连接服务器失败" : result.getString("message"));
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // The base handling runs first, then the error is reported with a network failure
            // message.
            super.onFailure(call, e);
            onError("网络连接失败");
        }
    }
}
