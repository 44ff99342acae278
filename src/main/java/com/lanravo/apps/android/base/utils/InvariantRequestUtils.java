/*
 * Turns server JSON replies into app data objects and, for some replies, writes the results
 * straight into shared stores. saveUserInfo parses the user payload under "d" and commits it to
 * the Memento table "tb_userInfo". The system-init methods build a SysInitEntity that is either
 * pushed into the DataModule or returned. parseBrandBean and parseCategoryPage rebuild a tree of
 * topics from a flat list whose entries point at each other by idx, and parseIncomeEntity and the
 * community parsers fill beans for the award, article and user screens. The class's own methods
 * are all static and hold no state, but several write to Constant, DataModule, the Memento or
 * IOSInitUtil as side effects; some swallow every exception and return null, while others let
 * malformed input throw to the caller.
 */
package com.lanravo.apps.android.base.utils;

import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.util.Pair;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.MainLoopCall;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.award.CountDownHelperBean;
import com.lanravo.apps.android.base.dataset.award.ReimburseAwardData;
import com.lanravo.apps.android.base.dataset.award.ReimburseCutInfo;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.brand.ActivityTabBar;
import com.lanravo.apps.android.base.dataset.brand.BannerBean;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;
import com.lanravo.apps.android.base.dataset.brand.CategoryBannerBean;
import com.lanravo.apps.android.base.dataset.brand.CategoryFrameBean;
import com.lanravo.apps.android.base.dataset.brand.CategoryPageBundle;
import com.lanravo.apps.android.base.dataset.brand.DynamicChannelBean;
import com.lanravo.apps.android.base.dataset.brand.FourTopicFrameBean;
import com.lanravo.apps.android.base.dataset.brand.HomeCategoryBean;
import com.lanravo.apps.android.base.dataset.brand.HorScrollBean;
import com.lanravo.apps.android.base.dataset.brand.InviteBean;
import com.lanravo.apps.android.base.dataset.brand.LimitKillBean;
import com.lanravo.apps.android.base.dataset.brand.ListTopicBean;
import com.lanravo.apps.android.base.dataset.brand.NewUserFrameBean;
import com.lanravo.apps.android.base.dataset.brand.OpenImage;
import com.lanravo.apps.android.base.dataset.brand.SpliceFrameBean;
import com.lanravo.apps.android.base.dataset.brand.SubCategoryBean;
import com.lanravo.apps.android.base.dataset.brand.TabBean;
import com.lanravo.apps.android.base.dataset.brand.TabListBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.brand.TreasureBox;
import com.lanravo.apps.android.base.dataset.brand.VideoTopicBean;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;
import com.lanravo.apps.android.base.dataset.community.ArticleDetailBean;
import com.lanravo.apps.android.base.dataset.community.ArticleListBean;
import com.lanravo.apps.android.base.dataset.community.BaseArticleItem;
import com.lanravo.apps.android.base.dataset.community.HotKeyBean;
import com.lanravo.apps.android.base.dataset.community.InitCommunityBean;
import com.lanravo.apps.android.base.dataset.community.LinkArticleItem;
import com.lanravo.apps.android.base.dataset.community.PictureArticleItem;
import com.lanravo.apps.android.base.dataset.community.SearchRecommendBean;
import com.lanravo.apps.android.base.dataset.community.SwipeArticleItem;
import com.lanravo.apps.android.base.dataset.community.TextArticleItem;
import com.lanravo.apps.android.base.dataset.community.TopicListBean;
import com.lanravo.apps.android.base.dataset.community.UserBean;
import com.lanravo.apps.android.base.dataset.community.UserDetailBean;
import com.lanravo.apps.android.base.dataset.community.UserMainInfoBean;
import com.lanravo.apps.android.base.dataset.other.BargainHelperBean;
import com.lanravo.apps.android.base.dataset.other.BuyAlertBean;
import com.lanravo.apps.android.base.dataset.other.DetailPullNewBean;
import com.lanravo.apps.android.base.dataset.other.LatestMsgBean;
import com.lanravo.apps.android.base.dataset.other.MiniShareBean;
import com.lanravo.apps.android.base.dataset.other.PDDOpenParams;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.dataset.other.PopupsPullNewBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.PullNewDialogBean;
import com.lanravo.apps.android.base.dataset.other.ReimburseDetailTips;
import com.lanravo.apps.android.base.dataset.other.WithDrawDialogBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.Memento;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.db.UpgradeInfo;
import com.lanravo.apps.android.util.IOSInitUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds only static methods and no fields, so every call depends only on its arguments and the
 * shared stores it touches.
 */
public final class InvariantRequestUtils {

    /**
     * Reads the user object under "d", rebuilds the pending award list when "count" is non-zero,
     * and commits the profile to "tb_userInfo" in one putAllCommit call. The award set is written
     * with putValue first, and the old income and friendNum are read before the commit overwrites
     * them, so these three steps must keep this order. A missing "d" leaves d null and the first
     * getString throws; only date ParseExceptions are caught in this method.
     */
    public static void saveUserInfo(final Memento memento, JSONObject json) {
        JSONObject d = json.getJSONObject("d");
        String id = d.getString("id");
        int friendNum = d.getIntValue("friendNum");
        // Read as a Boolean so an absent key stays null here; the commit below turns null into
        // false.
        Boolean isAgent = d.getBoolean("isAgent");
        int isCanWithdrawMoney = d.getIntValue("isCanWithdrawMoney");

        float income = d.getFloatValue("income");
        float balance = d.getFloatValue("balance");
        float estimate = d.getFloatValue("estimate");
        float settlement = d.getFloatValue("settlement");
        float totalSettlement = d.getFloatValue("totalSettlement");

        String uuid = d.getString("uuid");
        String headImg = d.getString("headImg");
        String wxName = d.getString("wxName");

        // The signConfig array is not parsed; it is stored as its JSON text under "signAwardList",
        // or as an empty string when the key is missing.
        JSONArray compteRendu = d.getJSONArray("signConfig");

        // Two key names cross over here: signcount takes "count" and sets how many scores are
        // read, while signConfig takes "signCount" and is both the day number in the sign-in title
        // and the value stored as "signCount".
        int signcount = d.getIntValue("count");
        int signConfig = d.getIntValue("signCount");
        float verifyCash = d.getFloatValue("verifyCash");
        int isBoundReferee = d.getIntValue("isBoundReferee");
        String parentUser = d.getString("parentUser");
        String parentShortId = d.getString("parentShortId");

        int orderNum = d.getIntValue("orderNum");
        int secondTotalNum = d.getIntValue("secondTotalNum");
        float score = d.getFloatValue("totalScore");
        int estimateNum = d.getIntValue("estimateNum");

        // When count is zero the stored "awardList" is not touched, so an award set saved by an
        // earlier call survives this one.
        if (signcount != 0) {
            // Two parsers are needed because "day" is a bare date for scoreType 2 and 19 and a
            // date with time for every other type; both use the device's default locale and time
            // zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");

            List<AwardData> signAwardList = new ArrayList<AwardData>(signcount);

            JSONArray array = d.getJSONArray("scores");
            // Reads exactly signcount entries by position, so the scores array is expected to hold
            // at least that many; the list capacity is only a size hint, and skipped entries
            // simply leave the list shorter.
            for (int i = 0; i < signcount; i++) {
                JSONObject score2 = array.getJSONObject(i);
                // Entries carrying beginVersion are gated on the app build: with
                // Constant.versionCode 118, beginVersion 120 is skipped, 118 or lower is kept, and
                // a present but null value is also skipped. Entries without the key always pass.
                if (score2.containsKey("beginVersion")) {
                    Integer beginVersion = score2.getInteger("beginVersion");
                    if (beginVersion == null || beginVersion > Constant.versionCode) {
                        continue;
                    }
                }
                AwardData signAwardData = new AwardData();
                // taskName starts as the numeric type in text, for example "12", and keeps that
                // value only for type 12, whose case below sets tips but no title.
                signAwardData.taskName = "" + score2.getIntValue("scoreType");
                signAwardData.scoreType = score2.getIntValue("scoreType");
                // Status defaults to 0 and is overwritten only by type 10 and the default branch,
                // which read it from the entry.
                signAwardData.status = 0;
                // Known types get fixed tip and title texts; type 19 and the default branch take
                // the server's texts instead, and type 10 and the default branch also carry the
                // button name, open schema and status from the entry.
                switch (signAwardData.scoreType) {
                    case 1:
                        signAwardData.tips = "您有一个新手奖励请查看";
                        signAwardData.taskName = "欢迎您，新手奖励";
                        break;
                    case 2:
                        signAwardData.tips = "您有一个签到奖励待领取";
                        signAwardData.taskName = "签到奖励(第 " + signConfig + " 天)";
                        break;
                    case 8:
                        signAwardData.tips = "您购物成功奖励待领取";
                        signAwardData.taskName = "购物成功奖励";
                        // The score is in hundredths: a score of 250 gives value 2.5. This value
                        // lasts because 8 and 9 are exactly the types the check after the switch
                        // leaves alone.
                        signAwardData.value = score2.getIntValue("score") * 1.0F / 100;
                        signAwardData.type = 0;
                        break;
                    case 9:
                        signAwardData.tips = "您有奖励等待领取";
                        signAwardData.taskName = "客户关怀补偿奖励";
                        signAwardData.value = score2.getIntValue("score") * 1.0F / 100;
                        signAwardData.type = 0;
                        break;
                    case 11:
                        signAwardData.tips = "欢迎您回来，您有奖励未领取";
                        signAwardData.taskName = "老用户回归，送奖励";
                        break;
                    case 10:
                        // The fallback texts depend on containsKey, so a key that is present with
                        // a null value gives a null tip or title rather than the fixed text.
                        signAwardData.tips = score2.containsKey("scoreTitleLong") ? score2.getString("scoreTitleLong") : "邀请好友领取奖励";
                        signAwardData.taskName = score2.containsKey("scoreTitle") ? score2.getString("scoreTitle") : "邀请好友奖励";

                        signAwardData.buttonName = score2.getString("buttonName");
                        signAwardData.openSchema = score2.getString("openSchema");
                        signAwardData.status = score2.getIntValue("status");
                        break;
                    case 12:
                        signAwardData.tips = "您有一张免单券可使用，请查看";
                        break;
                    case 13:
                        signAwardData.tips = "您的有一个反馈，请查看";
                        signAwardData.taskName = "客户关怀系统补偿";
                        break;
                    case 17:
                        signAwardData.tips = "您京东购物成功奖励待领取";
                        signAwardData.taskName = "京东购物成功奖励";
                        break;
                    case 19:
                        signAwardData.tips = score2.getString("scoreTitleLong");
                        signAwardData.taskName = score2.getString("scoreTitle");
                        break;
                    case 41:
                        signAwardData.tips = "您拼多多购物成功奖励待领取";
                        signAwardData.taskName = "拼多多购物成功奖励";
                        break;
                    default:
                        // Unknown types take both tips and taskName from scoreTitleLong;
                        // scoreTitle is not read for them.
                        signAwardData.tips = score2.getString("scoreTitleLong");
                        signAwardData.taskName = score2.getString("scoreTitleLong");
                        signAwardData.buttonName = score2.getString("buttonName");
                        signAwardData.openSchema = score2.getString("openSchema");
                        signAwardData.status = score2.getIntValue("status");
                        break;
                }
                // Every other type gets type 1 and its value replaced by the entry's "income", so
                // any value set inside the switch for those types would be lost here.
                if (signAwardData.scoreType == 8
                        || signAwardData.scoreType == 9) {
                    signAwardData.type = 0;
                } else {
                    signAwardData.type = 1;
                    signAwardData.value = score2.getFloatValue("income");
                }

                // A ParseException leaves timestamp at the default a new AwardData holds, and the
                // entry is still added.
                if (signAwardData.scoreType == 2
                        || signAwardData.scoreType == 19) {
                    try {
                        signAwardData.timestamp = dateFormat.parse(
                                score2.getString("day")).getTime();
                    } catch (ParseException e) {
                    }
                } else {
                    try {
                        signAwardData.timestamp = dateTimeFormat.parse(
                                score2.getString("day")).getTime();
                    } catch (ParseException e) {
                    }
                }
                // These link and tracking fields are copied the same way for every scoreType.
                signAwardData.openType = score2.getIntValue("openType");
                signAwardData.url = score2.getString("url");
                signAwardData.dataId = score2.getString("uuid");
                signAwardData.behaviorType = score2.getIntValue("behaviorType");
                signAwardList.add(signAwardData);
            }
            // Awards are stored as a set of toJSONStr values, so identical entries collapse
            // into one and the list order is lost.
            Set<String> set = new HashSet<>();
            for (AwardData b : signAwardList) {
                set.add(b.toJSONStr());
            }
            memento.putValue("tb_userInfo", "awardList", set);
        }
        // Previous values are read before the commit replaces them; they are used only for the two
        // change flags stored below.
        float oldIncome = memento.getFloat2("tb_userInfo", "income", 0f);
        int oldFriendNum = memento.getInt2("tb_userInfo", "friendNum", 0);
        // Only -1 is rewritten, to 0; the values 0 to 3 and any other number pass through
        // unchanged, so 5 stays 5.
        switch (isCanWithdrawMoney) {
            case -1:
            case 0:
                isCanWithdrawMoney = 0;
                break;
            case 1:
                isCanWithdrawMoney = 1;
                break;
            case 2:
                isCanWithdrawMoney = 2;
                break;
            case 3:
                isCanWithdrawMoney = 3;
                break;
            default:
                break;
        }
        // Keys and values are matched by position, so a new key must go in at the same index in
        // both arrays (24 each now). Several stored keys differ from their JSON source: serviceId,
        // servicePic and serviceNickname take uuid, headImg and wxName; refereeId takes
        // parentShortId and refereeName takes parentUser; orderCount, subFriendNum and score take
        // orderNum, secondTotalNum and totalScore; signAwardList takes the signConfig JSON text.
        memento.putAllCommit("tb_userInfo",
                new String[]{"id", "friendNum", "friendNumChange",
                        "isAgent", "income", "incomeChange", "balance",
                        "estimate", "settlement", "totalSettlement",
                        "serviceId", "servicePic", "serviceNickname",
                        "signCount", "isCanWithdrawMoney", "verifyCash",
                        "boundReferee", "refereeId", "refereeName",
                        "orderCount", "subFriendNum", "score","estimateNum",
                        "signAwardList"},
                new Object[]{id, friendNum, friendNum == oldFriendNum,
                        isAgent == null ? false : isAgent, income,
                        income == oldIncome, balance, estimate, settlement,
                        totalSettlement, uuid, headImg, wxName, signConfig, isCanWithdrawMoney,
                        verifyCash, isBoundReferee, parentShortId, parentUser, orderNum, secondTotalNum, score,
                        estimateNum, compteRendu == null ? "" : compteRendu.toJSONString()
                }, true);
    }



