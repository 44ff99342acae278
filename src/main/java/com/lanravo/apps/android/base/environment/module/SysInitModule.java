/*
 * Loads the app's SysInit settings and brand data, first from cache and then from two parallel
 * network requests, and exposes the latest result to other code. Each refresh round gets a
 * ResultBundle stamped with a request id from AsyncRequestToolkit, and every callback checks
 * isCurrent so answers from superseded rounds are dropped. Work is split into numbered messages
 * handled by onMessage. Results come back as StateRecord states: "s_0" and "s_1" fill the bundle,
 * dispatchState merges them, and "s_3" hands the outcome to onHandleResultCallback, which updates
 * currentSysInit, brandBean and loadedFlags and broadcasts "gs_4". Category pages are fetched
 * separately per index through "s_2".
 */
package com.lanravo.apps.android.base.environment.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.base.core.IModule;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;
import com.lanravo.apps.android.base.dataset.brand.CategoryPageBundle;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.request.GetBrandRequest;
import com.lanravo.apps.android.base.request.SysInitRequest;
import com.lanravo.apps.android.base.tools.AsyncRequestToolkit;
import com.lanravo.apps.android.base.utils.CacheUtils;
import com.lanravo.apps.android.base.utils.InvariantRequestUtils;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.utils.SysUtils;

import okhttp3.Call;

public class SysInitModule extends IModule {

    // 主要组件
    private int stage = 0;
    private SysInitEntity defaultSysInit = new SysInitEntity();                 // 内置一个默认的 SysInit 数据，防止空指针
    /**
     * Requests are handed this record with a state id ("s_0", "s_1", "s_2"), and dispatchState and
     * loadFromCache post "s_3" on it; the annotation binder's observers for those ids call back
     * into this module.
     */
    private StateRecord stateRecord = StateRecord.a((Class) null);              // 关联类的状态检测
    /**
     * Keyed by category index; an entry is true while its request is outstanding and is removed
     * when the response arrives, whatever its outcome.
     */
    private SparseArray<Boolean> categoryLoading = new SparseArray<>();         // 标示类目加载状态
    private AsyncRequestToolkit<ResultBundle> requestToolkit;                   // 异步请求工具包

    // 业务数据
    private SysInitEntity currentSysInit;                                       // 当前的 SysInit 信息
    private BrandBean brandBean;                                                // 当前的 品牌信息
    /**
     * Bit 0x1 means a SysInit entity has been applied and 0x2 a brand bean. Partial results OR
     * their bit in, while a complete result of 3 replaces the whole value.
     */
    private int loadedFlags;                                                    // 数据刷新成功的标志

    /**
     * The toolkit must exist before the first message, because that message carries its request
     * id; code 2 loads cached data for that id before refresh starts any network round.
     */
    public SysInitModule(Context context) {
        super(context);
        requestToolkit = new AsyncRequestToolkit<>();
        Analyzer.a(this, stateRecord);
        startThread();
        sendMessage(2, requestToolkit.getRequestId());
    }

    public static SysInitModule getInstance() {
        return CustomApplication.currentSysInitModule();
    }

    public static SysInitEntity getSysInitEntity() {
        return getInstance().getCurrentSysInit();
    }

    /**
     * True only if every bit of flag is set: with loadedFlags 0x1, hasFlag(0x1) is true but
     * hasFlag(0x3) is false.
     */
    public static boolean hasFlag(int flag) {
        return (getInstance().loadedFlags & flag) == flag;
    }

    /**
     * Never returns null; until a round or cache load stores an entity, the built-in
     * defaultSysInit is returned.
     */
    public SysInitEntity getCurrentSysInit() {
        return currentSysInit == null ? defaultSysInit : currentSysInit;
    }

    /**
     * Compares by identity with the built-in default, so a loaded entity that merely equals it
     * still counts as loaded.
     */
    public boolean isUsingDefault() {
        return getCurrentSysInit() == defaultSysInit;
    }

    public BrandBean getBrandBean() {
        return brandBean;
    }

    public int getLoadedFlags() {
        return loadedFlags;
    }

    /**
     * 0 before any round, 1 once refresh starts a round, then whatever state code arrives on "s_3"
     * (1 refreshing, 2 completed, 4 cache).
     */
    public int getStage() {
        return stage;
    }

