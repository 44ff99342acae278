/*
 * Backs the settings screen with user data reads, cache accounting and clearing, logout and HTTP
 * requests. Each request method sets a state id ("s_1", "s_2", "s_3", "s_5" or "s_6") and the
 * stateRecord field on its request before httpModule.newBackupCall, so these methods rely on
 * setStateRecord having run. The release request is answered through onAliAuthCallback, which
 * passes its own outcome on "s_4". IncomeEntity's iconUrl and coverUrl carry the parent's short id
 * and name from updateIncomeParent to getRecommendDescription.
 */
package com.lanravo.apps.android.base.ui.setting;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.AppMain;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.ThreadPoolModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.request.BindRecommendIdRequest;
import com.lanravo.apps.android.base.request.CheckRecommendIdRequest;
import com.lanravo.apps.android.base.request.CheckUpdateRequest;
import com.lanravo.apps.android.base.request.ModifyNicknameRequest;
import com.lanravo.apps.android.base.request.ReleaseAuthorRequest;
import com.lanravo.apps.android.base.utils.CalcUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.db.UpgradeInfo;
import com.lanravo.apps.android.util.ConfigCacheUtil;
import com.lanravo.apps.android.util.MobileCountUtil;
import com.lanravo.apps.android.util.SpUtil;
import com.lanravo.apps.android.util.Tools;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;

public class SettingMethod extends ModuleMethod implements ISettingContract.Method {


    public SettingMethod(CustomApplication app) {
        super(app);
    }

    @Override
    public void setStateRecord(StateRecord stateRecord) {
        super.setStateRecord(stateRecord);
        Analyzer.a(this, stateRecord);
    }

    @Override
    //获取等级
    public int getSex(){
        return userModule.getUserEntity().getSex();
    }

    @Override
    public String getCacheSize() {
        // Adds up the bytes of the "iosinit" file under the data path, the file module's cache
        // folder and the app cache folder, skipping any that do not exist. For example, 1024 + 0 +
        // 2048 gives formatFileSize(3072). clearCache empties the same three places.
        long cacheSize = 0L;

        //ios配置缓存
        File iosCacheFile = new File(AppMain.getDataPath(app) + "iosinit");
        if (iosCacheFile.exists()) {
            cacheSize += iosCacheFile.length();
        }

        File fileCacheFile = fileModule.getCacheDir();
        if (fileCacheFile.exists()) {
            cacheSize += Tools.getFolderSize(fileCacheFile);
        }

        File cacheFile = app.getCacheDir();
        if (cacheFile.exists()) {
            cacheSize += Tools.getFolderSize(cacheFile);
        }

        return CalcUtils.formatFileSize(cacheSize);

    }

    @Override
    public void logout() {
        // Two logout events go out: this report through mobileCountModule, and recordLogoutEvent
        // at the end.
        mobileCountModule.report(new EAMobileCountBody().setActType("wx").setAction("logout"));
        userModule.logout();
        // Removes every collect, history and message row, so the next account starts from empty
        // tables.
        dbModule.getDaoSession().getCollectDataDao().deleteAll();
        dbModule.getDaoSession().getHistoryDataDao().deleteAll();
        dbModule.getDaoSession().getMessageRecordDao().deleteAll();
        StateRecord.b("gs_9", (PopupBean) null);
        recordLogoutEvent();
    }

    @Override
    public void clearPreferences() {
        // Unlike clearCache, which removes only the "tb_randomKey" entry through memento, this
        // clears the SpUtil preferences as a whole.
        SpUtil.clearAll(app);
    }
    @Override
    public void clearCache() {

        //清理ios缓存
        File iosCacheFile = new File(AppMain.getDataPath(app) + "iosinit");
        // The "iosinit" file is handed to ConfigCacheUtil, while the two folders below are deleted
        // directly and only when they exist as directories.
        ConfigCacheUtil.clearConfigCache(iosCacheFile, app);

        //清理文件模块缓存
        File fileCache = app.getFileModule().getCacheDir();
        if (fileCache.exists() && fileCache.isDirectory()) {
            Tools.deleteDir(fileCache);
        }

        //清理App缓存
        File cache = app.getCacheDir();
        if (cache.exists() && cache.isDirectory()) {
            Tools.deleteDir(cache);
        }

        memento.clearPrefs("tb_randomKey");
    }

    @Override
    //获取是否成为会员决定状态
    public int getIncomeStatus() {
        IncomeEntity ie = userModule.getIncomeEntity();
        // A missing IncomeEntity maps to -1 and so to 1. Type code 0 with isCanBindParent false
        // also gives 1, and type code 2 gives 2.
        int typeCode = ie != null ? ie.getTypeCode() : -1;
        switch (typeCode) {
            case 0://显示填写ID
                return sysInitModule.getCurrentSysInit().isCanBindParent() ? 0 : 1;
            case 1:
            case 2:
                return 2;
            default://不显示任何内容
                return 1;
        }
    }

    @Override
    public void checkRecommendId(String recommendId){
        CheckRecommendIdRequest request = new CheckRecommendIdRequest();
        request.setStateId("s_1");
        request.setStateRecord(stateRecord);
        request.unionId = userModule.getUserEntity().getUnionId();
        request.shortId = recommendId;
        // The check replies on "s_1" and the bind on "s_2".
        httpModule.newBackupCall(request);

    }

