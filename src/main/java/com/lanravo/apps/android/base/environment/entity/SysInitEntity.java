/*
 * Holds a wide set of flags, ratios, texts, string lists and nested beans, and converts them to
 * and from a JSON string through IConvertAble. parseJSON parses the text with fastjson and passes
 * the object to applyJSON, which copies each known key into a field; toJSONStr writes the same
 * keys back, storing some nested beans as their own JSON strings. Only some of the fields belong
 * to this JSON form, and the rest are reached only through accessors. getFactory hands out a
 * shared factory that creates new empty instances.
 */
package com.lanravo.apps.android.base.environment.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.dataset.brand.ActivityTabBar;
import com.lanravo.apps.android.base.dataset.brand.InviteBean;
import com.lanravo.apps.android.base.dataset.brand.OpenImage;
import com.lanravo.apps.android.base.dataset.brand.TreasureBox;
import com.lanravo.apps.android.base.dataset.other.BargainHelperBean;
import com.lanravo.apps.android.base.dataset.other.BuyAlertBean;
import com.lanravo.apps.android.base.dataset.other.DetailPullNewBean;
import com.lanravo.apps.android.base.dataset.other.MiniShareBean;
import com.lanravo.apps.android.base.dataset.other.PDDOpenParams;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.dataset.other.PopupsPullNewBean;
import com.lanravo.apps.android.base.dataset.other.PullNewDialogBean;
import com.lanravo.apps.android.base.dataset.other.ReimburseDetailTips;
import com.lanravo.apps.android.base.dataset.other.WithDrawDialogBean;
import com.lanravo.apps.android.base.interfaces.ConvertObjectFactory;
import com.lanravo.apps.android.base.interfaces.IConvertAble;
import com.lanravo.apps.android.base.utils.JSONUtils;
import com.lanravo.apps.android.db.UpgradeInfo;

import java.util.HashMap;
import java.util.List;

public class SysInitEntity implements IConvertAble{
    /**
     * No accessor touches this field. It travels only through the JSON form under the key
     * "_lastUpdateTime", so an applyJSON call whose input lacks that key sets it to 0.
     */
    private long lastUpdateTime;
    private String loginTopPic;
    private String userNewPic;
    private int aliShareRatio;
    private int jdShareRatio;
    private boolean showItemDetail;
    private boolean tbForceH5;
    private String brand;
    private String recommendJSVersion;
    private boolean listJD;
    private boolean listPdd;
    private boolean jdForceApp;
    private boolean pddForceApp;
    private List<InviteBean> inviteBeanList;
    private List<String> hotwords;
    private List<String> searchHints;
    private UpgradeInfo upgradeInfo;
    private String pid;
    private int award;
    private int awardPoints;
    private List<PopupBean> popupBeanList;
    private ActivityTabBar activityTabBar;
    private TreasureBox treasureBox;
    private boolean sexSwitch;
    private boolean canBindParent;
    private PDDOpenParams pddOpenParam;
    private int newUserPicFrequency;
    private List<String> tljChs;
    private boolean freeBuyUser;
    /**
     * Outside the JSON form and never read in this class. Only setOpenImage writes it.
     */
    private OpenImage openImage;
    /**
     * Separate from inviteBeanList. Only inviteBeanList is written by toJSONStr and read by
     * applyJSON, so this list is lost on a JSON round trip.
     */
    private List<InviteBean> inviteBeans;
    private boolean mobileSwitch;
    private String bargainSharePic;
    /**
     * Not part of the JSON form. Only its getter and setter reach it.
     */
    private BargainHelperBean bargainHelper;
    private boolean directBecomeAgent;
    private boolean showGain;
    private String baichuanPullNewLink;
    private String moneyDetailTips1;
    private String moneyDetailTips2;


    /**
     * From this field down to stepCount, only reimburseDetailTips takes part in toJSONStr and
     * applyJSON. The others hold whatever their setters stored and are dropped when the entity is
     * rebuilt from its JSON string.
     */
    private int dayCount;

    private String pddSignUrl;
    private boolean pullNewFlag;
    private double commissionRate;
    private HashMap<String, Integer> keywordWeights;
    private int rankLimit;
    private ReimburseDetailTips reimburseDetailTips;