    /**
     * Without force, a new round starts only if acquire() succeeds, so calls made during a running
     * round are ignored; force releases first. The previous current bundle is sent for
     * cancellation (code 3) before the new bundle replaces it, and code 0 then starts the new
     * bundle's two requests.
     */
    public void refresh(boolean force) {
        if (force)
            requestToolkit.release();
        if (requestToolkit.acquire()) {
            sendMessage(3, requestToolkit.getCurrent());
            stage = 1;
            ResultBundle resultBundle = new ResultBundle();
            resultBundle.requestId = requestToolkit.getRequestId();
            requestToolkit.setCurrent(resultBundle);
            sendMessage(0, resultBundle);
        }
    }

    /**
     * Skips an index whose request is still outstanding. With no brand bean yet, nothing is
     * requested and nothing is marked. The message carries the brand's category version so that a
     * response for an older brand can be recognised and dropped.
     */
    public void loadCategory(int index) {
        Boolean flag = categoryLoading.get(index);
        BrandBean brandBean = this.brandBean;
        if (flag != null && flag && brandBean != null) return;
        if (brandBean != null) {
            categoryLoading.put(index, true);
            sendMessage(5, new Object[]{brandBean.getCateVersion(), index});
        }
    }

    @Override
    public void onMessage(int what, Object obj) {
        // Codes: 0 starts requests, 1 merges a response, 2 loads cache, 3 cancels a round, 4
        // writes cache, 5 fetches a category page.
        switch (what) {
            case 0:
                handleSysInitResult((ResultBundle) obj);
                break;
            case 1:
                dispatchState((ResultBundle) obj);
                break;
            case 2:
                loadFromCache((int) obj);
                break;
            case 3:
                cancelRequests((ResultBundle) obj);
                break;
            case 4:
                logCache(obj);
                break;
            case 5:
                Object[] args = (Object[]) obj;
                requestCategory((long) args[0], (int) args[1]);
                break;
        }
    }

    /**
     * 未被取消时，发起 SysInit 与品牌数据两个网络请求
     *
     * @param resultBundle 返回值的实体
     */
    private void handleSysInitResult(ResultBundle resultBundle) {
        // A bundle cancelled by a later refresh before this message ran sends no requests.
        if (!resultBundle.cancelled) {
            UserEntity userEntity = UserModule.getInstance().getUserEntity();
            requestSysInit(resultBundle, userEntity);
            requestBrandUrl(resultBundle, userEntity);
        }
    }

    /**
     * 网络请求sys_init
     *
     * @param bundle 返回值的实体
     * @param userEntity    user的实体
     */
    private void requestSysInit(ResultBundle bundle, UserEntity userEntity) {
        HttpModule httpModule = HttpModule.getInstance();
        SysInitRequest request = new SysInitRequest();
        // The state id matches the binder's "s_0" observer, which calls onSysInitCallback.
        request.setStateId("s_0");
        request.setStateRecord(stateRecord);
        request.tag = bundle;
        request.level = userEntity.getLevel();
        request.loginTime = userEntity.getLoginTime();
        request.mobile = userEntity.getMobile();
        request.sessionId = userEntity.getSessionId();
        request.nickname = userEntity.getNickname();
        request.firstInstallTime = Constant.firstInstallTime;
        request.clientInfo = SysUtils.getClientInfo();

        // The version field is filled only when the queried package is installed; otherwise it
        // stays unset.
        PackageInfo packageInfo = SysUtils.getPackageInfo("com.xunmeng.pinduoduo");
        if (packageInfo != null) {
            request.pddVersion = packageInfo.versionName;
        }
        // Keeping the Call in the bundle lets cancelRequests stop it if a newer round starts.
        bundle.sysInitCall = httpModule.newBackupCall(request);
    }

    @BindObserver
    public void onSysInitCallback(ResultBundle bundle, boolean success, JSONObject jsonObject, String message) {
        // Responses for a superseded round are ignored. A parse that returns null is treated the
        // same as a network failure (state 1).
        if (requestToolkit.isCurrent(bundle.requestId)) {
            if (success) {
                bundle.sysInitEntity = InvariantRequestUtils.parseSysInitData(jsonObject);
                if (bundle.sysInitEntity == null) {
                    bundle.sysInitState = 1;
                    sendMessage(1, bundle);
                } else {
                    bundle.sysInitState = 2;
                    sendMessage(1, bundle);
                }
            } else {
                bundle.sysInitState = 1;
                sendMessage(1, bundle);
            }
        }
    }