    /**
     * Applies and saves the init config only when both "brandUrl" and "cateUrl" are non-empty,
     * then returns them as first and second of the pair. A null json, or either URL empty or
     * missing, returns null and leaves the DataModule and the saved init JSON untouched.
     */
    public static Pair<String, String> initSysAndGetUrls(DataModule dataModule, JSONObject json) {
        if (json != null) {
            String brandUrl = json.getString("brandUrl");
            String cateUrl = json.getString("cateUrl");
            if (!TextUtils.isEmpty(brandUrl) && !TextUtils.isEmpty(cateUrl)) {
                // The DataModule update runs before the raw JSON is passed to
                // IOSInitUtil.saveInitJson; if applying throws, nothing is saved and no pair is
                // returned.
                applySysInit(dataModule, json);
                IOSInitUtil.saveInitJson(json.toJSONString());
                return new Pair<>(brandUrl, cateUrl);
            }
        }
        return null;
    }

    /**
     * Same apply-then-save sequence as initSysAndGetUrls but without the URL check, so any
     * non-null json updates the DataModule.
     */
    public static void initSysConfig(DataModule dataModule, JSONObject json) {
        if (json != null) {
            applySysInit(dataModule, json);
            IOSInitUtil.saveInitJson(json.toJSONString());
        }
    }

    /**
     * Builds a fresh SysInitEntity from a smaller key set and passes it to update on the
     * DataModule's current entity, so fields not set here reach update with whatever a new
     * SysInitEntity holds. Unlike parseSysInitData it reads "loginTopPic" with no per-session
     * variant and catches no exceptions.
     */
    public static void applySysInit(DataModule dataModule, JSONObject json) {
        SysInitEntity sysInitEntity = new SysInitEntity();
        sysInitEntity.setLoginTopPic(json.getString("loginTopPic"));
        sysInitEntity.setUserNewPic(json.getString("newUserPic"));
        // fastjson's getIntValue and getBooleanValue return 0 and false for missing keys, so an
        // absent ratio or switch cannot be told apart from an explicit zero or false.
        sysInitEntity.setAliShareRatio(json.getIntValue("shareRatio"));
        sysInitEntity.setJdShareRatio(json.getIntValue("jdShareRatio"));
        sysInitEntity.setShowItemDetail(json.getBooleanValue("showItemDetail"));
        sysInitEntity.setTbForceH5(json.getBooleanValue("tbForceH5"));
        sysInitEntity.setRecommendJSVersion(json.getString("recommmendJsVersion"));
        sysInitEntity.setListJD(json.getBooleanValue("listJd"));
        sysInitEntity.setListPdd(json.getBooleanValue("listPdd"));
        sysInitEntity.setJdForceApp(json.getBooleanValue("jdForceApp"));
        sysInitEntity.setPddForceApp(json.getBooleanValue("pddForceApp"));
        // When "hotkeyword" exists but its "hot" array is missing or empty, the entity still gets
        // an empty list; only a missing "hotkeyword" object leaves the hot words unset.
        JSONObject hotkeyword = json.getJSONObject("hotkeyword");
        if (hotkeyword != null) {
            ArrayList<String> hotwords = new ArrayList<>();
            JSONArray hot = hotkeyword.getJSONArray("hot");
            if (hot != null && hot.size() != 0) {
                for (int i = 0; i < hot.size(); i++) {
                    hotwords.add(hot.getString(i));
                }
            }
            sysInitEntity.setHotwords(hotwords);
        }
        JSONArray sharePics = json.getJSONArray("sharePics");
        if (sharePics != null && sharePics.size() != 0) {
            List<InviteBean> inviteBeanList = new ArrayList<>();
            // Each share picture copies the QR code size from "height", its x and y, and the
            // invite code position; entries keep the server's order.
            for (int i = 0; i < sharePics.size(); i++) {
                JSONObject picJs = sharePics.getJSONObject(i);
                InviteBean bean = new InviteBean();
                bean.setPicPath(picJs.getString("pic"));
                bean.setQrCodeSize(picJs.getIntValue("height"));
                bean.setQrCodeX(picJs.getIntValue("x"));
                bean.setQrCodeY(picJs.getIntValue("y"));
                bean.setInviteCodeX(picJs.getIntValue("inviteCodeX"));
                bean.setInviteCodeY(picJs.getIntValue("inviteCodeY"));
                inviteBeanList.add(bean);
            }
            sysInitEntity.setInviteBeanList(inviteBeanList);
        }

        String searchHints = json.getString("search_hints");
        if (!TextUtils.isEmpty(searchHints)) {
            // split takes a regular expression, so the bar is escaped. For "a|b|c" the hints are
            // a, b and c; for "a||b|" they are a, an empty string and b, because split drops only
            // trailing empty parts.
            String[] strings = searchHints.split("\\|");
            ArrayList<String> hints = new ArrayList<>();
            Collections.addAll(hints, strings);
            sysInitEntity.setSearchHints(hints);
        }

        // Upgrade data sits one level deeper, under "version" inside "version"; without that inner
        // object no UpgradeInfo is set.
        JSONObject version = json.getJSONObject("version");
        if (version != null) {
            JSONObject vObj = version.getJSONObject("version");
            if (vObj != null) {
                sysInitEntity.setUpgradeInfo(new UpgradeInfo(vObj));
            }
        }
        String brand = json.getString("brand");
        if (!TextUtils.isEmpty(brand)) {
            // replace removes every "k=", not just the prefix: "k=abc" becomes "abc" and "k=ak=b"
            // becomes "ab". A value that does not start with "k=" is kept whole even if it
            // contains "k=" later.
            if (brand.startsWith("k=")) {
                brand = brand.replace("k=", "");
            }
            sysInitEntity.setBrand(brand);
        }

        sysInitEntity.setAward(json.getIntValue("award"));
        sysInitEntity.setAwardPoints(json.getIntValue("awardPoints"));

        dataModule.getSysInitEntity().update(sysInitEntity);
    }

    /**
     * Returns null for null input; otherwise whatever parseSysInitData returns, which is itself
     * null on any failure or when a ban message is present.
     */
    public static SysInitEntity parseSysInit(JSONObject json) {
        SysInitEntity sysInitEntity = null;
        if (json != null) {
            sysInitEntity = parseSysInitData(json);
        }
        return sysInitEntity;
    }

    /**
     * Behaves like parseSysInit: non-null input goes to parseSysInitData, null input returns null.
     */
    public static SysInitEntity parseSysInitSafe(JSONObject json) {
        SysInitEntity sysInitEntity = null;
        if (json != null) {
            sysInitEntity = parseSysInitData(json);
        }
        return sysInitEntity;
    }