    private boolean newUserPopupEnabled;
    private DetailPullNewBean detailPullNew;
    private PullNewDialogBean pullNewDialog;
    private double exchangeRate;
    private PopupsPullNewBean popupsPullNew;
    private WithDrawDialogBean withDrawDialog;
    private MiniShareBean miniShare;
    private boolean guideShown;
    private boolean adEnabled;
    private boolean inviteEnabled;
    private boolean vipEnabled;
    private boolean rewardEnabled;
    private BuyAlertBean buyAlert;
    /**
     * This is the only boxed numeric field, so it stays null until setStepCount is called. A
     * caller that unboxes getStepCount() before that throws NullPointerException.
     */
    private Integer stepCount;

    public void setBuyAlert(BuyAlertBean buyAlert) {
        this.buyAlert = buyAlert;
    }

    public BuyAlertBean getBuyAlert() {
        return buyAlert;
    }

    public void setBaichuanPullNewLink(String baichuanPullNewLink) {
        this.baichuanPullNewLink = baichuanPullNewLink;
    }

    public String getBaichuanPullNewLink() {
        return baichuanPullNewLink;
    }

    @Override
    public String toJSONStr() {
        // All keys are collected in this one map and serialized once by the return at the end.
        JSONObject json = new JSONObject();
        // The leading underscore must match the key that applyJSON reads, or lastUpdateTime
        // silently becomes 0 after a round trip.
        json.put("_lastUpdateTime", lastUpdateTime);
        json.put("loginTopPic", loginTopPic);
        json.put("userNewPic", userNewPic);
        json.put("aliShareRatio", aliShareRatio);
        json.put("jdShareRatio", jdShareRatio);
        json.put("showItemDetail", showItemDetail);
        json.put("tbForceH5", tbForceH5);
        json.put("brand", brand);
        json.put("recommendJSVersion", recommendJSVersion);
        json.put("listJD", listJD);
        json.put("listPdd", listPdd);
        json.put("jdForceApp", jdForceApp);
        json.put("pddForceApp", pddForceApp);
        json.put("baichuanPullNewLink", baichuanPullNewLink);

        // Each list goes through JSONUtils with an element converter: a factory converter for
        // beans and STRING_CONVERTER for strings. applyJSON uses parseList with the same
        // converters, so a change on one side needs the matching change on the other.
        json.put("inviteBeanList", JSONUtils.toJSONArray(inviteBeanList, JSONUtils.factoryConverter(InviteBean.getFactory())));
        json.put("hotwords", JSONUtils.toJSONArray(hotwords, JSONUtils.STRING_CONVERTER));
        json.put("searchHints", JSONUtils.toJSONArray(searchHints, JSONUtils.STRING_CONVERTER));
        // UpgradeInfo is put in as the object itself, not as a string, so fastjson serializes it
        // when toJSONString runs. applyJSON reads it back with getJSONObject and
        // UpgradeInfo.parseJSON.
        if (upgradeInfo != null) {
            json.put("upgradeInfo", upgradeInfo);
        }
        json.put("pid", pid);
        json.put("award", award);
        json.put("awardPoints", awardPoints);
        json.put("popupBeanList", JSONUtils.toJSONArray(popupBeanList, JSONUtils.factoryConverter(PopupBean.getFactory())));
        // The bean's own toJSONStr result is stored as a string value, so the final text holds it
        // as an escaped string. On reading, fastjson's getJSONObject parses such a string value
        // back into an object.
        if (activityTabBar != null) {
            json.put("activityTabBar", activityTabBar.toJSONStr());
        }

        if(treasureBox != null){
            json.put("treasureBox", treasureBox.toJSONStr());
        }
        // The accessors return the raw fields, so these keys carry the same values that a direct
        // field read would give.
        json.put("sexSwitch", isSexSwitch());
        // The key keeps an "is" prefix that the field lacks. applyJSON reads the same
        // "isCanBindParent" spelling.
        json.put("isCanBindParent", isCanBindParent());
        json.put("newUserPicFrequency", getNewUserPicFrequency());
        // Written as a string and read back by applyJSON with getString plus
        // PDDOpenParams.parseJSON(String), the only nested bean that round-trips as text on both
        // sides.
        if(pddOpenParam!=null)
            json.put("pddOpenParam",pddOpenParam.toJSONStr());
        json.put("tljChs",JSONUtils.toJSONArray(getTljChs(), JSONUtils.STRING_CONVERTER));
        json.put("freeBuyUser",freeBuyUser);
        json.put("mobileSwitch",mobileSwitch);
        json.put("bargainSharePic",bargainSharePic);
        json.put("directBecomeAgent",directBecomeAgent);
        json.put("showGain",showGain);
        json.put("baichuanPullNewLink",baichuanPullNewLink);
        json.put("moneyDetailTips1",moneyDetailTips1);
        json.put("moneyDetailTips2",moneyDetailTips2);
        // Both values are wrapped in small objects, {"url": ...} and {"account": ...}. The
        // wrappers are written even when the value is null, so reading them back always finds a
        // wrapper and resets the field, null included.
        json.put("withDrawDetail",new JSONObject().fluentPut("url",withDrawDetailUrl));
        json.put("inviteCodeCustomerService",new JSONObject().fluentPut("account",inviteCodeCustomerServiceAccount));
        json.put("shareTitle",shareTitle);
        json.put("shareUrl",shareUrl);
        // Stored as a string, like activityTabBar. applyJSON reads it back through getJSONObject
        // and ReimburseDetailTips.readFromJSON.
        if(reimburseDetailTips!=null)
            json.put("reimburseDetailTips", reimburseDetailTips.toJSONStr());

        return json.toJSONString();
    }