    /**
     * 网络请求brandURL
     *
     * @param resultBundle 返回值的实体
     * @param userEntity   user的实体
     */
    private void requestBrandUrl(final ResultBundle resultBundle, UserEntity userEntity) {
        HttpModule httpModule = CustomApplication.currentHttpModule();
        GetBrandRequest request = new GetBrandRequest();
        // Matches the binder's "s_1" observer, which calls onBrandURLCallback.
        request.setStateId("s_1");
        request.setStateRecord(stateRecord);
        request.tag = resultBundle;
        request.level = userEntity.getLevel();
        request.loginTime = userEntity.getLoginTime();
        request.mobile = userEntity.getMobile();
        request.sessionId = userEntity.getSessionId();
        request.nickname = userEntity.getNickname();
        request.firstInstallTime = Constant.firstInstallTime;
        request.clientInfo = SysUtils.getClientInfo();

        resultBundle.brandCall = httpModule.newBackupCall(request);
    }

    @BindObserver
    void onBrandURLCallback(ResultBundle resultBundle, boolean success, JSONObject jsonObject, String message) {
        if (requestToolkit.isCurrent(resultBundle.requestId)) {
            if (success) {
                resultBundle.brandBean = InvariantRequestUtils.parseBrandBean(jsonObject);
                if (resultBundle.brandBean != null) {
                    // When the category version is unchanged, pages already loaded into the old
                    // brand bean are copied into the new one, so a refresh does not discard them.
                    if (brandBean != null && resultBundle.brandBean.getCateVersion() == brandBean.getCateVersion())
                        resultBundle.brandBean.putAllCategoryPageBundles(brandBean.getCategoryPageBundles());
                    resultBundle.brandJson = jsonObject;         // 留下来，准备用来缓存
                    resultBundle.brandState = 2;
                    sendMessage(1, resultBundle);
                    return;
                }
            }
            // Reached on network failure or when parsing yields null.
            resultBundle.brandState = 1;
            sendMessage(1, resultBundle);
        }
    }

    /**
     * Merges the two independent responses of one round. States are 0 pending, 1 failed, 2
     * succeeded, 3 merged and 4 failed and ended. A SysInit failure ends the round at once. A
     * SysInit success reports "refreshing" (1) until the brand side is merged, then "completed" (2).
     * A brand response while SysInit is pending or merged completes the round only once SysInit is
     * merged.
     */
    private void dispatchState(ResultBundle resultBundle) {
        // Worked traces: if the brand succeeds first, brandState 2 sets flag 0x2 and becomes 3
        // with no broadcast; SysInit then succeeds, flags become 0x3, and since brandState is 3,
        // "s_3" fires with 2. In the other order, SysInit success first fires 1 with flags 0x1,
        // and the later brand success fires 2 with flags 0x3. The default branch covers
        // sysInitState 0 and 3.
        if (!requestToolkit.isCurrent(resultBundle.requestId)) return;
        switch (resultBundle.sysInitState) {
            default: switch (resultBundle.brandState) {
                default: break;
                case 1: {
                    resultBundle.brandState = 3;
                    if (resultBundle.sysInitState == 3) {
                        stateRecord.a("s_3", 2, resultBundle);
                    }
                    break;
                }
                case 2: {
                    resultBundle.flags |= 0x2;
                    resultBundle.brandState = 3;
                    if (resultBundle.sysInitState == 3) {
                        stateRecord.a("s_3", 2, resultBundle);
                    }
                    break;
                }
            } break;
            case 1: {
                resultBundle.sysInitState = 4;
                stateRecord.a("s_3", 2, resultBundle);
                break;
            }
            case 4: break;
            case 2: {
                resultBundle.flags |= 0x1;
                resultBundle.sysInitState = 3;
                if (resultBundle.brandState == 3) {
                    stateRecord.a("s_3", 2, resultBundle);
                } else {
                    stateRecord.a("s_3", 1, resultBundle);
                }
                break;
            }
        }
    }