    /**
     * Builds a full SysInitEntity from the init reply inside one try block, so any exception,
     * including a NullPointerException if UserModule.getCurrentUser() returns null, yields null. A
     * non-empty "bannedMsg" takes a separate path that shows the message and exits the app instead
     * of parsing. Changes to Constant made during parsing stay in place even if a later step
     * throws and null is returned.
     */
    public static SysInitEntity parseSysInitData(JSONObject json) {
        SysInitEntity sysInitEntity = null;
        try {
            sysInitEntity = new SysInitEntity();
            // The session id is appended to two keys below to look up per-session images; if it is
            // null, Java string concatenation turns the keys into "loginBgPicnull" and
            // "newUserPicnull".
            String sessionId = UserModule.getCurrentUser().getSessionId();
            final String bannedMsg = json.getString("bannedMsg");
            if (!TextUtils.isEmpty(bannedMsg)) {
                // The Runnable that shows bannedMsg as a toast is passed to MainLoopCall.a().a
                // rather than run here; this thread then sleeps two seconds before
                // SysUtils.exitApp is called.
                MainLoopCall.a().a(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(CustomApplication.getInstance(), bannedMsg);
                    }
                });
                Thread.sleep(2000);
                SysUtils.exitApp();
                // If exitApp returns, the caller still gets null, so a banned reply never yields
                // an entity. An InterruptedException during the sleep skips exitApp and lands in
                // the catch, which also returns null.
                sysInitEntity = null;
            } else {
                // Per-session key first, shared key as fallback: with session id "s1" this reads
                // "loginBgPics1" and, when that is empty or absent, "loginBgPic".
                sysInitEntity.setLoginTopPic(json.getString("loginBgPic" + sessionId));
                if (TextUtils.isEmpty(sysInitEntity.getLoginTopPic())) {
                    sysInitEntity.setLoginTopPic(json.getString("loginBgPic"));
                }
                sysInitEntity.setUserNewPic(json.getString("newUserPic" + sessionId));
                if (TextUtils.isEmpty(sysInitEntity.getUserNewPic())) {
                    sysInitEntity.setUserNewPic(json.getString("newUserPic"));
                }
                sysInitEntity.setShowItemDetail(json.getBooleanValue("showItemDetail"));
                sysInitEntity.setTbForceH5(json.getBooleanValue("tbForceH5"));
                sysInitEntity.setRecommendJSVersion(json.getString("recommmendJsVersion"));
                sysInitEntity.setListJD(json.getBooleanValue("listJd"));
                sysInitEntity.setListPdd(json.getBooleanValue("listPdd"));
                sysInitEntity.setJdForceApp(json.getBooleanValue("jdForceApp"));
                sysInitEntity.setPddForceApp(json.getBooleanValue("pddForceApp"));
                sysInitEntity.setSexSwitch(json.getBooleanValue("sexSwitch"));
                sysInitEntity.setCanBindParent(json.getBooleanValue("isCanBindParent"));

                // An absent key defaults the frequency to 2, while a key present with null or 0
                // gives 0, because getIntValue returns 0 for null.
                if (json.containsKey("newUserPicFrequency")) {
                    sysInitEntity.setNewUserPicFrequency(json.getIntValue("newUserPicFrequency"));
                } else {
                    sysInitEntity.setNewUserPicFrequency(2);
                }


                JSONObject hotkeyword = json.getJSONObject("hotkeyword");
                if (hotkeyword != null) {
                    ArrayList<String> hotwords = new ArrayList<>();
                    JSONArray hot = hotkeyword.getJSONArray("hot");
                    if (hot != null && hot.size() != 0) {
                        for (int i = 0; i < hot.size(); i++) {
                            hotwords.add(hot.getString(i));
                        }
                    }
                    sysInitEntity.setHotwords(hotwords);
                }
                // Both share-picture lists are filled through InviteBean.fillFromJSON; "sharePics"
                // feeds setInviteBeanList and "detailSharePics" feeds setInviteBeans.
                JSONArray sharePics = json.getJSONArray("sharePics");
                if (sharePics != null && sharePics.size() != 0) {
                    List<InviteBean> inviteBeanList = new ArrayList<>();
                    for (int i = 0; i < sharePics.size(); i++) {
                        JSONObject obj = sharePics.getJSONObject(i);
                        InviteBean bean = new InviteBean();
                        bean.fillFromJSON(obj);
                        inviteBeanList.add(bean);
                    }
                    sysInitEntity.setInviteBeanList(inviteBeanList);
                }

                JSONArray searchShareJSON = json.getJSONArray("detailSharePics");
                if (searchShareJSON != null && searchShareJSON.size() != 0) {
                    List<InviteBean> searchInviteBeans = new ArrayList<>();
                    for (int i = 0; i < searchShareJSON.size(); i++) {
                        JSONObject obj = searchShareJSON.getJSONObject(i);
                        InviteBean bean = new InviteBean();
                        bean.fillFromJSON(obj);
                        searchInviteBeans.add(bean);
                    }
                    sysInitEntity.setInviteBeans(searchInviteBeans);
                }


                String searchHints = json.getString("search_hints");
                if (!TextUtils.isEmpty(searchHints)) {
                    String[] strings = searchHints.split("\\|");
                    ArrayList<String> hints = new ArrayList<>();
                    Collections.addAll(hints, strings);
                    sysInitEntity.setSearchHints(hints);
                }

                JSONObject version = json.getJSONObject("version");
                // The pid is set only when a "version" object exists; without one the entity's pid
                // is left unset rather than given the default below.
                if (version != null) {
                    //没有pid时使用默认pid
                    if (TextUtils.isEmpty(version.getString("pid"))) {
                        sysInitEntity.setPid("YOUR_DEFAULT_PID");
                    } else {
                        sysInitEntity.setPid(version.getString("pid"));
                    }
                    JSONObject vObj = version.getJSONObject("version");
                    if (vObj != null) {
                        sysInitEntity.setUpgradeInfo(new UpgradeInfo(vObj));
                    }
                }
                String brand = json.getString("brand");
                if (!TextUtils.isEmpty(brand)) {
                    if (brand.startsWith("k=")) {
                        brand = brand.replace("k=", "");
                    }
                    sysInitEntity.setBrand(brand);
                }

                sysInitEntity.setAward(json.getIntValue("award"));
                sysInitEntity.setAwardPoints(json.getIntValue("awardPoints"));

                // The tab bar is built only when all five keys are present; missing any one of
                // images, time, openType, params or url drops it entirely.
                JSONObject tabbar = json.getJSONObject("activityTabBar");
                if (tabbar != null && tabbar.containsKey("images")
                        && tabbar.containsKey("time") && tabbar.containsKey("openType")
                        && tabbar.containsKey("params") && tabbar.containsKey("url")) {
                    ActivityTabBar activityTabBar = new ActivityTabBar();
                    activityTabBar.fillFromJSON(tabbar);
                    sysInitEntity.setActivityTabBar(activityTabBar);
                }

                JSONArray popups = json.getJSONArray("popups");
                if (popups != null && popups.size() != 0) {
                    List<PopupBean> popupBeanList = new ArrayList<>();
                    // Every popup from this reply is tagged with fromWhere 0, and the list is
                    // reordered by PopupBean.COMPARATOR instead of keeping server order.
                    for (int i = 0, len = popups.size(); i < len; i++) {
                        JSONObject popup = popups.getJSONObject(i);
                        PopupBean popupBean = new PopupBean();
                        popupBean.readFromJSON(popup);
                        popupBean.setFromWhere(0);
                        popupBeanList.add(popupBean);
                    }
                    Collections.sort(popupBeanList, PopupBean.COMPARATOR);
                    sysInitEntity.setPopupBeanList(popupBeanList);
                }
                // These parameters arrive as a JSON string rather than an object, so
                // PDDOpenParams.parseJSON parses them separately.
                String pddOpenParam = json.getString("pddOpenParam");
                if (!TextUtils.isEmpty(pddOpenParam)) {
                    PDDOpenParams pddOpenParamBean = new PDDOpenParams();
                    pddOpenParamBean.parseJSON(pddOpenParam);
                    sysInitEntity.setPddOpenParam(pddOpenParamBean);
                }

                JSONArray tljList = json.getJSONArray("tljChs");
                sysInitEntity.setTljChs(JSONUtils.parseList(tljList, JSONUtils.STRING_CONVERTER));
                sysInitEntity.setFreeBuyUser(json.getBooleanValue("freeBuyUser"));
                sysInitEntity.setMobileSwitch(json.getBooleanValue("mobileSwitch"));
                sysInitEntity.setBargainSharePic(json.getString("bargainSharePic"));
                JSONObject openImage = json.getJSONObject("openImage");
                if (openImage != null) {
                    OpenImage openImageJS = new OpenImage();
                    openImageJS.setImageUrl(openImage.getString("uuid"));
                    openImageJS.setImageWidth(openImage.getIntValue("id"));
                    openImageJS.setOpenUrl(openImage.getString("image"));
                    openImageJS.setImageDesc(openImage.getString("url"));
                    openImageJS.setImageHeight(openImage.getIntValue("openType"));
                    openImageJS.setImageName(openImage.getString("title"));
                    openImageJS.setImageTag(openImage.getString("params"));
                    sysInitEntity.setOpenImage(openImageJS);
                }

                //宝箱
                JSONObject treasureBox = json.getJSONObject("treasureBox");
                // Same rule as the activity tab bar: all five keys must be present or no
                // TreasureBox is set.
                if (treasureBox != null && treasureBox.containsKey("images")
                        && treasureBox.containsKey("time") && treasureBox.containsKey("openType")
                        && treasureBox.containsKey("params") && treasureBox.containsKey("url")) {
                    TreasureBox treasureBoxBean = new TreasureBox();
                    treasureBoxBean.fillFromJSON(treasureBox);
                    sysInitEntity.setTreasureBox(treasureBoxBean);
                }

                JSONObject bargainStragegyPic = json.getJSONObject("bargainStrategyPic");
                if (bargainStragegyPic != null) {
                    BargainHelperBean bargainHelperBean = new BargainHelperBean();
                    bargainHelperBean.readFromJSON(bargainStragegyPic);
                    sysInitEntity.setBargainHelper(bargainHelperBean);
                }
                sysInitEntity.setDirectBecomeAgent(json.getBooleanValue("directBecomeAgent"));
                sysInitEntity.setShowGain(json.getBooleanValue("showGain"));

                sysInitEntity.setRankLimit(json.getIntValue("detailRewardIntroIdx"));
                JSONObject reimburseDetailTips = json.getJSONObject("reimburseDetailTips");
                if (reimburseDetailTips != null) {
                    ReimburseDetailTips rdt = new ReimburseDetailTips();
                    rdt.readFromJSON(reimburseDetailTips);
                    sysInitEntity.setReimburseDetailTips(rdt);
                }
                sysInitEntity.setPullNewFlag(json.getBooleanValue("taoAuth"));
                sysInitEntity.setDayCount(json.getIntValue("wxQrType"));
                // The test uses containsKey, so a key that is present with a null value still
                // passes null to Constant.setWeChatRedirectHost, which is global state kept after
                // this method returns.
                if (json.containsKey("wxcbhost")) {
                    Constant.setWeChatRedirectHost(json.getString("wxcbhost"));
                }
                sysInitEntity.setPddSignUrl(json.getString("articleShareUrl"));
                sysInitEntity.setCommissionRate(json.getDoubleValue("shareNewUserReimburseAmount"));
                JSONObject searchRedirect = json.getJSONObject("searchRedirect");
                if (searchRedirect != null) {
                    HashMap<String, Integer> map = new HashMap<>();
                    // Each keyword maps to its redirect index; keys with a null value are left
                    // out, and a value getInteger cannot convert throws, which makes the whole
                    // result null.
                    for (String product : searchRedirect.keySet()) {
                        Integer redirectIdx = searchRedirect.getInteger(product);
                        if (redirectIdx != null) {
                            map.put(product, redirectIdx);
                        }
                    }
                    sysInitEntity.setKeywordWeights(map);
                }
                sysInitEntity.setNewUserPopupEnabled(json.getBooleanValue("articleSwitch"));
                JSONObject detailPullNew = json.getJSONObject("detailPullNew");
                if (detailPullNew != null) {
                    DetailPullNewBean pullNewBean = new DetailPullNewBean();
                    pullNewBean.schema = detailPullNew.getString("param");
                    pullNewBean.ratio = detailPullNew.getDoubleValue("size");
                    pullNewBean.imageUrl = detailPullNew.getString("path");
                    sysInitEntity.setDetailPullNew(pullNewBean);
                }

                // Without a "pullNewInfo" object the exchange rate is set explicitly to 0.0 rather
                // than left unset.
                JSONObject pullNewInfo = json.getJSONObject("pullNewInfo");
                if (pullNewInfo != null) {
                    sysInitEntity.setExchangeRate(pullNewInfo.getDoubleValue("reward"));
                } else {
                    sysInitEntity.setExchangeRate(0.0);
                }
                JSONObject pullNewDialog = json.getJSONObject("pullNewDialog");
                if (pullNewDialog != null) {
                    PullNewDialogBean pullNewDialogBean = new PullNewDialogBean();
                    pullNewDialogBean.link = pullNewDialog.getString("param");
                    pullNewDialogBean.pic = pullNewDialog.getString("path");
                    pullNewDialogBean.enabled = pullNewDialog.getBooleanValue("enable");
                    sysInitEntity.setPullNewDialog(pullNewDialogBean);
                }
                JSONObject popupsPullNew = json.getJSONObject("popupsPullNew");
                if (popupsPullNew != null) {
                    PopupsPullNewBean popupsPullNewBean = new PopupsPullNewBean();
                    popupsPullNewBean.name = popupsPullNew.getString("param");
                    popupsPullNewBean.imageUrl= popupsPullNew.getString("path");
                    popupsPullNewBean.price = popupsPullNew.getDoubleValue("size");
                    sysInitEntity.setPopupsPullNew(popupsPullNewBean);
                }

                JSONObject withDrawDialog = json.getJSONObject("withDrawDialog");
                if (withDrawDialog != null) {
                    WithDrawDialogBean withDrawDialogBean = new WithDrawDialogBean();
                    withDrawDialogBean.account = withDrawDialog.getString("param");
                    withDrawDialogBean.accountName= withDrawDialog.getString("path");
                    withDrawDialogBean.amount = withDrawDialog.getDoubleValue("size");
                    sysInitEntity.setWithDrawDialog(withDrawDialogBean);
                }

                // All five flags come from one nested object; when it is missing none of them is
                // set.
                JSONObject spiderSwitch = json.getJSONObject("spiderSwitch");
                if (spiderSwitch != null) {
                    sysInitEntity.setGuideShown(spiderSwitch.getBooleanValue("trace"));
                    sysInitEntity.setAdEnabled(spiderSwitch.getBooleanValue("guessYouLike"));
                    sysInitEntity.setInviteEnabled(spiderSwitch.getBooleanValue("order"));
                    sysInitEntity.setVipEnabled(spiderSwitch.getBooleanValue("collect"));
                    sysInitEntity.setRewardEnabled(spiderSwitch.getBooleanValue("shopcart"));
                }


                JSONObject miniShare = json.getJSONObject("miniShare");
                if (miniShare != null) {
                    MiniShareBean miniShareBean = new MiniShareBean();
                    miniShareBean.title = miniShare.getString("userName");
                    miniShareBean.link = miniShare.getString("path");
                    // The mini share bean is attached only when both its title, taken from
                    // "userName", and its link, taken from "path", are non-empty.
                    if (!TextUtils.isEmpty(miniShareBean.link) && !TextUtils.isEmpty(miniShareBean.title)) {
                        sysInitEntity.setMiniShare(miniShareBean);
                    }
                }

                JSONObject baichuanPullNew = json.getJSONObject("baichuanPullNewLink");
                if (baichuanPullNew != null) {
                    String baichuanPullNewLink = baichuanPullNew.getString("path");
                    sysInitEntity.setBaichuanPullNewLink(baichuanPullNewLink);
                }

                sysInitEntity.setMoneyDetailTips1(json.getString("moneyDetailTips1"));
                sysInitEntity.setMoneyDetailTips2(json.getString("moneyDetailTips2"));

                JSONObject buyAlert = json.getJSONObject("buyAlert");
                if (buyAlert != null) {
                    BuyAlertBean buyAlertBean = new BuyAlertBean();
                    buyAlertBean.readFromJSON(buyAlert);
                    sysInitEntity.setBuyAlert(buyAlertBean);
                }
                JSONObject tehui = json.getJSONObject("tehui");
                if (tehui != null) {
                    sysInitEntity.setStepCount(tehui.getInteger("redirectIdx"));
                }
                JSONObject withDrawDetail = json.getJSONObject("withDrawDetail");
                if(withDrawDetail!=null){
                    sysInitEntity.setWithDrawDetailUrl(withDrawDetail.getString("url"));
                }
                JSONObject inviteCodeCustomerService = json.getJSONObject("inviteCodeCustomerService");
                if(inviteCodeCustomerService!=null){
                    sysInitEntity.setInviteCodeCustomerServiceAccount(inviteCodeCustomerService.getString("account"));
                }
                sysInitEntity.setShareTitle(json.getString("shareTitle"));
                sysInitEntity.setShareUrl(json.getString("shareUrl"));
            }
        } catch (Exception e) {
            // Whatever had been filled before the failure is discarded, so callers see null for
            // any reply that throws partway through.
            sysInitEntity = null;
        }

        return sysInitEntity;
    }

    /**
     * Rebuilds the home page layout in two passes over the flat "d" list. The first pass creates
     * one TopicBean subclass per entry and indexes it by idx; the second links frames to the
     * children named in appShowTypeParams or parentIdx and decides what goes into the normal list
     * and the banner, header, footer, float and extra slots. Children are looked up by idx, so the
     * first pass must finish before any linking. The tab list and latest messages come afterwards
     * from their own arrays, and any exception, including one from a null json, turns the result
     * into null.
     */
    public static BrandBean parseBrandBean(JSONObject json) {
        BrandBean brandBean = null;
        try {
            JSONArray d = json.getJSONArray("d");
            brandBean = new BrandBean();
            // The category version is stored even when "d" is empty or missing, so an empty layout
            // still carries it.
            brandBean.setCateVersion(json.getLongValue("cateVersion"));
            if (d != null && d.size() != 0) {
                /* 映射表，目的是方便查找子框架中的子商品。 */
                SparseArrayCompat<TopicBean> topicsReference = new SparseArrayCompat<>();
                for (int i = 0; i < d.size(); i++) {
                    JSONObject object = d.getJSONObject(i);
                    object.getIntValue("idx");
                    int classType = object.getIntValue("classType");
                    int appShowType = object.getIntValue("appShowType");

                    TopicBean topicBean;
                    // The subclass picked here must match the cast made for the same classType and
                    // appShowType in the second pass; classType 10 with appShowType 17 builds a
                    // FourTopicFrameBean, which case 17 below casts back. Every other combination
                    // gets a plain TopicBean.
                    switch (classType) {
                        case 10:
                        case 18:
                            switch (appShowType) {
                                case 2:
                                    topicBean = new HorScrollBean();
                                    break;
                                case 16:
                                    topicBean = new HomeCategoryBean();
                                    break;
                                case 17:
                                    topicBean = new FourTopicFrameBean();
                                    break;
                                case 18:
                                    topicBean = new CategoryFrameBean();
                                    break;
                                case 21:
                                    topicBean = new NewUserFrameBean();
                                    break;
                                case 22:
                                    topicBean = new VideoTopicBean();
                                    break;
                                case 23:
                                    topicBean = new DynamicChannelBean();
                                    break;
                                case 28:
                                    topicBean = new LimitKillBean();
                                    break;
                                case 1090:
                                    topicBean = new SpliceFrameBean();
                                    break;
                                default:
                                    topicBean = new TopicBean();
                                    break;
                            }
                            break;
                        case 19:
                            switch (appShowType) {
                                case 1002:
                                case 1010:
                                case 1011:
                                case 1012:
                                case 1020:
                                case 1021:
                                case 1040:
                                case 1041:
                                    topicBean = new ListTopicBean();
                                    break;
                                default:
                                    topicBean = new TopicBean();
                                    break;
                            }
                            break;
                        default:
                            topicBean = new TopicBean();
                            break;
                    }
                    topicBean.parseFromJSON(object);
                    // Entries are keyed by their parsed idx, so two entries sharing an idx leave
                    // only the later one, and the second pass visits keys in ascending idx order
                    // rather than server order.
                    topicsReference.put(topicBean.getIdx(), topicBean);
                }

                /* 来自于banner，其子对象为多个topic。 */
                BannerBean bannerBean = null;
                // The second pass only reads the map, so a child is found whether it appeared
                // before or after its frame in the list.
                int count = topicsReference.size();
                for (int i = 0; i < count; i++) {
                    TopicBean elementAt = topicsReference.valueAt(i);
                    // classType picks the slot: 3, 8 and 15 feed the banner, 10 and 18 go through
                    // the appShowType rules, 19 goes through the list rules and may become the
                    // footer, 20 becomes the footer, 21 and 22 become extras, and anything else is
                    // only checked for a header title.
                    switch (elementAt.getClassType()) {
                        case 3:
                        case 8:
                        case 15:
                            if (bannerBean == null) {
                                bannerBean = new BannerBean();
                            }
                            bannerBean.addTopic(elementAt);
                            break;
                        case 10:
                        case 18:
                            switch (elementAt.getAppShowType()) {
                                case 1:
                                case 20:
                                case 28:
                                    // Show types 1, 20 and 28 are added as they are, with no check
                                    // on children or products.
                                    brandBean.addNormalTopic(elementAt);
                                    break;
                                case 2:
                                    // A horizontal-scroll frame keeps only children that exist in
                                    // the map; it is added only if at least one was found, and
                                    // without a parameter list it is dropped.
                                    List<Integer> appShowTypeParams = elementAt.getAppShowTypeParams();
                                    if (appShowTypeParams != null) {
                                        HorScrollBean horScrollFrame = (HorScrollBean) elementAt;
                                        for (Integer idx : appShowTypeParams) {
                                            TopicBean bean = topicsReference.get(idx);
                                            if (bean != null) {
                                                horScrollFrame.addSubTopic(bean);
                                            }
                                        }
                                        List<TopicBean> products = horScrollFrame.getSubTopics();
                                        if (products.size() != 0) {
                                            horScrollFrame.sortSubTopics();
                                            brandBean.addNormalTopic(horScrollFrame);
                                        }
                                    }
                                    break;
                                case 4:
                                    if (elementAt.getProducts() != null) {
                                        // Show type 4 needs at least three products; a topic with
                                        // two is dropped.
                                        if (elementAt.getProducts().size() >= 3) {
                                            brandBean.addNormalTopic(elementAt);
                                        }
                                    }
                                    break;
                                case 13:
                                    List<ProductBean> items = elementAt
                                            .getProducts();
                                    if (items != null && items.size() != 0) {
                                        brandBean.addNormalTopic(elementAt);
                                    }
                                    break;
                                case 16:
                                    List<Integer> super2appShowTypeParams = elementAt.getAppShowTypeParams();
                                    if (super2appShowTypeParams != null) {
                                        HomeCategoryBean homeCategoryFrame = (HomeCategoryBean) elementAt;
                                        for (Integer idx : super2appShowTypeParams) {
                                            TopicBean bean = topicsReference.get(idx);
                                            if (bean != null) {
                                                homeCategoryFrame.addSubTopic(bean);
                                            }
                                        }
                                        List<TopicBean> products = homeCategoryFrame.getSubTopics();
                                        if (products.size() != 0) {
                                            // The category grid needs at least five resolved
                                            // children: a list naming six idx values, two of them
                                            // unknown, resolves four and the frame is dropped.
                                            if (products.size() >= 5) {
                                                homeCategoryFrame.sortSubTopics();
                                                brandBean.addNormalTopic(homeCategoryFrame);
                                            }
                                        }
                                    }
                                    break;
                                case 17:
                                    List<Integer> appShowTypeParams2 = elementAt.getAppShowTypeParams();
                                    if (appShowTypeParams2 != null) {
                                        FourTopicFrameBean topicFrame = (FourTopicFrameBean) elementAt;
                                        for (Integer idx : appShowTypeParams2) {
                                            TopicBean bean = topicsReference.get(idx);
                                            if (bean != null) {
                                                topicFrame.addSubTopic(bean);
                                            }
                                        }
                                        List<TopicBean> products = topicFrame.getSubTopics();
                                        // The four-topic frame needs exactly four resolved
                                        // children; three or five both drop it.
                                        if (products.size() == 4) {
                                            topicFrame.sortSubTopics();
                                            brandBean.addNormalTopic(topicFrame);
                                        }
                                    }
                                    break;
                                case 18:
                                    List<Integer> appShowTypeParams3 = elementAt.getAppShowTypeParams();
                                    List<Integer> parentIdx = elementAt.getParentIdx();
                                    // A category frame never enters the normal list itself; it
                                    // needs both lists present, and when its child count fits its
                                    // style it is attached under each parent named in parentIdx.
                                    if (appShowTypeParams3 != null && parentIdx != null) {
                                        CategoryFrameBean categoryFrame = (CategoryFrameBean) elementAt;
                                        for (Integer idx : appShowTypeParams3) {
                                            TopicBean bean = topicsReference.get(idx);
                                            if (bean != null) {
                                                categoryFrame.addSubTopic(bean);
                                            }
                                        }
                                        boolean ok = false;
                                        int appShowStyle = categoryFrame.getAppShowStyle();
                                        List<TopicBean> products = categoryFrame.getSubTopics();
                                        int subTopicCount = products.size();
                                        // Allowed child counts per style: 111 takes 1 to 3, 121
                                        // takes 1 to 4, 122 takes 1 to 5, and any other style is
                                        // rejected. With style 121 and five children, ok stays
                                        // false and the frame is attached nowhere.
                                        switch (appShowStyle) {
                                            case 111:
                                                if (subTopicCount >= 1 && subTopicCount <= 3) {
                                                    ok = true;
                                                }
                                                break;
                                            case 121:
                                                if (subTopicCount >= 1 && subTopicCount <= 4) {
                                                    ok = true;
                                                }
                                                break;
                                            case 122:
                                                if (subTopicCount >= 1 && subTopicCount <= 5) {
                                                    ok = true;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        if (ok) {
                                            categoryFrame.sortSubTopics();
                                            for (Integer idx : parentIdx) {
                                                TopicBean bean = topicsReference.get(idx);
                                                if (bean != null) {
                                                    bean.addSubBean(elementAt);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 21:
                                    List<Integer> appShowTypeParams4 = elementAt.getAppShowTypeParams();
                                    if (appShowTypeParams4 != null) {
                                        NewUserFrameBean newUserFrame = (NewUserFrameBean) elementAt;
                                        // Each child fills one slot by kind: a DynamicChannelBean
                                        // counts only if it has a picture for key "0", a
                                        // VideoTopicBean always counts, and any other child needs
                                        // at least three products. A later child of the same kind
                                        // replaces an earlier one, and the frame is added only
                                        // when all three slots are filled.
                                        for (Integer idx : appShowTypeParams4) {
                                            TopicBean bean = topicsReference.get(idx);
                                            if (bean != null) {
                                                if (bean instanceof DynamicChannelBean) {
                                                    DynamicChannelBean channel = (DynamicChannelBean) bean;
                                                    if (channel.getChannelPicture(0 + "") != null) {
                                                        newUserFrame.setDynamicChannel(channel);
                                                    }
                                                } else if (bean instanceof VideoTopicBean) {
                                                    newUserFrame.setVideoTopic((VideoTopicBean) bean);
                                                } else {
                                                    List<ProductBean> products = bean.getProducts();
                                                    if (products != null
                                                            && products.size() >= 3) {
                                                        newUserFrame.setTopic(bean);
                                                    }
                                                }
                                            }
                                        }
                                        if (newUserFrame.getDynamicChannel() != null && newUserFrame.getVideoTopic() != null && newUserFrame.getTopic() != null) {
                                            brandBean.addNormalTopic(newUserFrame);
                                        }
                                    }
                                    break;
                                case 27:
                                    // A later show-type-27 topic in idx order replaces an earlier
                                    // one as the float topic.
                                    brandBean.setFloatTopic(elementAt);
                                    break;
                                case 1090:
                                    List<Integer> appShowTypeParams6 = elementAt.getAppShowTypeParams();
                                    if (appShowTypeParams6 != null) {
                                        SpliceFrameBean spliceFrame = (SpliceFrameBean) elementAt;
                                        for (Integer idx : appShowTypeParams6) {
                                            TopicBean bean = topicsReference.get(idx);
                                            if (bean != null) {
                                                spliceFrame.addSubBean2(bean);
                                            }
                                        }
                                        // The splice frame is added only when the number of
                                        // resolved children equals its split count; with split
                                        // count 3 and one idx missing from the map it is dropped.
                                        if (spliceFrame.getSplitCount() == spliceFrame.getSubBeans2().size()) {
                                            brandBean.addNormalTopic(spliceFrame);
                                        }
                                    }
                                    break;
                                case 1100:
                                    List<Integer> parentIdx2 = elementAt.getParentIdx();
                                    // A show-type-1100 topic is attached under every parent it
                                    // names, and that parent's sub beans are re-sorted with
                                    // TopicBean.COMPARATOR after each attachment, so the order
                                    // holds however many arrive.
                                    if (parentIdx2 != null) {
                                        for (Integer idx : parentIdx2) {
                                            TopicBean bean = topicsReference.get(idx);
                                            if (bean != null) {
                                                bean.addSubBean(elementAt);
                                                Collections.sort(bean.getSubBeans(),
                                                        TopicBean.COMPARATOR);
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 19:
                            // For classType 19, each continue below skips both the footer
                            // assignment after this switch and the header-title check; only
                            // entries that reach a break become the footer, and the last such
                            // entry in idx order wins.
                            switch (elementAt.getAppShowType()) {
                                case 1001:
                                case 1070:
                                case 1080:
                                    brandBean.addNormalTopic(elementAt);
                                    break;
                                case 1002:
                                case 1010:
                                case 1011:
                                case 1012:
                                case 1020:
                                case 1021:
                                case 1040:
                                case 1041:
                                    ListTopicBean listTopicBean = (ListTopicBean) elementAt;
                                    List<Integer> appShowTypeParams5 = elementAt
                                            .getAppShowTypeParams();
                                    // 条件不满足时直接处理下一个，不再检查标题
                                    if (appShowTypeParams5 == null) {
                                        continue;
                                    }
                                    int childCount = appShowTypeParams5.size();
                                    if (childCount == 0) {
                                        continue;
                                    }
                                    // The list frame takes its size from its first resolved child
                                    // only; later children are added without changing it.
                                    boolean flag = false;

                                    for (Integer idx : appShowTypeParams5) {
                                        TopicBean bean = topicsReference.get(idx);
                                        if (bean != null) {
                                            if (!flag) {
                                                flag = true;
                                                listTopicBean.setSize(bean.getSize());
                                            }
                                            listTopicBean.addSubTopic(bean);
                                        }
                                    }
                                    List<TopicBean> subTopics4 = listTopicBean.getSubTopics();
                                    if (subTopics4 == null) {
                                        continue;
                                    }
                                    childCount = subTopics4.size();
                                    if (childCount == 0) {
                                        continue;
                                    }
                                    brandBean.addNormalTopic(elementAt);
                                    break;
                                case 1030:
                                    // Show types 1030, 1031 and 1032 need at least one, two and
                                    // three products respectively; the products variable declared
                                    // here is reused by the next two cases because they share the
                                    // switch scope.
                                    List<ProductBean> products = elementAt.getProducts();
                                    if (products == null) {
                                        continue;
                                    }
                                    if (products.size() < 1) {
                                        continue;
                                    }
                                    brandBean.addNormalTopic(elementAt);
                                    break;
                                case 1031:
                                    products = elementAt.getProducts();
                                    if (products == null) {
                                        continue;
                                    }
                                    if (products.size() < 2) {
                                        continue;
                                    }
                                    brandBean.addNormalTopic(elementAt);
                                    break;
                                case 1032:
                                    products = elementAt.getProducts();
                                    if (products == null) {
                                        continue;
                                    }
                                    if (products.size() < 3) {
                                        continue;
                                    }
                                    brandBean.addNormalTopic(elementAt);
                                    break;
                                default:
                                    break;
                            }
                            brandBean.setFooterTopic(elementAt);
                            break;
                        case 20:
                            // classType 20 also sets the footer, so whichever classType 19 or 20
                            // entry reaches a footer assignment last in idx order is kept.
                            brandBean.setFooterTopic(elementAt);
                            break;
                        case 21:
                            // classType 21 and 22 are both added as extra topics without any
                            // checks.
                            brandBean.addExtraTopic(elementAt);
                            break;
                        case 22:
                            brandBean.addExtraTopic(elementAt);
                            break;
                        default:
                            break;
                    }

                    // Any topic that reaches this point, whatever its class, becomes the header
                    // topic when its title contains the fixed ranking keyword; a later match
                    // replaces an earlier one.
                    String title = elementAt.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        if (title.contains("排行榜")) {
                            brandBean.setHeaderTopic(elementAt);
                        }
                    }
                }

                // Banner topics are sorted once, after all of them have been collected.
                if (bannerBean != null) {
                    bannerBean.sortTopics();
                    brandBean.setBanner(bannerBean);
                }

                brandBean.sortTopics();
                // The whole idx map is handed over, so topics not placed in any slot stay
                // reachable by key.
                brandBean.setTopicsByKey(topicsReference);
            }

            JSONArray indexNavPath = json.getJSONArray("indexNavPath");
            if (indexNavPath != null && indexNavPath.size() != 0) {
                TabListBean tabListBean = new TabListBean();
                for (int i2 = 0; i2 < indexNavPath.size(); i2++) {
                    JSONObject object = indexNavPath.getJSONObject(i2);
                    TabBean tabBean = new TabBean();
                    tabBean.fillFromJSON(object);
                    // classType here is a String, so a tab whose value is null makes this switch
                    // throw a NullPointerException and, through the catch, nulls the whole
                    // BrandBean. Only "category" entries become tabs, "categoryBgImg" only
                    // supplies the background path, and other values are ignored.
                    switch (tabBean.getClassType()) {
                        case "category":
                            tabListBean.addTab(tabBean);
                            break;
                        case "categoryBgImg":
                            tabListBean.setBgImgPath(tabBean.getPath());
                            break;
                    }
                }
                // The tab list is attached only when at least one category tab exists, so a
                // background image alone is dropped.
                if (tabListBean.getTabs().size() != 0) {
                    tabListBean.sortTabs();
                    brandBean.setTab(tabListBean);
                }
            }
            JSONArray indexPush = json.getJSONArray("indexPush");
            // An empty "indexPush" array still produces a LatestMsgBean; only a missing one leaves
            // it unset.
            if (indexPush != null) {
                LatestMsgBean latestMsgBean = new LatestMsgBean();
                latestMsgBean.readFromJSON(indexPush);

                brandBean.setLatestMsg(latestMsgBean);
            }
        } catch (Exception e) {
            brandBean = null;
        }
        return brandBean;
    }

    /**
     * Builds the category page from the flat "d" list with the same two-pass idx linking as
     * parseBrandBean but only two frame kinds: appShowType 0 is the top banner and 15 the
     * sub-category block. If several entries share a kind, the one with the highest idx wins,
     * because the second pass walks keys in ascending order. An empty or missing list yields a
     * bundle with null banner and sub-category, and any exception yields null.
     */
    public static CategoryPageBundle parseCategoryPage(JSONObject json) {
        CategoryPageBundle bundle = null;
        try {
            bundle = new CategoryPageBundle();
            JSONArray d = json.getJSONArray("d");
            // A missing "d" is treated as length zero rather than as an error.
            int len = d != null ? d.size() : 0;
            CategoryBannerBean topBanner = null;
            SubCategoryBean subCategory = null;

            if (len != 0) {
                SparseArrayCompat<TopicBean> topics = new SparseArrayCompat<>();
                for (int i = 0; i < len; i++) {
                    JSONObject o = d.getJSONObject(i);
                    int showType = o.getIntValue("appShowType");
                    TopicBean topicBean;

                    switch (showType) {
                        case 0:
                            topicBean = new CategoryBannerBean();
                            break;
                        case 15:
                            topicBean = new SubCategoryBean();
                            break;
                        default:
                            topicBean = new TopicBean();
                            break;
                    }
                    topicBean.parseFromJSON(o);
                    topics.put(topicBean.getIdx(), topicBean);
                }

                for (int i = 0, size = topics.size(); i < size; i++) {
                    TopicBean topicBean = topics.valueAt(i);
                    switch (topicBean.getAppShowType()) {
                        case 0:
                            topBanner = ((CategoryBannerBean) topicBean);
                            List<Integer> subTopics = topBanner.getAppShowTypeParams();
                            if (subTopics != null) {
                                for (Integer integer : subTopics) {
                                    TopicBean tb = topics.get(integer);
                                    // Unknown idx values are skipped, so a banner may end up with
                                    // fewer children than its list names.
                                    if (tb != null)
                                        topBanner.addSubTopic(tb);
                                }
                            }
                            break;
                        case 15:
                            subCategory = ((SubCategoryBean) topicBean);
                            List<Integer> subBeans3 = subCategory.getAppShowTypeParams();
                            if (subBeans3 != null) {
                                for (Integer integer : subBeans3) {
                                    TopicBean tb = topics.get(integer);
                                    if (tb != null) {
                                        subCategory.addSubBean3(tb);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            bundle.setBanner(topBanner);
            bundle.setSubCategory(subCategory);
        } catch (Exception e) {
            bundle = null;
        }
        return bundle;
    }

    /**
     * Copies the user income reply under "d" into an IncomeEntity, then builds, sorts and attaches
     * the award list when "count" is non-zero. Several setters do not match their keys, for
     * example setShopName takes "id" and setScoreA to setScoreE take income, balance, estimate,
     * settlement and totalSettlement. The award step for scoreType 51 reads back values set
     * earlier, so those setters must stay before the award loop. Only date ParseExceptions are
     * caught, so a missing "d" or a bad entry throws to the caller.
     */
    public static IncomeEntity parseIncomeEntity(JSONObject json) {
        JSONObject d = json.getJSONObject("d");
        IncomeEntity incomeEntity = new IncomeEntity();
        incomeEntity.setShopName(d.getString("id"));
        incomeEntity.setSortOrder(d.getIntValue("friendNum"));
        incomeEntity.setSelected(d.getBooleanValue("isAgent"));
        incomeEntity.setScoreA(d.getFloatValue("income"));
        incomeEntity.setScoreB(d.getFloatValue("balance"));
        incomeEntity.setScoreC(d.getFloatValue("estimate"));
        incomeEntity.setScoreD(d.getFloatValue("settlement"));
        incomeEntity.setScoreE(d.getFloatValue("totalSettlement"));

        JSONArray signConfig = d.getJSONArray("signConfig");
        // Only a non-empty signConfig array sets the samples; for [0.5, 1, 2] the array holds
        // 0.5f, 1f and 2f in that order.
        if (signConfig != null && signConfig.size() != 0) {
            int size = signConfig.size();
            float[] shareCoin = new float[size];
            for (int i = 0; i < size; i++) {
                shareCoin[i] = signConfig.getFloatValue(i);
            }
            incomeEntity.setSamples(shareCoin);
        }

        incomeEntity.setQuantity(d.getIntValue("signCount"));
        incomeEntity.setWeight(d.getFloatValue("verifyCash"));
        incomeEntity.setTypeCode(d.getIntValue("isBoundReferee"));
        incomeEntity.setCoverUrl(d.getString("parentUser"));
        incomeEntity.setIconUrl(d.getString("parentShortId"));
        incomeEntity.setRank(d.getIntValue("orderNum"));
        incomeEntity.setExtraCount(d.getIntValue("secondTotalNum"));
        incomeEntity.setDiscount(d.getFloatValue("totalScore"));
        incomeEntity.setChannelType(d.getIntValue("estimateNum"));

        incomeEntity.setTagA(d.getString("uuid"));
        incomeEntity.setTagC(d.getString("wxName"));
        incomeEntity.setTagB(d.getString("headImg"));


        // Same mapping as in saveUserInfo: -1 becomes 0 and every other value is kept, and the
        // result goes to setMaxCount.
        int isCanWithdrawMoney = d.getIntValue("isCanWithdrawMoney");
        switch (isCanWithdrawMoney) {
            case -1:
            case 0:
                isCanWithdrawMoney = 0;
                break;
            case 1:
                isCanWithdrawMoney = 1;
                break;
            case 2:
                isCanWithdrawMoney = 2;
                break;
            case 3:
                isCanWithdrawMoney = 3;
                break;
            default:
                break;
        }

        incomeEntity.setMaxCount(isCanWithdrawMoney);
        // These four timer fields feed the countdown helper built for scoreType 51 below: the
        // cooldown via setCreateTime, the wait time via setUpdateTime, the remaining count via
        // setStatusCode and the already flag via setSettled.
        incomeEntity.setCreateTime(d.getLongValue("newUserTimerTaskCooldown"));
        incomeEntity.setUpdateTime(d.getLongValue("newUserTimerTaskWaitTime"));
        incomeEntity.setStatusCode(d.getIntValue("newUserTimerTaskResidueCount"));
        incomeEntity.setSettled(d.getBooleanValue("newUserTimerTaskIsAlready"));

        incomeEntity.setOrderSn(d.getString("domainImageUrl"));
        incomeEntity.setRemark(d.getString("domainUrl"));
        incomeEntity.setHasPending(d.getBooleanValue("isAutoBecameAgent"));
        incomeEntity.setTitle(d.getString("agentInfoUrl"));
        incomeEntity.setCount(d.getIntValue("ownOrderNum"));
        incomeEntity.setEnabled(d.getBooleanValue("finishRedPackageJob"));

        incomeEntity.setShareUrl(d.getString("msgId"));
        incomeEntity.setShowTip(d.getBooleanValue("isN"));
        incomeEntity.setDetailUrl(d.getString("mobile"));
        incomeEntity.setAmount(d.getDoubleValue("minWithdraw"));
        incomeEntity.setCanWithdraw(d.getBooleanValue("allFreeBuy"));
        incomeEntity.setTips(d.getString("lastOrdId"));
        incomeEntity.setTotalAmount(d.getDoubleValue("lastOrdIncome"));

        incomeEntity.setLevel(d.getIntValue("pullFriendSuccessNum"));
        incomeEntity.setRatio(d.getFloatValue("pullFriendTotalEstimateSum"));
        incomeEntity.setProgress(d.getFloatValue("canWithdrawBalance"));
        incomeEntity.setRate(d.getFloatValue("realBalance"));
        incomeEntity.setVip(d.getBooleanValue("isVIP"));

        incomeEntity.setNickname(d.getString("pullNewToastRemark"));
        incomeEntity.setPhone(d.getString("pullNewToastSchema"));
        incomeEntity.setUserTag(d.getString("userTag"));
        incomeEntity.setPartnerInfo(d.getString("partnerInfo"));
        incomeEntity.setPartnerTip(d.getString("partnerTip"));
        incomeEntity.setBannerStatus(d.getIntValue("bannerStatus"));
        // Awards are built only when "count" is non-zero; otherwise no award list is set at all,
        // not even an empty one. Here both date parsers are fixed to Locale.CHINA, while
        // saveUserInfo uses the device default.
        int count = d.getIntValue("count");
        if (count != 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            List<AwardData> awards = new ArrayList<>(count);
            JSONArray array = d.getJSONArray("scores");
            for (int i = 0; i < count; i++) {
                JSONObject score2 = array.getJSONObject(i);
                if (score2.containsKey("beginVersion")) {
                    Integer beginVersion = score2.getInteger("beginVersion");
                    if (beginVersion == null || beginVersion > Constant.versionCode) {
                        continue;
                    }
                }
                int scoreType = score2.getIntValue("scoreType");
                AwardData data;
                // The award class depends on scoreType: 73, 84 or 86, and 85 get their own award
                // types with extra fields, 74 records the finished task count, and every other
                // type uses plain AwardData.
                switch (scoreType) {
                    case 73:
                        TaoAwardData taoAwardData = new TaoAwardData();
                        taoAwardData.startTime = SystemClock.elapsedRealtime();
                        taoAwardData.taoCashGiftCountDownTime = score2.getLongValue("taoCashGiftCountDownTime");
                        taoAwardData.taoCashGiftGoodsId = score2.getString("taoCashGiftGoodsId");
                        taoAwardData.taoCashGiftURL = score2.getString("taoCashGiftURL");
                        // When both goods id and URL are present the award is bound, except that a
                        // zero countdown drops the entry entirely; when either is missing the
                        // award is kept unbound whatever the countdown. startTime comes from
                        // elapsedRealtime, a clock that wall-clock changes do not move, taken at
                        // parse time.
                        if (!TextUtils.isEmpty(taoAwardData.taoCashGiftGoodsId)
                                && !TextUtils.isEmpty(taoAwardData.taoCashGiftURL)) {
                            if (taoAwardData.taoCashGiftCountDownTime == 0) {
                                continue;
                            }
                            taoAwardData.isBound = true;
                        }
                        data = taoAwardData;
                        break;
                    case 74:
                        // The task count is read from the outer "d" object, not the entry, so
                        // every type-74 entry gets the same number.
                        data = new AwardData();
                        //当前用户已完成的任务总数
                        data.finishedTasks = d.getIntValue("finishedTasks");
                        break;
                    case 84:
                    case 86:
                        BargainAwardData bargainAwardData = new BargainAwardData();
                        bargainAwardData.cutStatus = score2.getIntValue("cutStatus");
                        bargainAwardData.isShowCut = score2.getBooleanValue("isShowCut");

                        JSONObject cutJson = score2.getJSONObject("cutInfo");
                        if (cutJson != null) {
                            BargainCutInfo cutInfo = new BargainCutInfo();
                            cutInfo.readFromJSON(cutJson);
                            cutInfo.init();
                            bargainAwardData.bargainCutInfo = cutInfo;
                        }
                        data = bargainAwardData;
                        break;
                    case 85:
                        ReimburseAwardData reimburseAwardData = new ReimburseAwardData();
                        reimburseAwardData.cutStatus = score2.getIntValue("cutStatus");
                        // The URL is Constant.gsfUrl, then the server path, then the literal
                        // suffix "status{cutStatus}.png"; the braces are not filled here, so a
                        // path "r/1_" gives a URL ending in "r/1_status{cutStatus}.png". jobImage
                        // below is built the same way for type 85.
                        reimburseAwardData.headImage = Constant.gsfUrl + score2.getString("headImage") +  "status{cutStatus}.png";
                        JSONObject reimburseCutJson = score2.getJSONObject("cutInfo");
                        if (reimburseCutJson != null) {
                            ReimburseCutInfo cutInfo = new ReimburseCutInfo();
                            cutInfo.readFromJSON(reimburseCutJson);
                            reimburseAwardData.reimburseCutInfo = cutInfo;
                        }
                        data = reimburseAwardData;
                        break;
                    default:
                        data = new AwardData();
                        break;
                }
                // taskName starts as the numeric type in text and keeps that value only for type
                // 12, whose case sets no title.
                data.taskName = "" + score2.getIntValue("scoreType");

                data.scoreType = score2.getIntValue("scoreType");
                data.weight = score2.getIntValue("weight");
                data.isNewUserAward = score2.getBooleanValue("isNewUserAward");
                if (scoreType == 85) {
                    data.jobImage = Constant.gsfUrl + score2.getString("jobImage") + "status{cutStatus}.png";
                } else {
                    data.jobImage = score2.getString("jobImage");
                }
                data.newUserBgImage = score2.getString("newUserBgImage");

                data.listImage = score2.getString("listImage");
                data.bindImage = score2.getString("bindImage");
                data.bindExpImage = score2.getString("bindExpImage");
                data.popupImage = score2.getString("popupImage");

                if (TextUtils.isEmpty(data.listImage)) {
                    data.listImage = "https://";
                }
                if (TextUtils.isEmpty(data.bindImage)) {
                    data.bindImage = "https://";
                }
                if (TextUtils.isEmpty(data.bindExpImage)) {
                    data.bindExpImage = "https://";
                }
                data.status = 0;
                switch (data.scoreType) {
                    case 1:
                        data.tips = "您有一个新手奖励请查看";
                        data.taskName = "欢迎您，新手奖励";
                        break;
                    case 2:
                        data.tips = "您有一个签到奖励待领取";
                        // Unlike saveUserInfo, the sign-in title here comes from the server's
                        // scoreTitleLong rather than a day count.
                        data.taskName = score2.getString("scoreTitleLong");
                        break;
                    case 8:
                        data.tips = "您购物成功奖励待领取";
                        data.taskName = "购物成功奖励";
                        data.value = score2.getIntValue("score") * 1.0F / 100;
                        data.type = 0;
                        break;
                    case 9:
                        data.tips = "您有奖励等待领取";
                        data.taskName = "客户关怀补偿奖励";
                        data.value = score2.getIntValue("score") * 1.0F / 100;
                        data.type = 0;
                        break;
                    case 11:
                        data.tips = "欢迎您回来，您有奖励未领取";
                        data.taskName = "老用户回归，送奖励";
                        break;
                    case 10:
                        data.tips = score2.containsKey("scoreTitleLong") ? score2.getString("scoreTitleLong") : "邀请好友领取奖励";
                        data.taskName = score2.containsKey("scoreTitle") ? score2.getString("scoreTitle") : "邀请好友奖励";

                        data.buttonName = score2.getString("buttonName");
                        data.openSchema = score2.getString("openSchema");
                        data.status = score2.getIntValue("status");
                        break;
                    case 12:
                        data.tips = "您有一张免单券可使用，请查看";
                        break;
                    case 13:
                        data.tips = "您的有一个反馈，请查看";
                        data.taskName = "客户关怀系统补偿";
                        break;
                    case 17:
                        data.tips = "您京东购物成功奖励待领取";
                        data.taskName = "京东购物成功奖励";
                        break;
                    case 19:
                        data.tips = score2.getString("scoreTitleLong");
                        data.taskName = score2.getString("scoreTitle");
                        break;
                    case 41:
                        data.tips = "您拼多多购物成功奖励待领取";
                        data.taskName = "拼多多购物成功奖励";
                        break;
                    case 51:
                        data.tips = score2.getString("scoreTitleLong");
                        data.taskName = score2.getString("scoreTitleLong");
                        data.buttonName = score2.getString("buttonName");
                        data.openSchema = score2.getString("openSchema");
                        data.status = score2.getIntValue("status");
                        // Type 51 also builds a countdown helper. A logged-in user's helper gets
                        // the entry's countDownTime, the remaining count, 1 when status is 0 and 0
                        // otherwise, the cooldown, the wait time and the already flag; a guest's
                        // gets the login time instead of countDownTime and no status or flag. The
                        // four values are read back from what this method stored earlier.
                        long countDownTime = score2.getLongValue("countDownTime");
                        UserEntity user = UserModule.getCurrentUser();
                        CountDownHelperBean countDownHelperBean;
                        if (user.isLoggedIn()) {
                            countDownHelperBean = CountDownHelperBean.forLoggedInUser(countDownTime,
                                    incomeEntity.getStatusCode().intValue(), data.status == 0 ? 1 : 0,
                                    incomeEntity.getCreateTime().longValue(),
                                    incomeEntity.getUpdateTime().longValue(), incomeEntity.isSettled());
                        } else {
                            countDownHelperBean = CountDownHelperBean.forGuestUser(user.getLoginTime(),
                                    incomeEntity.getStatusCode().intValue(),
                                    incomeEntity.getCreateTime().longValue(),
                                    incomeEntity.getUpdateTime().longValue());
                        }
                        // The helper is started here, during parsing, and only when the factory
                        // returned one; a null helper is still stored on the award.
                        if (countDownHelperBean != null) {
                            countDownHelperBean.start();
                        }
                        data.countDownHelperBean = countDownHelperBean;
                        break;
                    default:
                        data.tips = score2.getString("scoreTitleLong");
                        data.taskName = score2.getString("scoreTitleLong");
                        data.buttonName = score2.getString("buttonName");
                        data.openSchema = score2.getString("openSchema");
                        data.status = score2.getIntValue("status");
                        break;
                }
                // As in saveUserInfo, only types 8 and 9 keep the value set in the switch; every
                // other type gets type 1 and the entry's "income".
                if (data.scoreType == 8
                        || data.scoreType == 9) {
                    data.type = 0;
                } else {
                    data.type = 1;
                    data.value = score2.getFloatValue("income");
                }

                if (data.scoreType == 2
                        || data.scoreType == 19) {
                    try {
                        data.timestamp = dateFormat.parse(score2.getString("day")).getTime();
                    } catch (ParseException e) {
                    }
                } else {
                    try {
                        data.timestamp = dateTimeFormat.parse(score2.getString("day")).getTime();
                    } catch (ParseException e) {
                    }
                }

                data.openType = score2.getIntValue("openType");
                data.url = score2.getString("url");
                data.dataId = score2.getString("uuid");
                data.behaviorType = score2.getIntValue("behaviorType");
                awards.add(data);
            }
            // Ordering: status 0 before any other status, then higher weight first, then newer
            // timestamp first. An award with status 0 and weight 1 still precedes one with status
            // 2 and weight 9; two status-0 awards with weights 5 and 3 sort 5 then 3; equal
            // weights fall back to the later timestamp. Collections.sort is stable, so fully equal
            // awards keep their parsed order.
            Collections.sort(awards, new Comparator<AwardData>() {
                @Override
                public int compare(AwardData o1, AwardData o2) {
                    return compareAwards(o1, o2);
                }
                public int compareAwards(AwardData o1, AwardData o2) {
                    int resultvalue;
                    if (o1.status == 0 && o2.status != 0) {
                        resultvalue = -1;
                    } else if (o1.status != 0 && o2.status == 0) {
                        resultvalue = 1;
                    } else if (o1.weight > o2.weight) {
                        resultvalue = -1;
                    } else if (o1.weight < o2.weight) {
                        resultvalue = 1;
                    } else if (o1.timestamp > o2.timestamp) {
                        resultvalue = -1;
                    } else if (o1.timestamp < o2.timestamp) {
                        resultvalue = 1;
                    } else {
                        resultvalue = 0;
                    }
                    return resultvalue;
                }
            });
            incomeEntity.setAwards(awards);
        }
        return incomeEntity;
    }

    /**
     * Builds an article page bean: counters and flags from the top level, title, content blocks
     * and products from "article", and the author and recent viewers from their own objects.
     * Content arrives as a JSON string holding an array of typed blocks; unknown or empty blocks
     * are dropped, and the first swiper block is also kept as the top item. Products come from
     * "plist" and then "recommendList", and the first one with a goods id becomes the main
     * product. Nothing is caught, so content that is not a JSON array throws to the caller.
     */
    public static ArticleDetailBean parseArticleDetail(JSONObject json) {
        ArticleDetailBean bean = new ArticleDetailBean();
        bean.setLikeCount(json.getIntValue("likeCount"));
        bean.setCollectCount(json.getIntValue("collectCount"));
        bean.setCommentCount(json.getIntValue("commentCount"));
        JSONObject article = json.getJSONObject("article");
        if (article != null) {
            bean.setId(article.getString("id"));
            bean.setPic(article.getString("pic"));
            bean.setDesc(article.getString("summary"));
            bean.setTitle(article.getString("title"));
            /* 解析content */
            String content = article.getString("content");
            if (!TextUtils.isEmpty(content)) {
                // content is a string, so it is parsed a second time here into an array.
                JSONArray array = JSONArray.parseArray(content);
                if (array != null && array.size() != 0) {
                    int size = array.size();
                    List<BaseArticleItem> contentList = new ArrayList<>();
                    SwipeArticleItem topArticle = null;
                    for (int i = 0; i < size; i++) {
                        JSONObject object = array.getJSONObject(i);
                        String articleType = object.getString("articleType");
                        // Blocks without an "articleType" or without a "data" object are skipped,
                        // as are types other than swiper, pic, text and link.
                        if (!TextUtils.isEmpty(articleType)) {
                            JSONObject data = object.getJSONObject("data");
                            if (data != null) {
                                switch (articleType) {
                                    case "swiper":
                                        JSONArray pics = data.getJSONArray("pics");
                                        if (pics != null && pics.size() != 0) {
                                            List picList = JSONUtils.parseList(pics, JSONUtils.PIC_PARSER);
                                            if (picList != null && picList.size() != 0) {
                                                SwipeArticleItem swipeArticleItem = new SwipeArticleItem();
                                                swipeArticleItem.setPics(picList);
                                                contentList.add(swipeArticleItem);
                                                // The first non-empty swiper is both added to the
                                                // content list and kept as the top item, so it
                                                // appears in both places.
                                                if (topArticle == null) {
                                                    topArticle = swipeArticleItem;
                                                }
                                            }
                                        }
                                        break;
                                    case "pic":
                                        String url = data.getString("url");
                                        if (!TextUtils.isEmpty(url)) {
                                            PictureArticleItem pictureArticleItem = new PictureArticleItem();
                                            // Picture paths are joined to Constant.gsfUrl without
                                            // the "http" test used for avatars below.
                                            pictureArticleItem.setUrl(Constant.gsfUrl + url);
                                            pictureArticleItem.setRatio(data.getFloatValue("ratio"));
                                            contentList.add(pictureArticleItem);
                                        }
                                        break;
                                    case "text":
                                        String text = data.getString("text");
                                        if (!TextUtils.isEmpty(text)) {
                                            // Text defaults to black and size 18; a fontColor that
                                            // parseColor rejects, such as "red1", throws, and the
                                            // catch keeps black. Bold is set only for the exact
                                            // value "bold".
                                            int color = Color.BLACK;
                                            String fontColor = data.getString("fontColor");
                                            if (fontColor != null) {
                                                try {
                                                    color = Color.parseColor(fontColor);
                                                } catch (Exception ignored) {
                                                }
                                            }
                                            float textSize = 18f;
                                            Float fontSize = data.getFloat("fontSize");
                                            if (fontSize != null) {
                                                textSize = fontSize;
                                            }
                                            TextArticleItem textArticleItem = new TextArticleItem();
                                            textArticleItem.setText(text);
                                            textArticleItem.setColor(color);
                                            textArticleItem.setTextSize(textSize);
                                            textArticleItem.setBold("bold".equals(data.getString("fontStyle")));
                                            contentList.add(textArticleItem);
                                        }
                                        break;
                                    case "link":
                                        String linkText = data.getString("text");
                                        // Link blocks need non-empty text; idx, goods id, param
                                        // and open type are copied as given and may be null or 0.
                                        if (!TextUtils.isEmpty(linkText)) {
                                            LinkArticleItem linkArticleItem = new LinkArticleItem();
                                            linkArticleItem.setText(linkText);
                                            linkArticleItem.setIdx(data.getString("idx"));
                                            linkArticleItem.setGoodsId(data.getString("goodsID"));
                                            linkArticleItem.setParam(data.getString("param"));
                                            linkArticleItem.setOpenType(data.getIntValue("openType"));
                                            contentList.add(linkArticleItem);
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    bean.setTopSwipeItem(topArticle);
                    bean.setContentItems(contentList);
                }
            }

            /* 解析spu */
            JSONArray plist = article.getJSONArray("plist");
            if (plist != null && plist.size() != 0) {
                List<ProductBean> otherItems = new ArrayList<>();
                int imax = plist.size();
                boolean inited = false;
                for (int i = 0; i < imax; i++) {
                    JSONObject productItem = plist.getJSONObject(i);

                    ProductBean productBean = new ProductBean();
                    productBean.fromJson(productItem);
                    // Products without a goodsId are skipped. The first valid one becomes the main
                    // product and the rest go to the list.
                    if (TextUtils.isEmpty(productBean.getGoodsId()))
                        continue;
                    if (!inited) {
                        bean.setMainProduct(productBean);
                        inited = true;
                    } else {
                        otherItems.add(productBean);
                    }
                }

                // setProducts runs even when no product had a goods id, leaving an empty list, and
                // the recommend step below appends to this same list.
                bean.setProducts(otherItems);
            }

            /* 解析推荐中的spu */
            JSONArray recommendArray = json.getJSONArray("recommendList");
            // recommendList is read from the top-level json, not from the article, yet only when
            // an article object exists.
            if (recommendArray != null && recommendArray.size() != 0) {
                List<ProductBean> otherItems = bean.getProducts();
                if (otherItems == null) {
                    otherItems = new ArrayList<>();
                }

                // If plist gave no main product, the first valid recommended product takes that
                // role: with plist lacking goods ids and recommendations x and y, x becomes the
                // main product and the list holds only y.
                boolean inited = bean.getMainProduct() != null;
                int imax = recommendArray.size();
                for (int i = 0; i < imax; i++) {
                    JSONObject productItem = recommendArray.getJSONObject(i);

                    ProductBean productBean = new ProductBean();
                    productBean.fromJson(productItem);
                    if (TextUtils.isEmpty(productBean.getGoodsId()))
                        continue;
                    if (!inited) {
                        bean.setMainProduct(productBean);
                        inited = true;
                    } else {
                        otherItems.add(productBean);
                    }
                }

                bean.setProducts(otherItems);
            }

            // Missing timestamps come back as 0 from getLongValue.
            bean.setCreateTime(article.getLongValue("createTime"));
            bean.setUpdateTime(article.getLongValue("updateTime"));
        }
        // The like and collect flags, like the author and viewer data below, are read even when
        // there is no article object.
        bean.setLiked(json.getBooleanValue("isLike"));
        bean.setCollected(json.getBooleanValue("isCollect"));

        JSONObject authorDetail = json.getJSONObject("authorDetail");
        if (authorDetail != null) {
            UserBean userBean = new UserBean();
            userBean.setId(authorDetail.getString("id"));
            String avatar = authorDetail.getString("avatar");
            if (!TextUtils.isEmpty(avatar)) {
                // Relative avatar paths get Constant.gsfUrl in front; anything starting with
                // "http", which includes "https", is kept. For "/u/1.png" the avatar becomes
                // gsfUrl followed by "/u/1.png".
                if (!avatar.startsWith("http")) {
                    avatar = Constant.gsfUrl + avatar;
                }
                userBean.setAvatar(avatar);
            }
            userBean.setNickname(authorDetail.getString("name"));
            bean.setUser(userBean);
        }

        bean.setFollow(json.getBooleanValue("isFollow"));
        bean.setViewCount(json.getIntValue("viewCount"));

        JSONArray recentlyUidInfoList = json.getJSONArray("recentlyUidInfo");
        // Recent viewers get their id and avatar with the same prefix rule; no nickname is read
        // for them.
        if (recentlyUidInfoList != null && recentlyUidInfoList.size() != 0) {
            List<UserBean> userBeans = new ArrayList<>();
            int imax = recentlyUidInfoList.size();
            for (int i = 0; i < imax; i++) {
                JSONObject uidInfoItem = recentlyUidInfoList.getJSONObject(i);
                UserBean userBean = new UserBean();
                userBean.setId(uidInfoItem.getString("id"));
                String avatar = uidInfoItem.getString("avatar");
                if (!TextUtils.isEmpty(avatar)) {
                    if (!avatar.startsWith("http")) {
                        avatar = Constant.gsfUrl + avatar;
                    }
                    userBean.setAvatar(avatar);
                }
                userBeans.add(userBean);
            }
            bean.setRecentUsers(userBeans);
        }

        return bean;
    }

    /**
     * Fills a user home page bean from "userInfo", the follow and like counters and the "aList"
     * articles. Each article is given the page's UserBean, which is null when "userInfo" is
     * missing, so every article shares that one user object instead of its own.
     */
    public static UserMainInfoBean parseUserMainInfo(JSONObject json) {
        UserMainInfoBean bean = new UserMainInfoBean();
        JSONObject detailJson = json.getJSONObject("userInfo");
        if (detailJson != null) {
            UserBean userBean = new UserBean();
            userBean.parse(detailJson);
            bean.setUser(userBean);
        }
        bean.setFollow(json.getBooleanValue("isFollow"));
        bean.setFollowCount(json.getIntValue("followCount"));
        bean.setFollowerCount(json.getIntValue("followerCount"));
        bean.setLikeCount(json.getIntValue("likeCount"));
        JSONArray aListJson = json.getJSONArray("aList");
        if (aListJson != null && aListJson.size() != 0) {
            List<ArticleBean> articleBeans = new LinkedList<>();
            int imax = aListJson.size();
            for (int i = 0; i < imax; i++) {
                JSONObject articleJson = aListJson.getJSONObject(i);
                ArticleBean articleBean = new ArticleBean();
                articleBean.parse(articleJson);
                articleBean.setUser(bean.getUser());
                articleBeans.add(articleBean);
            }
            bean.setArticles(articleBeans);
        }
        return bean;
    }

    /**
     * Like parseUserMainInfo, but reads the paged "comment" block: total, cursor, articles and the
     * no-more flag are set only when its "aList" is non-empty, and articles keep whatever user
     * their own JSON gives them.
     */
    public static UserDetailBean parseUserDetail(JSONObject json) {
        UserDetailBean bean = new UserDetailBean();
        JSONObject detailJson = json.getJSONObject("userInfo");
        if (detailJson != null) {
            UserBean userBean = new UserBean();
            userBean.parse(detailJson);
            bean.setUser(userBean);
        }
        bean.setFollowCount(json.getIntValue("followCount"));
        bean.setFollowerCount(json.getIntValue("followerCount"));
        bean.setLikeCount(json.getIntValue("likeCount"));
        bean.setCollectCount(json.getIntValue("collectCount"));

        JSONObject commentJson = json.getJSONObject("comment");
        if (commentJson != null) {
            String cursor = commentJson.getString("cursor");
            JSONArray aListJson = commentJson.getJSONArray("aList");
            if (aListJson != null && aListJson.size() != 0) {
                List<ArticleBean> articleBeans = new LinkedList<>();
                int imax = aListJson.size();
                for (int i = 0; i < imax; i++) {
                    JSONObject articleJson = aListJson.getJSONObject(i);
                    ArticleBean articleBean = new ArticleBean();
                    articleBean.parse(articleJson);
                    articleBeans.add(articleBean);
                }
                bean.setTotal(commentJson.getIntValue("total"));
                // A page of fewer than 10 articles is taken as the last one: 9 sets noMore, while
                // 10 leaves more to load.
                bean.setNoMore(articleBeans.size() < 10);
                bean.setCursor(cursor);
                bean.setArticles(articleBeans);
            }
        }
        return bean;
    }

    /**
     * Builds the community start page: banner topics and recommended articles go into the returned
     * bean, while hot keys and the search recommendation are written into the DataModule singleton
     * instead. Those two stores change only when their keys are present, so a reply without them
     * leaves the earlier values in place.
     */
    public static InitCommunityBean parseInitCommunity(JSONObject json) {
        InitCommunityBean bean = new InitCommunityBean();
        JSONArray banner = json.getJSONArray("banner");
        if (banner != null && banner.size() != 0) {
            List<TopicListBean> topicListBeans = new ArrayList<>();
            int pmax = banner.size();
            for (int i = 0; i < pmax; i++) {
                JSONObject topicObj = banner.getJSONObject(i);
                TopicListBean topicListBean = new TopicListBean();
                topicListBean.parse(topicObj);
                topicListBeans.add(topicListBean);
            }
            bean.setTopics(topicListBeans);
        }

        JSONObject articleObj = json.getJSONObject("article");
        if (articleObj != null) {
            JSONArray aList = articleObj.getJSONArray("aList");
            if (aList != null && aList.size() != 0) {
                List<ArticleListBean> articleBeans = new ArrayList<>();
                int amax = aList.size();
                for (int i = 0; i < amax; i++) {
                    JSONObject article = aList.getJSONObject(i);
                    ArticleListBean articleListBean = new ArticleListBean();
                    articleListBean.parse(article);
                    articleBeans.add(articleListBean);
                }
                bean.setRecommendList(articleBeans);
            }
        }
        JSONArray hotKeysArray = json.getJSONArray("hotKeys");
        if (hotKeysArray != null && hotKeysArray.size() != 0) {
            HotKeyBean hotKeyBean = new HotKeyBean();
            hotKeyBean.setHotKeys(JSONUtils.parseList(hotKeysArray, JSONUtils.STRING_CONVERTER));
            // Only a non-empty hotKeys array replaces the stored hot keys.
            DataModule.getInstance().setHotKey(hotKeyBean);
        }
        JSONObject searchRecommendTopic = json.getJSONObject("searchRecommendTopic");
        if(searchRecommendTopic!=null){
            SearchRecommendBean searchRecommendBean = new SearchRecommendBean();
            searchRecommendBean.parse(searchRecommendTopic);
            DataModule.getInstance().setSearchRecommend(searchRecommendBean);
        }
        return bean;
    }

}