    @Override
    public void parseJSON(String jsonStr) {
        // The parse result goes straight to applyJSON, which does all field assignment and does
        // nothing when handed null.
        JSONObject json = JSONObject.parseObject(jsonStr);
        applyJSON(json);
    }

    /**
     * Callers that already hold a parsed JSONObject can call this directly. Fields read with
     * getString, getIntValue, getLongValue or getBooleanValue are overwritten on every call, and a
     * missing key gives null, 0 or false. The nested beans, withDrawDetailUrl and
     * inviteCodeCustomerServiceAccount are replaced only when their key is present. For example,
     * applying {"award":5} to an entity that already has a treasureBox sets award to 5, clears
     * brand to null and keeps the old treasureBox.
     */
    public void applyJSON(JSONObject json) {

        if (json != null) {
            // getLongValue and getIntValue return 0 and getBooleanValue returns false for an
            // absent key. So {"aliShareRatio":30} leaves jdShareRatio at 0 and every boolean flag
            // false.
            lastUpdateTime = json.getLongValue("_lastUpdateTime");
            this.loginTopPic = json.getString("loginTopPic");
            this.userNewPic = json.getString("userNewPic");
            aliShareRatio = json.getIntValue("aliShareRatio");
            jdShareRatio = json.getIntValue("jdShareRatio");
            showItemDetail = json.getBooleanValue("showItemDetail");
            tbForceH5 = json.getBooleanValue("tbForceH5");
            brand = json.getString("brand");
            recommendJSVersion = json.getString("recommendJSVersion");
            listJD = json.getBooleanValue("listJD");
            listPdd = json.getBooleanValue("listPdd");
            jdForceApp = json.getBooleanValue("jdForceApp");
            pddForceApp = json.getBooleanValue("pddForceApp");

            inviteBeanList = JSONUtils.parseList(json.getJSONArray("inviteBeanList"), JSONUtils.factoryConverter(InviteBean.getFactory()));
            hotwords = JSONUtils.parseList(json.getJSONArray("hotwords"), JSONUtils.STRING_CONVERTER);
            searchHints = JSONUtils.parseList(json.getJSONArray("searchHints"), JSONUtils.STRING_CONVERTER);
            // A new UpgradeInfo is built only when the key holds an object. Otherwise the earlier
            // instance, if any, stays in place.
            JSONObject jsonObject = json.getJSONObject("upgradeInfo");
            if (jsonObject != null) {
                upgradeInfo = new UpgradeInfo();
                upgradeInfo.parseJSON(jsonObject);
            }
            pid = json.getString("pid");
            award = json.getIntValue("award");
            awardPoints = json.getIntValue("awardPoints");
            popupBeanList = JSONUtils.parseList(json.getJSONArray("popupBeanList"), JSONUtils.factoryConverter(PopupBean.getFactory()));

            // The presence of the key, not the shape of its value, decides whether the bar and the
            // box are rebuilt. Both are rebuilt from a new instance rather than refilled in place.
            if(json.containsKey("activityTabBar")) {
                activityTabBar = new ActivityTabBar();
                activityTabBar.fillFromJSON(json.getJSONObject("activityTabBar"));
            }
            if(json.containsKey("treasureBox")){
                treasureBox = new TreasureBox();
                treasureBox.fillFromJSON(json.getJSONObject("treasureBox"));
            }
            // These setters only assign, so this block behaves the same as the direct field
            // assignments above it.
            setSexSwitch(json.getBooleanValue("sexSwitch"));
            setCanBindParent(json.getBooleanValue("isCanBindParent"));
            setNewUserPicFrequency(json.getIntValue("newUserPicFrequency"));
            // TextUtils.isEmpty treats null and "" alike. A missing key, a JSON null or an empty
            // string all keep the previous pddOpenParam.
            String pddJson = json.getString("pddOpenParam");
            if(!TextUtils.isEmpty(pddJson)) {
                pddOpenParam = new PDDOpenParams();
                pddOpenParam.parseJSON(pddJson);
            }
            setTljChs(JSONUtils.parseList(json.getJSONArray("tljChs"),JSONUtils.STRING_CONVERTER));
            setFreeBuyUser(json.getBooleanValue("freeBuyUser"));
            setMobileSwitch(json.getBooleanValue("mobileSwitch"));
            setBargainSharePic(json.getString("bargainSharePic"));
            setDirectBecomeAgent(json.getBooleanValue("directBecomeAgent"));
            setShowGain(json.getBooleanValue("showGain"));
            setBaichuanPullNewLink(json.getString("baichuanPullNewLink"));
            moneyDetailTips1 = json.getString("moneyDetailTips1");
            moneyDetailTips2 = json.getString("moneyDetailTips2");
            // Only an object value replaces the stored tips. A missing key keeps the old ones.
            JSONObject rdtJson = json.getJSONObject("reimburseDetailTips");
            if(rdtJson!=null){
                reimburseDetailTips = new ReimburseDetailTips();
                reimburseDetailTips.readFromJSON(rdtJson);
            }
            // The wrappers written by toJSONStr are unpacked here. Without a wrapper, the earlier
            // url or account stays unchanged.
            JSONObject withDrawJSon = json.getJSONObject("withDrawDetail");
            if(withDrawJSon!=null){
                setWithDrawDetailUrl(withDrawJSon.getString("url"));
            }
            JSONObject customerJSon = json.getJSONObject("inviteCodeCustomerService");
            if(customerJSon!=null){
                setInviteCodeCustomerServiceAccount(customerJSon.getString("account"));
            }
            shareTitle = json.getString("shareTitle");
            shareUrl = json.getString("shareUrl");
        }
    }
    /**
     * Declared apart from the other fields, but part of the JSON form. toJSONStr writes both in
     * nested objects, and applyJSON fills them from those.
     */
    private String withDrawDetailUrl;
    private String inviteCodeCustomerServiceAccount;
    /** The share library's title and the link its shared text carries. */
    private String shareTitle;
    private String shareUrl;