    /**
     * Runs only while the given id is still current for the toolkit. Each non-null cache entry
     * sets its bit, and when both are missing no state fires.
     */
    private void loadFromCache(int requestId) {
        if (requestToolkit.isCurrent(requestId)) {
            SysInitEntity sysInitEntity = CacheUtils.readCache("SysInitEntity", SysInitEntity.getFactory(), true);
            BrandBean brandBean = InvariantRequestUtils.parseBrandBean(CacheUtils.readJsonCache("BrandBean", true));
            // 封装返回值
            ResultBundle resultBundle = new ResultBundle();
            resultBundle.requestId = requestId;
            resultBundle.sysInitEntity = sysInitEntity;
            resultBundle.brandBean = brandBean;

            resultBundle.flags = 0;
            if (sysInitEntity != null) resultBundle.flags |= 0x1;
            if (brandBean != null) resultBundle.flags |= 0x2;

            if (resultBundle.flags != 0) {
                stateRecord.a("s_3", 4, resultBundle);
            }
        }
    }

    @BindObserver
    void onHandleResultCallback(int state, ResultBundle resultBundle) {
        if (requestToolkit.isCurrent(resultBundle.requestId)) {
            int flag = resultBundle.flags;
            stage = state;
            switch (state) {
                case 1: {
                    // 刷新中
                    if (flag == 0x1) {
                        currentSysInit = resultBundle.sysInitEntity;
                        loadedFlags |= flag;
                        sendMessage(4, resultBundle.sysInitEntity);
                        LogUtils.log("SysInit状态更新 : Refreshing");
                        StateRecord.b("gs_4", 1, state);
                    }
                    break;
                }
                case 2: {
                    // 完成
                    requestToolkit.release();
                    // Flags from dispatchState: 0 nothing succeeded before the round ended, 1
                    // SysInit only, 2 brand only, 3 both. With 0x2 alone nothing from the bundle
                    // is stored and "gs_4" carries 0.
                    switch (flag) {
                        case 0: {
                            LogUtils.log("SysInit状态更新 : Completed -> None");
                            StateRecord.b("gs_4", 0, state);
                            break;
                        }
                        case 1: {
                            currentSysInit = resultBundle.sysInitEntity;
                            loadedFlags |= flag;
                            sendMessage(4, resultBundle.sysInitEntity);
                            LogUtils.log("SysInit状态更新 : Completed -> SysInit");
                            StateRecord.b("gs_4", 1, state);
                            break;
                        }
                        case 2: {
                            LogUtils.log("SysInit状态更新 : Completed -> BrandBean");
                            StateRecord.b("gs_4", 0, state);
                            break;
                        }
                        // Both parts replace the current data, and the entity and the raw brand
                        // JSON are each queued with code 4 to be written to cache.
                        case 3: {
                            currentSysInit = resultBundle.sysInitEntity;
                            brandBean = resultBundle.brandBean;
                            loadedFlags = flag;
                            sendMessage(4, resultBundle.sysInitEntity);
                            sendMessage(4, resultBundle.brandJson);
                            LogUtils.log("SysInit状态更新 : Completed -> All");
                            StateRecord.b("gs_4", 3, state);
                            break;
                        }
                    }
                    // Sent after every completed round, whatever the flags.
                    StateRecord.b("gs_3");
                    break;
                }
                // Cache results set only the parts present, and they are not queued to be written
                // back to cache.
                case 4: {
                    // 缓存
                    switch (flag) {
                        case 1: {
                            currentSysInit = resultBundle.sysInitEntity;
                            loadedFlags |= flag;
                            LogUtils.log("SysInit状态更新 : Cache -> SysInit");
                            StateRecord.b("gs_4", 1, state);
                            break;
                        }
                        case 2: {
                            brandBean = resultBundle.brandBean;
                            loadedFlags |= flag;
                            LogUtils.log("SysInit状态更新 : Cache -> Brand");
                            StateRecord.b("gs_4", 2, state);
                            break;
                        }
                        case 3: {
                            currentSysInit = resultBundle.sysInitEntity;
                            brandBean = resultBundle.brandBean;
                            loadedFlags = flag;
                            LogUtils.log("SysInit状态更新 : Cache -> All");
                            StateRecord.b("gs_4", 3, state);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Writes a SysInitEntity or a brand JSON object to cache under its fixed key and logs the
     * write's result; null or any other type writes nothing.
     */
    private void logCache(Object obj) {
        if (obj != null) {
            if (obj instanceof SysInitEntity) {
                LogUtils.log("缓存 SysInit -> " + CacheUtils.writeCache("SysInitEntity", (SysInitEntity) obj, true));
            } else if (obj instanceof JSONObject) {
                LogUtils.log("缓存 BrandBean -> " + CacheUtils.writeJsonCache("BrandBean", (JSONObject) obj, true));
            }
        }
    }

    /**
     * Marking the bundle cancelled stops handleSysInitResult if code 0 for it has not run yet.
     * Each Call is cancelled in its own try block, so a failure on one does not prevent cancelling
     * the other. A null bundle is ignored.
     */
    private void cancelRequests(ResultBundle resultBundle) {
        if (resultBundle != null) {
            resultBundle.cancelled = true;
            try {
                if (resultBundle.sysInitCall != null && !resultBundle.sysInitCall.isCanceled())
                    resultBundle.sysInitCall.cancel();
            } catch (Exception ignored) {}
            try {
                if (resultBundle.brandCall != null && !resultBundle.brandCall.isCanceled())
                    resultBundle.brandCall.cancel();
            } catch (Exception ignored) {}
        }
    }

    /**
     * categoryId holds the brand's category version, which onCategoryDataCallback compares later.
     * The Call is not kept, so refresh does not cancel category requests.
     */
    private void requestCategory(long cateVersion, int index) {
        CategoryResultBundle categoryResultBundle = new CategoryResultBundle();
        categoryResultBundle.categoryId = cateVersion;
        categoryResultBundle.index = index;

        HttpModule httpModule = CustomApplication.currentHttpModule();
        UserEntity userEntity = UserModule.getCurrentUser();

        GetBrandRequest request = new GetBrandRequest();
        // Matches the binder's "s_2" observer, which calls onCategoryDataCallback.
        request.setStateId("s_2");
        request.setStateRecord(stateRecord);
        request.tag = categoryResultBundle;
        request.level = userEntity.getLevel();
        request.loginTime = userEntity.getLoginTime();
        request.mobile = userEntity.getMobile();
        request.sessionId = userEntity.getSessionId();
        request.nickname = userEntity.getNickname();
        request.firstInstallTime = Constant.firstInstallTime;
        request.clientInfo = SysUtils.getClientInfo();
        request.categoryIndex = index;
        httpModule.newBackupCall(request);
    }

    @BindObserver
    public void onCategoryDataCallback(CategoryResultBundle categoryResultBundle, boolean success, JSONObject jsonObject, String message) {
        // The loading mark is cleared first, so whatever follows, the index can be requested
        // again.
        categoryLoading.remove(categoryResultBundle.index);
        BrandBean brandBean = this.brandBean;
        // A response built for a different category version than the current brand bean is
        // dropped, for example one requested before a refresh replaced the brand.
        if (brandBean.getCateVersion() != categoryResultBundle.categoryId)
            return;
        if (success) {
            CategoryPageBundle categoryPageBundle = InvariantRequestUtils.parseCategoryPage(jsonObject);
            brandBean.putCategoryPageBundle(categoryResultBundle.index, categoryPageBundle);
            sendMessage(4, brandBean);
            // Failure is broadcast with a null page but the same index, so listeners can match it
            // to their request.
            StateRecord.b("gs_13", true, categoryPageBundle, categoryResultBundle.index);
        } else StateRecord.b("gs_13", false, null, categoryResultBundle.index);
    }


    /**
     * Holds one refresh round's state, shared by both responses and the merge; flags uses 0x1 for
     * SysInit and 0x2 for brand.
     */
    static class ResultBundle {
        private int requestId;                      // 请求ID
        private Call sysInitCall;                   // sysInit的网络请求
        private Call brandCall;
        private SysInitEntity sysInitEntity;        // sysInit的数据实体
        private BrandBean brandBean;                // 品牌的数据实体
        private JSONObject brandJson;               // 品牌网络请求的 JSON (用于缓存)

        private int flags;                          // sysInit和brand哪个成功了的标志
        private int sysInitState;                   // sysInit状态标志
        private int brandState;                     // 品牌状态标志
        /**
         * Set by cancelRequests and checked by handleSysInitResult.
         */
        private boolean cancelled = false;
    }

    /**
     * Ties a category response to the index and category version it was requested for.
     */
    static class CategoryResultBundle {
        private long categoryId;
        private int index;
    }
}