    @Override
    public void bindRecommendId(String recommendId){
        BindRecommendIdRequest brir = new BindRecommendIdRequest();
        brir.setStateId("s_2");
        brir.setStateRecord(stateRecord);
        // The check and the bind both send the current user's union id with the entered short id;
        // only the state id differs.
        brir.unionId = userModule.getUserEntity().getUnionId();
        brir.shortId = recommendId;
        httpModule.newBackupCall(brir);

    }

    @Override
    public boolean isNumericId(String recommendId){
        // Accepts only positive integers without a leading zero: "123" passes, while "0123", "0"
        // and "" fail. A null argument throws NullPointerException from matches.
        String regex = "^[1-9][0-9]*$";
        return recommendId.matches(regex);
    }

    @Override
    public void releaseAuthor(){
        // Answered on "s_3", which SettingMethod$$$AnnotationBinder routes to onAliAuthCallback.
        ReleaseAuthorRequest brir = new ReleaseAuthorRequest();
        brir.setStateId("s_3");
        brir.setStateRecord(stateRecord);
        brir.unionId = userModule.getUserEntity().getUnionId();
        httpModule.newBackupCall(brir);

    }

    @BindObserver
    public void onAliAuthCallback(boolean result, JSONObject data, String message){
        // Only a successful release goes on to the Alibc logout. A failed release, a null
        // AlibcLogin instance and a failed Alibc logout all pass "s_4" with false and the same
        // failure message; only onSuccess passes true, with an empty message.
        if(result) {
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            if (alibcLogin == null) {
                stateRecord.a("s_4", false,"注销淘宝授权失败");
                return;
            }
            alibcLogin.logout(new AlibcLoginCallback() {

                @Override
                public void onSuccess(int i, String s, String s1) {

                    stateRecord.a("s_4", true, "");

                }

                @Override
                public void onFailure(int i, String s) {
                    stateRecord.a("s_4", false, "注销淘宝授权失败");
                }
            });
        }else{
            stateRecord.a("s_4", false, "注销淘宝授权失败");
        }
    }

    @Override
    public String getRecommendDescription(){
        IncomeEntity ii = userModule.getIncomeEntity();
        // Returns empty text when there is no entity or the type code is 0. Otherwise iconUrl and
        // coverUrl, as stored by updateIncomeParent, supply the parent's short id and name. For
        // example, type 1 with iconUrl "123" and coverUrl "abc" gives the ID prefix followed by
        // "ID-123 (abc) ", and type 2 uses the sharing prefix instead.
        if(ii == null) {
            return "";
        }
        int typeCode = ii.getTypeCode();
        if(typeCode == 0) {
            return "";
        }
        String parentShortId = ii.getIconUrl();
        String parentName = ii.getCoverUrl();

        StringBuffer sb = new StringBuffer();
        if(typeCode == 2){
            sb.append("通过微信分享");
        }else{
            sb.append("通过ID");
        }
        sb.append("绑定成为 \"ID-").append(parentShortId).append(" (").append(parentName).append(") \"的小伙伴");
        return sb.toString();
    }

    @Override
    public void updateIncomeParent(int typeCode,JSONObject data){

        // Both fields are read from data before the entity check, so data must be non-null even
        // when there is no IncomeEntity; with no entity, nothing is stored.
        String parentShortId = data.getString("parentShortId");
        String parentName = data.getString("parentUser");
        IncomeEntity ii = userModule.getIncomeEntity();
        if (ii == null) {
            return;
        }
        // Here iconUrl and coverUrl hold the parent's short id and name, which is what
        // getRecommendDescription reads back.
        ii.setTypeCode(typeCode);
        ii.setIconUrl(parentShortId);
        ii.setCoverUrl(parentName);

    }

    public void recordLogoutEvent() {
        // Separate from the mobileCountModule report in logout. It runs on the thread pool, and a
        // JSONException from MobileCountUtil.report is dropped inside the task.
        final HashMap params = new HashMap<>();
        params.put("tact", "ea");
        params.put("actType", "mepage");
        params.put("action", "logout");
        ThreadPoolModule.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MobileCountUtil.report(app, params);
                } catch (JSONException e) {
                    // ignore
                }
            }
        });
    }

    @Override
    public String getNickname(){
        return userModule.getUserEntity().getNickname();
    }

    @Override
    public String getAvatar(){
        return userModule.getUserEntity().getAvatar();
    }

    @Override
    public String getMaskedPhone(){
        return StringUtils.maskPhone(userModule.getUserEntity().getMobile());
    }

    @Override
    public void checkUpdate() {
        CheckUpdateRequest request = new CheckUpdateRequest();
        request.setStateId("s_5");
        request.setStateRecord(stateRecord);
        httpModule.newBackupCall(request);
    }


    @Override
    public boolean needUpgrade(UpgradeInfo upgradeInfo) {
        // The comparison is strict: app version 10 against a server versionCode of 10 gives false,
        // and 11 gives true.
        return Constant.versionCode < upgradeInfo.versionCode;
    }

    @Override
    public void modifyNickname(){
        ModifyNicknameRequest request = new ModifyNicknameRequest();
        request.setStateId("s_6");
        request.setStateRecord(stateRecord);
        request.unionId = userModule.getUserEntity().getUnionId();
        request.nickname = "\0" + userModule.getUserEntity().getNickname();
        httpModule.newBackupCall(request);
    }

}