    public String getLoginTopPic() {
        return loginTopPic;
    }

    public void setLoginTopPic(String loginTopPic) {
        this.loginTopPic = loginTopPic;
    }

    public String getUserNewPic() {
        return userNewPic;
    }

    public void setUserNewPic(String userNewPic) {
        this.userNewPic = userNewPic;
    }

    /**
     * This setter and the other setters that take Integer or Boolean unbox into primitive fields,
     * so passing null throws NullPointerException instead of clearing the value.
     */
    public void setAliShareRatio(Integer aliShareRatio) {
        this.aliShareRatio = aliShareRatio;
    }

    public void setJdShareRatio(Integer jdShareRatio) {
        this.jdShareRatio = jdShareRatio;
    }

    public void setShowItemDetail(Boolean showItemDetail) {
        this.showItemDetail = showItemDetail;
    }

    public void setTbForceH5(Boolean tbForceH5) {
        this.tbForceH5 = tbForceH5;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setRecommendJSVersion(String recommendJSVersion) {
        this.recommendJSVersion = recommendJSVersion;
    }

    /**
     * The primitive field is boxed on return, so this and getListPdd never return null.
     */
    public Boolean getListJD() {
        return listJD;
    }

    public void setListJD(Boolean listJD) {
        this.listJD = listJD;
    }

    public Boolean getListPdd() {
        return listPdd;
    }

    public void setListPdd(Boolean listPdd) {
        this.listPdd = listPdd;
    }

    public void setJdForceApp(Boolean jdForceApp) {
        this.jdForceApp = jdForceApp;
    }

    public void setPddForceApp(Boolean pddForceApp) {
        this.pddForceApp = pddForceApp;
    }

    public List<InviteBean> getInviteBeanList() {
        return inviteBeanList;
    }

    public void setInviteBeanList(List<InviteBean> inviteBeanList) {
        this.inviteBeanList = inviteBeanList;
    }

    public List<String> getHotwords() {
        return hotwords;
    }

    public void setHotwords(List<String> hotwords) {
        this.hotwords = hotwords;
    }

    public List<String> getSearchHints() {
        return searchHints;
    }

    public void setSearchHints(List<String> searchHints) {
        this.searchHints = searchHints;
    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    // falls back to a default pid when none was delivered
    public String getPid() {
        // The fallback is applied only on read. toJSONStr writes the raw field, so an empty pid
        // stays empty after a JSON round trip.
        return TextUtils.isEmpty(pid)?"YOUR_DEFAULT_PID":pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAward(Integer award) {
        this.award = award;
    }

    public void setAwardPoints(Integer awardPoints) {
        this.awardPoints = awardPoints;
    }

    public List<PopupBean> getPopupBeanList() {
        return popupBeanList;
    }

    public void setPopupBeanList(List<PopupBean> popupBeanList) {
        this.popupBeanList = popupBeanList;
    }

    public ActivityTabBar getActivityTabBar() {
        return activityTabBar;
    }

    public void setActivityTabBar(ActivityTabBar activityTabBar) {
        this.activityTabBar = activityTabBar;
    }

    public boolean isSexSwitch() {
        return sexSwitch;
    }

    public void setSexSwitch(boolean sexSwitch) {
        this.sexSwitch = sexSwitch;
    }

    public boolean isCanBindParent() {
        return canBindParent;
    }

    public void setCanBindParent(boolean canBindParent) {
        this.canBindParent = canBindParent;
    }

    public int getNewUserPicFrequency() {
        return newUserPicFrequency;
    }

    public void setNewUserPicFrequency(int newUserPicFrequency) {
        this.newUserPicFrequency = newUserPicFrequency;
    }

    public PDDOpenParams getPddOpenParam() {
        return pddOpenParam;
    }

    public void setPddOpenParam(PDDOpenParams pddOpenParam) {
        this.pddOpenParam = pddOpenParam;
    }

    /**
     * One shared, stateless factory. Each create call goes through newInstance and returns a new
     * entity with every field at its default.
     */
    private final static ConvertObjectFactory<SysInitEntity> factory = new ConvertObjectFactory<SysInitEntity>() {
        @Override
        public SysInitEntity create() {
            return newInstance();
        }
        public SysInitEntity newInstance() {
            return new SysInitEntity();
        }
    };
    /**
     * This follows the same pattern as InviteBean.getFactory and PopupBean.getFactory, which
     * toJSONStr passes to JSONUtils.factoryConverter.
     */
    public static ConvertObjectFactory<SysInitEntity> getFactory() {
        return factory;
    }

    public List<String> getTljChs() {
        return tljChs;
    }

    public void setTljChs(List<String> tljChs) {
        this.tljChs = tljChs;
    }

    public boolean isFreeBuyUser() {
        return freeBuyUser;
    }

    public void setFreeBuyUser(boolean freeBuyUser) {
        this.freeBuyUser = freeBuyUser;
    }

    public void setOpenImage(OpenImage openImage) {
        this.openImage = openImage;
    }

    public List<InviteBean> getInviteBeans() {
        return inviteBeans;
    }

    public void setInviteBeans(List<InviteBean> inviteBeans) {
        this.inviteBeans = inviteBeans;
    }

    public TreasureBox getTreasureBox() {
        return treasureBox;
    }

    public void setTreasureBox(TreasureBox treasureBox) {
        this.treasureBox = treasureBox;
    }

    public boolean isMobileSwitch() {
        return mobileSwitch;
    }

    public void setMobileSwitch(boolean mobileSwitch) {
        this.mobileSwitch = mobileSwitch;
    }

    public String getBargainSharePic() {
        return bargainSharePic;
    }

    public void setBargainSharePic(String bargainSharePic) {
        this.bargainSharePic = bargainSharePic;
    }

    public BargainHelperBean getBargainHelper() {
        return bargainHelper;
    }

    public void setBargainHelper(BargainHelperBean bargainHelper) {
        this.bargainHelper = bargainHelper;
    }

    public boolean isDirectBecomeAgent() {
        return directBecomeAgent;
    }

    public void setDirectBecomeAgent(boolean directBecomeAgent) {
        this.directBecomeAgent = directBecomeAgent;
    }

    public boolean isShowGain() {
        return showGain;
    }

    public void setShowGain(boolean showGain) {
        this.showGain = showGain;
    }

    public ReimburseDetailTips getReimburseDetailTips() {
        return reimburseDetailTips;
    }

    public void setReimburseDetailTips(ReimburseDetailTips reimburseDetailTips) {
        this.reimburseDetailTips = reimburseDetailTips;
    }

    public boolean isPullNewFlag() {
        return pullNewFlag;
    }

    public void setPullNewFlag(boolean pullNewFlag) {
        this.pullNewFlag = pullNewFlag;
    }


    public String getPddSignUrl() {
        return pddSignUrl;
    }

    public void setPddSignUrl(String pddSignUrl) {
        this.pddSignUrl = pddSignUrl;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    /**
     * commissionRate, like rankLimit, has a setter but no getter, and neither is in the JSON form.
     */
    public void setCommissionRate(double rate) {
        this.commissionRate = rate;
    }

    public HashMap<String, Integer> getKeywordWeights() {
        return keywordWeights;
    }

    public void setKeywordWeights(HashMap<String, Integer> keywordWeights) {
        this.keywordWeights = keywordWeights;
    }

    public void setRankLimit(int rankLimit) {
        this.rankLimit = rankLimit;
    }

    public boolean isNewUserPopupEnabled() {
        return newUserPopupEnabled;
    }

    public void setNewUserPopupEnabled(boolean newUserPopupEnabled) {
        this.newUserPopupEnabled = newUserPopupEnabled;
    }

    public DetailPullNewBean getDetailPullNew() {
        return detailPullNew;
    }

    public void setDetailPullNew(DetailPullNewBean detailPullNew) {
        this.detailPullNew = detailPullNew;
    }

    public PullNewDialogBean getPullNewDialog() {
        return pullNewDialog;
    }

    public void setPullNewDialog(PullNewDialogBean pullNewDialog) {
        this.pullNewDialog = pullNewDialog;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public PopupsPullNewBean getPopupsPullNew() {
        return popupsPullNew;
    }

    public void setPopupsPullNew(PopupsPullNewBean popupsPullNew) {
        this.popupsPullNew = popupsPullNew;
    }

    public WithDrawDialogBean getWithDrawDialog() {
        return withDrawDialog;
    }

    public void setWithDrawDialog(WithDrawDialogBean withDrawDialog) {
        this.withDrawDialog = withDrawDialog;
    }

    public void setMiniShare(MiniShareBean miniShare) {
        this.miniShare = miniShare;
    }

    public MiniShareBean getMiniShare() {
        return miniShare;
    }

    public boolean isGuideShown() {
        return guideShown;
    }

    public void setGuideShown(boolean guideShown) {
        this.guideShown = guideShown;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public boolean isInviteEnabled() {
        return inviteEnabled;
    }

    public void setInviteEnabled(boolean inviteEnabled) {
        this.inviteEnabled = inviteEnabled;
    }

    public boolean isVipEnabled() {
        return vipEnabled;
    }

    public void setVipEnabled(boolean vipEnabled) {
        this.vipEnabled = vipEnabled;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled;
    }

    public void setRewardEnabled(boolean rewardEnabled) {
        this.rewardEnabled = rewardEnabled;
    }

    public String getMoneyDetailTips1() {
        return moneyDetailTips1;
    }

    public void setMoneyDetailTips1(String moneyDetailTips1) {
        this.moneyDetailTips1 = moneyDetailTips1;
    }

    public String getMoneyDetailTips2() {
        return moneyDetailTips2;
    }

    public void setMoneyDetailTips2(String moneyDetailTips2) {
        this.moneyDetailTips2 = moneyDetailTips2;
    }

    public void setStepCount(Integer stepCount) {
        this.stepCount = stepCount;
    }

    public Integer getStepCount() {
        return stepCount;
    }

    public String getWithDrawDetailUrl() {
        return withDrawDetailUrl;
    }

    public void setWithDrawDetailUrl(String withDrawDetailUrl) {
        this.withDrawDetailUrl = withDrawDetailUrl;
    }

    public String getInviteCodeCustomerServiceAccount() {
        return inviteCodeCustomerServiceAccount;
    }

    public void setInviteCodeCustomerServiceAccount(String inviteCodeCustomerServiceAccount) {
        this.inviteCodeCustomerServiceAccount = inviteCodeCustomerServiceAccount;
    }


    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
