/*
 * Holds the app's persisted and in-process state. Memento keys in the "tb_sys" table and two cache
 * files are wrapped in typed objects, and award data sits in soft caches backed by the
 * "tb_userInfo" table. Many flags are read from and written to the default memento store. Popup
 * rules are loaded from the DAO session into a per-popup-id cache and gated by calendar day, and
 * clipboard text is checked against the last stored copy before a quick search dialog starts.
 * Search histories load lazily from JSON strings, stay in memory and are written back when a new
 * keyword is added.
 */
package com.lanravo.apps.android.base.environment.module;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IModule;
import com.lanravo.apps.android.base.data.cache.BooleanMementoObject;
import com.lanravo.apps.android.base.data.cache.ListMementoObject;
import com.lanravo.apps.android.base.data.cache.LongMementoObject;
import com.lanravo.apps.android.base.data.cache.MapMementoObject;
import com.lanravo.apps.android.base.data.cache.ObjectMementoObject;
import com.lanravo.apps.android.base.data.cache.SoftCacheObject;
import com.lanravo.apps.android.base.data.cache.SoftConvertibleCacheObject;
import com.lanravo.apps.android.base.data.cache.StringMementoObject;
import com.lanravo.apps.android.base.data.file.StringFileObject;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.brand.TabBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.community.HotKeyBean;
import com.lanravo.apps.android.base.dataset.community.SearchRecommendBean;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.db.PopupRule;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.interfaces.ConvertObjectFactory;
import com.lanravo.apps.android.base.interfaces.IConvertAble;
import com.lanravo.apps.android.base.ui.quicksearch.QuickSearchDialog;
import com.lanravo.apps.android.base.utils.JSONUtils;
import com.lanravo.apps.android.base.utils.SysUtils;
import com.lanravo.apps.android.greendao.DaoSession;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataModule extends IModule {
    private CustomApplication application;

    private ObjectMementoObject<SysInitEntity> sysInitEntity;
    private BooleanMementoObject installedAppUpload;
    private LongMementoObject lastUploadAppTime;

    private StringFileObject brandDataFile;
    private StringFileObject cateDataFile;
    private StringMementoObject brandUrl;
    private StringMementoObject cateUrl;

    /**
     * Maps keyed by integer whose values are TopicBean instances produced by the factories set up
     * in initMementos.
     */
    private MapMementoObject<Integer, TopicBean> brandMap;
    private ListMementoObject<TabBean> tabList;
    private StringMementoObject tabBgPath;

    private MapMementoObject<Integer, TopicBean> cateBannerMap;
    private MapMementoObject<Integer, TopicBean> cateChildMap;
    private MapMementoObject<Integer, TopicBean> cateSingleTopicMap;

    /**
     * Award set cache: the anonymous overrides send eviction to clearAwards, restore to saveAwards
     * and loading to loadAwards, all against the "awardList" key in "tb_userInfo". It is declared
     * raw, so each override casts its Object argument to Set.
     */
    private SoftCacheObject<Set<AwardData>> awardCache = new SoftCacheObject() {
        @Override
        protected void onEvict(Object content) {
            clearAwards((Set) content);
        }

        @Override
        protected void onRestore(Object content) {
            saveAwards((Set) content);
        }

        @Override
        protected Object load() {
            return loadAwards();
        }

        protected Set<AwardData> loadAwards() {
            // A missing key yields the empty default, so the branch below returns the immutable
            // empty set instead of allocating a new one.
            Set<String> stringSet = DataModule.this.getApplication().getMemento().getStringSet2("tb_userInfo", "awardList", Collections.<String>emptySet());
            Set<AwardData> result;
            if (stringSet.isEmpty()) {
                result = Collections.emptySet();
            } else {
                result = new HashSet<>();
                // Each stored string becomes one AwardData through parseJSON. Order is not kept,
                // since both sets are HashSets.
                for (String storeString : stringSet) {
                    AwardData awardData = new AwardData();
                    awardData.parseJSON(storeString);
                    result.add(awardData);
                }
            }
            return result;
        }

        protected void saveAwards(Set<AwardData> awards) {
            // Each award is stored as its toJSONStr() string. Awards with equal strings collapse
            // into one stored entry.
            Set<String> storeAwards = new HashSet<>();
            for (AwardData award : awards) {
                storeAwards.add(award.toJSONStr());
            }
            DataModule.this.getApplication().getMemento().putValue("tb_userInfo", "awardList", storeAwards);
        }

        // Empties the live set as well as removing the stored key, so every holder of the same set
        // sees it cleared.
        protected void clearAwards(Set<AwardData> awards) {
            awards.clear();
            DataModule.this.getApplication().getMemento().removeKey("tb_userInfo", "awardList");
        }
    };

    /**
     * Sign award cache keeps a float array as one JSON array string under "signAwardList"; the
     * overrides send eviction, restore and loading to the helpers below.
     */
    private SoftCacheObject<float[]> signAwardCache = new SoftConvertibleCacheObject<float[], String>() {
        @Override
        protected void onEvict(Object content) {
            clearSignAwards((float[]) content);
        }

        @Override
        protected void onRestore(Object content) {
            saveSignAwards((float[]) content);
        }

        @Override
        protected Object load() {
            return loadSignAwards();
        }

        protected float[] loadSignAwards() {
            // An absent key gives the empty-string default, which parseSignAwards turns into a
            // zero-length array whenever parsing yields null or no elements.
            String storeValue = DataModule.this.getApplication().getMemento().getString2("tb_userInfo", "signAwardList", "");
            return parseSignAwards(storeValue);
        }

        protected void saveSignAwards(float[] awards) {
            String jsonString = toJsonString(awards);
            DataModule.this.getApplication().getMemento().putValue("tb_userInfo", "signAwardList", jsonString);
        }

        // The array argument is not used; only the stored key is removed.
        protected void clearSignAwards(float[] awards) {
            DataModule.this.getApplication().getMemento().removeKey("tb_userInfo", "signAwardList");
        }

        // Each element is boxed and appended in index order, so the stored string lists the values
        // in array order.
        public String toJsonString(float[] content) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < content.length; i++) {
                array.add(Float.valueOf(content[i]));
            }
            return array.toJSONString();
        }

        // Example: "[1.5,2]" yields the two-element array {1.5f, 2f}; a null parse result or an
        // empty array yields a zero-length array, never null.
        public float[] parseSignAwards(String sourceString) {
            JSONArray array = JSONArray.parseArray(sourceString);
            float[] result;
            if (array != null && array.size() != 0) {
                result = new float[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    result[i] = array.getFloat(i);
                }
            } else {
                result = new float[0];
            }
            return result;
        }
    };
    /**
     * initialized is reset to false by initMementos and changed afterwards only through
     * setInitialized; active, ready and available start true.
     */
    private boolean initialized;
    private boolean active = true;
    private boolean ready = true;
    private boolean available = true;
    /**
     * Per-process cache of popup rules keyed by popup id, filled by canShowPopup and read by
     * recordPopupShown.
     */
    private SparseArray<PopupRule> popupRules = new SparseArray<>();
    private PopupBean popupBean;
    private boolean popupShown = false;
    private boolean clipboardFlag = false;

    private boolean pendingFlag = false;
    private boolean hasUserCache;
    private boolean mePageShown;
    /**
     * Boxed, so it stays null until setMePageLoggedIn is first called.
     */
    private Boolean mePageLoggedIn;

    //搜素历史记录
    private List<String> searchHistory;
    /**
     * Both histories stay null until first read, then remain cached for the life of the module.
     */
    private List<String> articleSearchHistory;

    //文章搜索推荐
    private SearchRecommendBean searchRecommend;
    private HotKeyBean hotKey;

    /**
     * application must be assigned before initMementos runs, because initMementos reads the
     * memento and file module through getApplication.
     */
    public DataModule(CustomApplication application) {
        super(application);
        this.application = application;
        initMementos();
    }

    /**
     * Returns the instance held by the application rather than creating one.
     */
    public static DataModule getInstance() {
        return CustomApplication.currentDataModule();
    }

    public SoftCacheObject<Set<AwardData>> getAwardCache() {
        return awardCache;
    }

    /**
     * Rebuilds every wrapper from the current memento and file module and resets initialized, so a
     * repeat call replaces the wrapper objects; callers that kept earlier ones still hold the old
     * instances.
     */
    public void initMementos() {
        initialized = false;
        Memento m = getApplication().getMemento();
        FileModule f = getApplication().getFileModule();
        sysInitEntity = new ObjectMementoObject<SysInitEntity>(m, "tb_sys", "initEntity", new SysInitEntity());
        sysInitEntity.setAutoSave(true);
        installedAppUpload = new BooleanMementoObject(m, "tb_sys", "uploadInstalledApp");
        lastUploadAppTime = new LongMementoObject(m, "tb_sys", "lastUploadAppTime");

        // Both files live under the file module's cache path, named brandData and cateData,
        // separate from the URL keys stored in tb_sys.
        brandDataFile = new StringFileObject(f.getCachePath("brandData"), true);
        cateDataFile = new StringFileObject(f.getCachePath("cateData"), true);

        brandUrl = new StringMementoObject(m, "tb_sys", "brandUrl");
        cateUrl = new StringMementoObject(m, "tb_sys", "cateUrl");

        // The factory's create returns a new TopicBean on every call; the three category maps
        // below use the same pattern under their own keys.
        brandMap = new MapMementoObject<Integer, TopicBean>(m, "tb_sys", "brandMap", new ConvertObjectFactory() {
            @Override
            public Object create() {
                return newBean();
            }

            public IConvertAble newBean() {
                return new TopicBean();
            }
        });
        // Same factory pattern, producing TabBean instances for the tab list.
        tabList = new ListMementoObject<TabBean>(m, "tb_sys", "tabList", new ConvertObjectFactory() {
            @Override
            public Object create() {
                return newBean();
            }

            public IConvertAble newBean() {
                return new TabBean();
            }
        });
        tabBgPath = new StringMementoObject(m, "tb_sys", "tabBgPath");

        cateBannerMap = new MapMementoObject<Integer, TopicBean>(m, "tb_sys", "categoryBannerMap", new ConvertObjectFactory() {
            @Override
            public Object create() {
                return newBean();
            }

            public IConvertAble newBean() {
                return new TopicBean();
            }
        });

        cateSingleTopicMap = new MapMementoObject<Integer, TopicBean>(m, "tb_sys", "categorySingleTopicMap", new ConvertObjectFactory() {
            @Override
            public Object create() {
                return newBean();
            }

            public IConvertAble newBean() {
                return new TopicBean();
            }
        });

        cateChildMap = new MapMementoObject<Integer, TopicBean>(m, "tb_sys", "categoryChildMap", new ConvertObjectFactory() {
            @Override
            public Object create() {
                return newBean();
            }

            public IConvertAble newBean() {
                return new TopicBean();
            }
        });
    }

    public BooleanMementoObject getInstalledAppUpload() {
        return installedAppUpload;
    }

    public LongMementoObject getLastUploadAppTime() {
        return lastUploadAppTime;
    }

    public ObjectMementoObject<SysInitEntity> getSysInitEntity() {
        return sysInitEntity;
    }

    public StringFileObject getBrandDataFile() {
        return brandDataFile;
    }

    public StringFileObject getCateDataFile() {
        return cateDataFile;
    }

    public StringMementoObject getBrandUrl() {
        return brandUrl;
    }

    public StringMementoObject getCateUrl() {
        return cateUrl;
    }

    public CustomApplication getApplication() {
        return application;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setReady(boolean isReady){
        this.ready = isReady;
    }

    public boolean isReady(){
        return ready;
    }
    //第一次进入窗口标志
    public void setFirstEnter(boolean flag) {
        // Stored as isFirstEnter; isFirstLaunch reads the same key with true as its default, so it
        // reports true until setFirstEnter(false) is called.
        Memento.getInstance().putDefaultValue("isFirstEnter", flag);
    }

    public boolean isFirstLaunch() {
        return Memento.getInstance().getDefaultBoolean("isFirstEnter", true);
    }

    /**
     * Set when the user was loaded from the new-format cache.
     */
    public void setHasUserCache(boolean hasUserCache) {
        this.hasUserCache = hasUserCache;
    }

    /**
     * Whether the me page was shown in this process, and whether the user was logged in when it
     * was last reported.
     */
    public boolean isMePageShown() {
        return mePageShown;
    }

    public void setMePageShown(boolean shown) {
        this.mePageShown = shown;
    }

    public Boolean isMePageLoggedIn() {
        return mePageLoggedIn;
    }

    public void setMePageLoggedIn(Boolean loggedIn) {
        this.mePageLoggedIn = loggedIn;
    }

    //初始化完成标志
    public void setDoInitialization(boolean flag) {
        // Unlike the in-memory initialized flag, this one is persisted and defaults to false.
        Memento.getInstance().putDefaultValue("isDoInitialization", flag);
    }

    public boolean isDoInitialization() {
        return Memento.getInstance().getDefaultBoolean("isDoInitialization", false);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean isInit) {
        this.initialized = isInit;
    }

    public void setAvailable(boolean flag) {
        this.available = flag;
    }

    public boolean isAvailable() {
        return this.available;
    }

    public void setShowedNewUserReward(boolean flag) {
        String KEY = "showedNewUserReward";
        Memento.getInstance().putDefaultValue(KEY, flag);
    }

    public boolean isShowedNewUserReward() {
        String KEY = "showedNewUserReward";
        return Memento.getInstance().getDefaultBoolean(KEY, false);
    }

    /**
     * Returns whether the popup may be shown now and records the showing. The rule comes from
     * popupRules, then from the database; a popup with no rule anywhere gets a new one built from
     * its level, which is inserted and cached, and the popup is shown at once.
     */
    public boolean canShowPopup(PopupBean popupBean) {
        DaoSession ds = DBModule.getInstance().getDaoSession();
        PopupRule rule = popupRules.get(popupBean.getPopupId());
        if (rule == null) {
            rule = ds.getPopupRuleDao().load((long) popupBean.getPopupId());
            if (rule == null) {
                rule = new PopupRule();
                rule.setPopupId(popupBean.getPopupId());
                // getLevel() is unboxed here, so the level must be non-null.
                rule.setShowType(popupBean.getLevel().intValue());
                // Type 1 is marked showed so it is refused from then on; type 2 stores the current
                // time so the day check blocks it until a later calendar day.
                switch (rule.getShowType()) {
                    case 1:
                        rule.setShowed(true);
                        break;
                    case 2:
                        rule.setLastShowTime(System.currentTimeMillis());
                        break;
                    default:
                        break;
                }
                ds.getPopupRuleDao().insert(rule);
                popupRules.put((int) rule.getPopupId(), rule);
                return true;
            }
            popupRules.put((int) rule.getPopupId(), rule);
        }
        // From here a day gate applies: the result is false unless today's local date is later
        // than the date of lastShowTime. Example: last shown on day 5 of this month, a call on day
        // 5 gives false and a call on day 6 proceeds; any later month or year also proceeds.
        if (rule.isShowed()) return false;
        Calendar now, last;
        now = Calendar.getInstance();
        last = Calendar.getInstance();
        last.setTimeInMillis(rule.getLastShowTime());
        if (now.get(Calendar.YEAR) < last.get(Calendar.YEAR)) {
            return false;
        } else if (now.get(Calendar.YEAR) == last.get(Calendar.YEAR)) {
            if (now.get(Calendar.MONTH) < last.get(Calendar.MONTH)) {
                return false;
            } else if (now.get(Calendar.MONTH) == last.get(Calendar.MONTH)) {
                if (now.get(Calendar.DAY_OF_MONTH) <= last.get(Calendar.DAY_OF_MONTH)) {
                    return false;
                }
            }
        }
        // For type 2 the new show time is written back with insertOrReplace; for type 1 only the
        // cached rule is marked showed.
        switch (rule.getShowType()) {
            case 1:
                rule.setShowed(true);
                break;
            case 2:
                rule.setLastShowTime(System.currentTimeMillis());
                ds.getPopupRuleDao().insertOrReplace(rule);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Updates only a rule already in popupRules, so canShowPopup must have run for this popup id
     * in the current process; otherwise nothing is recorded.
     */
    public void recordPopupShown(PopupBean popupBean) {
        DaoSession ds = DBModule.getInstance().getDaoSession();
        PopupRule rule = popupRules.get(popupBean.getPopupId());
        if (rule != null) {
            rule.setLastShowTime(System.currentTimeMillis());
            ds.getPopupRuleDao().insertOrReplace(rule);
        }
    }

    public boolean isPopupShown() {
        return popupShown;
    }

    public void setPopupShown(boolean popupShown) {
        this.popupShown = popupShown;
    }

    /**
     * Kept in the default memento store; the getter returns an empty string when no id was set.
     */
    public void setHuaWeiClientId(String clientId) {
        Memento.getInstance().putDefaultValue("huaWeiClientId", clientId);
    }

    public String getHuaWeiClientId() {
        return Memento.getInstance().getDefaultString("huaWeiClientId", "");
    }

    public void setPopupBean(PopupBean bean) {
        this.popupBean = bean;
        StateRecord.b("gs_10");
    }

    public PopupBean getPopupBean() {
        return popupBean;
    }

    public void setClipboardFlag(boolean enable) {
        clipboardFlag = enable;
    }

    public boolean isClipboardFlag() {
        return clipboardFlag;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    public boolean isPendingFlag() {
        return pendingFlag;
    }

    /**
     * Stores the first clipboard item's text as lastStoreBoard, the value checkClipboardSearch
     * compares against, so the current clipboard content will not open the dialog later. A null
     * item text throws inside toString and is swallowed by the catch.
     */
    public void saveClipboardText() {
        try {
            ClipboardManager cmb = (ClipboardManager) CustomApplication.getInstance().getSystemService(Application.CLIPBOARD_SERVICE);
            if (cmb == null) {
                return;
            }
            ClipData clipData = cmb.getPrimaryClip();
            if (clipData == null) return;
            if (clipData.getItemCount() == 0) return;
            String text = clipData.getItemAt(0).getText().toString();
            Memento.getInstance().putDefaultValue("lastStoreBoard", text);
        } catch (Exception e) {
            //ignored
        }
    }

    /**
     * Opens the quick search dialog for clipboard text only when system init is not using
     * defaults, the user is logged in, and the text is new and of a suitable length.
     */
    public void checkClipboardSearch() {
        if (SysInitModule.getInstance().isUsingDefault()) {
            return;
        }
        // 是否登录了
        if (!UserModule.getCurrentUser().isLoggedIn()) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) CustomApplication.getInstance().getSystemService(Application.CLIPBOARD_SERVICE);
        if (cmb == null) {
            return;
        }
        ClipData clipData = cmb.getPrimaryClip();
        if (clipData == null) return;
        if (clipData.getItemCount() == 0) return;
        CharSequence cs = clipData.getItemAt(0).getText();
        if (cs == null) {
            return;
        }
        String text = cs.toString();
        if (TextUtils.isEmpty(text)) return;
        // 长度是否符合搜索词
        int len = -1;
        try {
            // Length is measured in GBK bytes: ASCII characters count one byte and Chinese
            // characters two, so 8 Chinese characters give 16 bytes and pass the 15 to 120 range.
            // If GBK is unsupported, len stays -1 and the check below returns.
            len = text.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
        }
        if (len < 15 || len > 120) return;
        // 粘贴板中的文字是否更新
        String lastStoreBoard = Memento.getInstance().getDefaultString("lastStoreBoard", null);
        if (lastStoreBoard != null && lastStoreBoard.equals(text)) {
            return;
        } else {
            // The text is stored before the dialog starts, so the same clipboard content triggers
            // the dialog at most once until it changes.
            Memento.getInstance().putDefaultValue("lastStoreBoard", text);
        }
        Intent intent = new Intent(CustomApplication.getInstance(), QuickSearchDialog.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("searchContent", text);
        CustomApplication.getInstance().startActivity(intent);
    }

    public void setShowShareRepoTips(boolean flag){
        Memento.getInstance().putDefaultValue("showShareRepoTips", flag);
    }

    public boolean isShowShareRepoTips(){
        return Memento.getInstance().getDefaultBoolean("showShareRepoTips", false);
    }
    //get search history
    public List<String> getSearchHistory(){
        if (searchHistory == null){
            String history = Memento.getInstance().getDefaultString("searchHistory", null);
            if (!TextUtils.isEmpty(history)) {
                try {
                    searchHistory = JSONUtils.parseList(JSONArray.parseArray(history), JSONUtils.STRING_CONVERTER);
                } catch (Exception e) {
                    searchHistory = null;
                }
            }
            if (searchHistory == null) {
                searchHistory = new ArrayList<>();
            }
        }
        return searchHistory;
    }

    // add search history
    public void addSearchHistory(String keyword){
        if (searchHistory == null) {
            getSearchHistory();
        }
        if (searchHistory.contains(keyword)) {
            // move to top
            searchHistory.add(0, searchHistory.remove(searchHistory.indexOf(keyword)));
        } else {
            int max = 50;
            if (searchHistory.size() >= max) {
                searchHistory.remove(searchHistory.size() - 1);
            }
            searchHistory.add(0, keyword);
            Memento.getInstance().putDefaultValue("searchHistory",
                    JSONUtils.toJSONArray(searchHistory, JSONUtils.STRING_CONVERTER).toJSONString());
        }
    }

    /**
     * Does nothing if the history was never loaded in this process; otherwise it clears the list
     * and removes the stored key from tb_default.
     */
    public void clearSearchHistory(){
        if (searchHistory != null) {
            searchHistory.clear();
            Memento.getInstance().removeKey("tb_default", "searchHistory");
        }
    }

    //get mobile device id
    public String getMdid() {
        String did = Memento.getInstance().getDefaultString("mdid", null);
        if (did == null) {
            StringFileObject file = new StringFileObject(new File(FileModule.getInstance().getSystemFile(null), "system.chunk").getAbsolutePath(),
                    true);
            did = file.read();
            if (TextUtils.isEmpty(did)) {
                did = SysUtils.generateDeviceId();
                file.write(did);
            }
        }
        return did;
    }
    /**
     * Writes the id to both the memento and system.chunk, keeping the two sources getMdid consults
     * in agreement.
     */
    public void setMdid(String mdid){
        Memento.getInstance().putDefaultValue("mdid", mdid);
        StringFileObject file = new StringFileObject(new File(FileModule.getInstance().getSystemFile(null), "system.chunk").getAbsolutePath(),
                true);
        file.write(mdid);
    }

    public boolean isNeedUploadMdId(){
        return Memento.getInstance().getDefaultBoolean("needUploadMdId", false);
    }
    // set upload mid flag
    public void setNeedUploadMdId(boolean flag){
        Memento.getInstance().putDefaultValue("needUploadMdId", flag);
    }

    public String getTbOpenId(){
        return Memento.getInstance().getDefaultString("tbOpenId", null);
    }

    public void setTbOpenId(String openId){
        Memento.getInstance().putDefaultValue("tbOpenId", openId);
    }

    public long getLastValidCodeTime(){
        return Memento.getInstance().getDefaultLong("lastValidCodeTime", 0L);
    }

    public void setLastValidCodeTime(long time){
        Memento.getInstance().putDefaultValue("lastValidCodeTime", time);
    }

    public boolean isShowedBargainDialog(){
        return Memento.getInstance().getDefaultBoolean("isShowedBargainDialog", false);
    }
    public void setShowedBargainDialog(boolean isShowed){
        Memento.getInstance().putDefaultValue("isShowedBargainDialog", isShowed);
    }

    public void setSearchRecommend(SearchRecommendBean recommendBean){
        this.searchRecommend = recommendBean;
    }

    public void setHotKey(HotKeyBean hotKey) {
        this.hotKey = hotKey;
    }

    public HotKeyBean getHotKey() {
        return hotKey;
    }

    //getArticleSearchHistory
    public List<String> getArticleSearchHistory(){
        if (articleSearchHistory == null){
            String history = Memento.getInstance().getDefaultString("articleSearchHistory", null);
            if (!TextUtils.isEmpty(history)) {
                try {
                    articleSearchHistory = JSONUtils.parseList(JSONArray.parseArray(history), JSONUtils.STRING_CONVERTER);
                } catch (Exception e) {
                    articleSearchHistory = null;
                }
            }
            if (articleSearchHistory == null) {
                articleSearchHistory = new ArrayList<>();
            }
        }
        return articleSearchHistory;
    }

    // add article search history
    public void addArticleSearchHistory(String keyword){
        if (articleSearchHistory == null) {
            getArticleSearchHistory();
        }
        if (articleSearchHistory.contains(keyword)) {
            // move to top
            articleSearchHistory.add(0, articleSearchHistory.remove(articleSearchHistory.indexOf(keyword)));
        } else {
            int max = 50;
            if (articleSearchHistory.size() >= max) {
                articleSearchHistory.remove(articleSearchHistory.size() - 1);
            }
            articleSearchHistory.add(0, keyword);
            Memento.getInstance().putDefaultValue("articleSearchHistory",
                    JSONUtils.toJSONArray(articleSearchHistory, JSONUtils.STRING_CONVERTER).toJSONString());
        }
    }

    //clear ArticleHistory
    public void clearArticleSearchHistory(){
        if (articleSearchHistory != null) {
            articleSearchHistory.clear();
            Memento.getInstance().removeKey("tb_default", "articleSearchHistory");
        }
    }


    public boolean isOrderVisible(){
        return Memento.getInstance().getDefaultBoolean("orderVisible", true);
    }

    public void setOrderVisible(boolean visible){
        Memento.getInstance().putDefaultValue("orderVisible", visible);
    }

    /**
     * An empty orderId is never new; with no stored last id, any non-empty id is new. Example:
     * with A stored, argument B gives true and argument A gives false.
     */
    public boolean isNewOrderId(String orderId){
        if (TextUtils.isEmpty(orderId)) return false;
        String lastOrderId = getLastOrderId();
        if (TextUtils.isEmpty(lastOrderId)) return true;
        return !orderId.equals(lastOrderId);
    }

    public String getLastOrderId(){
        return Memento.getInstance().getDefaultString("lastOrderId", null);
    }

    public void setLastOrderId(String orderId){
        Memento.getInstance().putDefaultValue("lastOrderId", orderId);
    }

    public boolean isExistSpecial(){
        return Memento.getInstance().getDefaultBoolean("existSpecial", false);
    }

    /**
     * The stored default is the empty string, so a null message never matches and an empty one
     * matches when nothing was stored.
     */
    public boolean isSameMessage(String message){
        return Memento.getInstance().getDefaultString("message", "").equals(message);
    }
    public void setMessage(String message){
        Memento.getInstance().putDefaultValue("message", message);
    }

    public boolean isShowGoodsDialog(){
        return Memento.getInstance().getDefaultBoolean("isShowGoodsDialog", false);
    }

    public void setShowGoodsDialog(boolean flag){
        Memento.getInstance().putDefaultValue("isShowGoodsDialog", flag);
    }

    /**
     * True when at least a calendar day or 24 hours separate now from the last record and either
     * the promotion count or the income changed. Example: with nothing stored the time is 0, so
     * the time test passes; promotions 3 against the stored 0 gives true, while promotions 0 and
     * income 0 give false.
     */
    public boolean shouldPullNewReward(long now, int promotions, float income){
        Memento memento = Memento.getInstance();
        long lastPullNewTime = memento.getDefaultLong("lastPullNewTime", 0L);
        int lastPullNewCount = memento.getDefaultInt("lastPullNewCount", 0);
        float lastPullNewIncome = memento.getDefaultFloat("lastPullNewIncome", 0.0F);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int today = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(lastPullNewTime);
        int lastDay = calendar.get(Calendar.DAY_OF_YEAR);

        // Day-of-year alone would match dates exactly a year apart, so the 86400000 ms (24 hour)
        // test covers that case.
        if (today != lastDay || now - lastPullNewTime > 86400000L) {
            //如果不是同一天或者距离上次记录的时间超过了24小时
            return lastPullNewCount != promotions || lastPullNewIncome != income;
        }
        return false;
    }

    /**
     * Writes the three values read by shouldPullNewReward; the chained calls rely on
     * putDefaultValue returning the memento.
     */
    public void savePullNewRecord(long nowTime, int count, float income){
        Memento.getInstance().putDefaultValue("lastPullNewTime", nowTime)
                .putDefaultValue("lastPullNewCount", count)
                .putDefaultValue("lastPullNewIncome", income);
    }

    public void setLastCashName(String name){
        Memento.getInstance().putDefaultValue("lastCashName", name);
    }

    public void setLastCashAccount(String account){
        Memento.getInstance().putDefaultValue("lastCashAccount", account);
    }

    public void setShowedPrivacy(boolean privacy){
        Memento.getInstance().putDefaultValue("showedPrivacy", privacy);
    }

    public boolean isShowedPrivacy(){
        return Memento.getInstance().getDefaultBoolean("showedPrivacy", false);
    }
}
