/*
 * Holds the current user's profile and income figures. At construction, loadCache fills a
 * UserEntity from the memento and migrates keys found only in the older tb_settings/tb_user
 * tables. Every setter writes the whole entity back through saveCache before signalling gs_8 with
 * a field code. requestInitFor sends one or two HTTP calls tagged with a shared ResultBundle; the
 * binder ties their ids s_0 and s_1 to onIncomeInitCallback and onInitActionCallback. Those
 * callbacks fill the bundle until it is complete or failed, dispatchResult passes it on with s_2,
 * and handleResult (bound to s_2) installs the income entity and signals gs_5. Every callback and
 * dispatch step first asks the toolkit whether the bundle's request code is current.
 */
package com.lanravo.apps.android.base.environment.module;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.lanravo.apps.android.base.core.IModule;
import com.lanravo.apps.android.base.dataset.other.FriendAvatarData;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.request.IncomeInitEncodeRequest;
import com.lanravo.apps.android.base.request.InitActionRequest;
import com.lanravo.apps.android.base.tools.AsyncRequestToolkit;
import com.lanravo.apps.android.base.tools.SyncCode;
import com.lanravo.apps.android.base.utils.InvariantRequestUtils;
import com.lanravo.apps.android.base.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class UserModule extends IModule {

    /**
     * loadCache creates this in the constructor; setUserEntity replaces it with whatever it is
     * given. The setters assume it is non-null.
     */
    private UserEntity userEntity;
    /**
     * Stays null until handleResult accepts the first successful bundle, so callers of
     * getCurrentIncome must allow for null.
     */
    private IncomeEntity incomeEntity;

    /**
     * Key-value store behind loadCache and saveCache; it holds both the flat keys and the older
     * tb_settings/tb_user tables.
     */
    private Memento memento;

    /**
     * Outgoing requests receive this record through setStateRecord, and dispatchResult passes
     * finished bundles to it; the constructor hands it to Analyzer.a together with this module.
     */
    private StateRecord stateRecord = StateRecord.a((Class) null);
    /**
     * Issues the request code shared by one round of calls. Through isCurrent it decides whether
     * replies and bundles carrying that code are still acted on.
     */
    private AsyncRequestToolkit requestToolkit = new AsyncRequestToolkit<>();
    /**
     * Its code is copied into every successfully installed income entity as the bonus count.
     */
    private SyncCode syncCode = new SyncCode();
    /**
     * Serialises the completeness check on a bundle, which the two replies of a logged-in round
     * both fill.
     */
    private final Object bundleLock = new Object();

    /**
     * Returns the instance held by the application rather than creating one; getCurrentUser and
     * getCurrentIncome go through it.
     */
    public static UserModule getInstance() {
        return CustomApplication.getUserModule();
    }

    public static UserEntity getCurrentUser() {
        return getInstance().getUserEntity();
    }

    public static IncomeEntity getCurrentIncome() {
        return getInstance().getIncomeEntity();
    }

    public UserModule(Context context) {
        super(context);
        // The memento has to be fetched before loadCache, which reads it. Analyzer.a receives the
        // module and its record before any request can be sent.
        memento = CustomApplication.getMemento();
        Analyzer.a(this, stateRecord);
        loadCache();
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    /**
     * The setters below share one pattern: change a field, rewrite every cached field via
     * saveCache, then signal gs_8 with a code naming the field. The codes are 1 avatar, 2
     * nickname, 3 sex, 4 create time, 5 cid, 6 phone, and 0 for the whole entity.
     */
    public void setAvatarPath(String avatarPath) {
        userEntity.setAvatar(avatarPath);
        saveCache(userEntity);
        StateRecord.b("gs_8", 1);
    }

    public void setNickName(String nickName) {
        userEntity.setNickname(nickName);
        saveCache(userEntity);
        StateRecord.b("gs_8", 2);
    }

    public void setSex(int sex) {
        userEntity.setSex(sex);
        saveCache(userEntity);
        StateRecord.b("gs_8", 3);
    }

    public void setCreateTime(long createTime) {
        userEntity.setCreateTime(createTime);
        saveCache(userEntity);
        StateRecord.b("gs_8", 4);
    }

    public void setCid(String cid) {
        userEntity.setCid(cid);
        saveCache(userEntity);
        StateRecord.b("gs_8", 5);
    }

    public void setPhoneNum(String phoneNum) {
        userEntity.setMobile(phoneNum);
        saveCache(userEntity);
        StateRecord.b("gs_8", 6);
    }

    /**
     * Order matters here. The entity is marked logged out and saved before requestInit(true), so
     * the reset round sees a guest and sends only the guest income call (mode 1). The uid is kept,
     * so getCurrentUser().getUid() still supplies it for the Mi Push alias.
     */
    public void logout() {
        userEntity.setLoggedIn(false);
        saveCache(userEntity);
        requestInit(true);
        StateRecord.b("gs_8", 0);    // 用户信息模块更改
        StateRecord.b("gs_5", true);
        MiPushClient.setAlias(context, getCurrentUser().getUid(), null);
    }

    /**
     * The new entity is stored and cached before the alias call reads its uid through
     * getCurrentUser. Unlike logout, no income request is started here.
     */
    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
        saveCache(userEntity);
        StateRecord.b("gs_8", 0);    // 用户信息模块更改
        MiPushClient.setAlias(context, getCurrentUser().getUid(), null);
    }

    private void loadCache() {
        this.userEntity = new UserEntity();


        // hasUserCache is written only by saveCache, so data that exists only in the tb_settings
        // and tb_user tables takes the else branch.
        if(memento.getDefaultBoolean("hasUserCache", false)){       // 新版的账号缓存
            userEntity.setUid(memento.getDefaultString("uid", SysUtils.getDefaultUid()));
            userEntity.setCid(memento.getDefaultString("cid", SysUtils.getDefaultCid()));
            userEntity.setCreateTime(memento.getDefaultLong("createTime", 0L));
            userEntity.setSex(memento.getDefaultInt("sex", 0));
            userEntity.setLoggedIn(memento.getDefaultBoolean("isLogin", false));
            userEntity.setNeedBindParentId(memento.getDefaultBoolean("isNeedBindParentId", false));
            userEntity.setMobile(memento.getDefaultString("phoneNum", null));

            // Only a logged-in user gets unionId, avatar, nickname and the guide flag from the
            // cache; for a guest these keep whatever a new UserEntity holds.
            if (userEntity.isLoggedIn()) {
                userEntity.setUnionId(memento.getDefaultString("unionId", ""));

                String avatarPath = memento.getDefaultString("avatarPath", "");
                if (avatarPath != null && !avatarPath.startsWith("https")) {
                    userEntity.setAvatar(avatarPath.replace("http", "https"));
                } else {
                    userEntity.setAvatar(avatarPath);
                }
                userEntity.setNickname(memento.getDefaultString("nickName", ""));
                userEntity.setNeedGuide(memento.getDefaultBoolean("needGuide", true));
            }


            // Only this branch tells DataModule that a user cache exists.
            DataModule.getInstance().setHasUserCache(true);
        }else{              // 旧版的账号缓存


            userEntity.setUid(memento.getString2("tb_settings", "uid", SysUtils.getDefaultUid()));
            userEntity.setCid(memento.getString2("tb_settings", "cid", SysUtils.getDefaultCid()));
            userEntity.setCreateTime(memento.getLong2("tb_settings", "createTime", 0L));


            userEntity.setSex(memento.getInt2("tb_user", "sex", 0));
            userEntity.setLoggedIn(memento.getBoolean2("tb_user", "isLogin", false));


            // isNeedBindParentId is read from the flat keys even in this branch.
            userEntity.setNeedBindParentId(memento.getDefaultBoolean("isNeedBindParentId", false));

            if (userEntity.isLoggedIn()) {
                userEntity.setUnionId(memento.getString2("tb_user", "unionid", ""));


                String avatarPath = memento.getString2("tb_user", "avatar", "");
                if (avatarPath != null && !avatarPath.startsWith("https")) {
                    userEntity.setAvatar(avatarPath.replace("http", "https"));
                } else {
                    userEntity.setAvatar(avatarPath);
                }
                userEntity.setNickname(memento.getString2("tb_user", "name", ""));
                userEntity.setNeedGuide(memento.getBoolean2("tb_user", "needGuide", true));
            }
            // Writing the entity back under the flat keys also sets hasUserCache, so the next
            // start takes the first branch; the old tables are migrated once.
            saveCache(userEntity);
        }
    }

    /**
     * Writes every field, including ones a guest never loaded, and marks hasUserCache. The entity
     * passed in is written even if it is not the current userEntity.
     */
    public void saveCache(UserEntity userEntity) {
        memento.putDefaultValue("uid", userEntity.getUid());
        memento.putDefaultValue("cid", userEntity.getCid());
        memento.putDefaultValue("createTime", userEntity.getCreateTime());

        memento.putDefaultValue("sex", userEntity.getSex());

        memento.putDefaultValue("isLogin", userEntity.isLoggedIn());
        memento.putDefaultValue("isNeedBindParentId", userEntity.isNeedBindParentId());
        memento.putDefaultValue("unionId", userEntity.getUnionId());

        memento.putDefaultValue("phoneNum", userEntity.getMobile());

        memento.putDefaultValue("nickName", userEntity.getNickname());

        memento.putDefaultValue("needGuide", userEntity.isNeedGuide());

        memento.putDefaultValue("avatarPath", userEntity.getAvatar());

        memento.putDefaultValue("hasUserCache", true);
    }

    // ---------------------- IncomeEntity ---------------------

    public synchronized IncomeEntity getIncomeEntity() {
        return incomeEntity;
    }

    /**
     * Unlike logout, this does not reset the toolkit, so it sends only if isIdle reports no round
     * in progress.
     */
    public void refresh() {
        requestInit(false);
    }

    /**
     * Signals gs_5 with true without touching the income data.
     */
    public void notifyLoaded() {
        StateRecord.b("gs_5", true);
    }

    public void requestInit(boolean resetState) {
        requestInitFor(resetState, null);
    }

    /**
     * resetState forces a new round via requestToolkit.reset(); without it, a call made while
     * isIdle is false sends nothing. A null targetUser means the current user.
     */
    public void requestInitFor(boolean resetState, UserEntity targetUser) {
        if (resetState) {
            requestToolkit.reset();
        }

        if (requestToolkit.isIdle()) {
            if (targetUser == null) {
                targetUser = userEntity;
            }
            ResultBundle resultBundle = new ResultBundle();

            // Both calls of a round share this code and this bundle, so their replies land in the
            // same ResultBundle.
            resultBundle.requestCode = requestToolkit.nextCode();

            HttpModule httpModule = CustomApplication.getHttpModule();
            // Logged-in users need two replies, income plus avatar lists (mode 0); guests need
            // only the income reply (mode 1).
            if (targetUser.isLoggedIn()) {
                resultBundle.mode = 0;

                String ism = DataModule.getInstance().getMdid();
                // The nickname always comes from the current user, even when targetUser is another
                // entity.
                String nickName = getCurrentUser().getNickname();
                IncomeInitEncodeRequest encodeRequest = new IncomeInitEncodeRequest();
                encodeRequest.setStateRecord(stateRecord);
                encodeRequest.setStateId("s_0");
                encodeRequest.tag = resultBundle;
                encodeRequest.uid = targetUser.getUid();
                encodeRequest.unionId = targetUser.getUnionId();
                encodeRequest.sex = targetUser.getSex();
                encodeRequest.cid = targetUser.getCid();
                encodeRequest.ism = ism;
                encodeRequest.nickName = nickName;

                requestToolkit.addTask(resultBundle.requestCode, httpModule.newBackupCall(encodeRequest));

                InitActionRequest initActionRequest = new InitActionRequest();
                initActionRequest.setStateRecord(stateRecord);
                initActionRequest.setStateId("s_1");
                initActionRequest.tag = resultBundle;
                initActionRequest.uid = targetUser.getUid();
                initActionRequest.unionId = targetUser.getUnionId();
                requestToolkit.addTask(resultBundle.requestCode, httpModule.newBackupCall(initActionRequest));
            } else {
                resultBundle.mode = 1;
                String ism = DataModule.getInstance().getMdid();
                IncomeInitEncodeRequest encodeRequest = new IncomeInitEncodeRequest();
                encodeRequest.setStateRecord(stateRecord);
                encodeRequest.setStateId("s_0");
                encodeRequest.tag = resultBundle;
                encodeRequest.uid = targetUser.getUid();
                // Guests send a fixed unionId string rather than their own.
                encodeRequest.unionId = "000000";
                encodeRequest.sex = targetUser.getSex();
                encodeRequest.cid = targetUser.getCid();
                encodeRequest.ism = ism;

                requestToolkit.addTask(resultBundle.requestCode, httpModule.newBackupCall(encodeRequest));
            }
        }
    }

    @BindObserver
    public void onIncomeInitCallback(ResultBundle result, boolean success, JSONObject response, String description) {
        // Replies whose code is no longer current are ignored.
        if (requestToolkit.isCurrent(result.requestCode)) {
            if (success) {
                result.incomeEntity = InvariantRequestUtils.parseIncomeEntity(response);

                // In mode 0 the income reply may arrive before the avatar reply. The bundle is
                // then incomplete here, and the later callback dispatches it.
                if (isBundleComplete(result)) {
                    dispatchResult(result);
                }
            } else {
                // A failed reply dispatches at once with the bundle marked failed, without waiting
                // for the other call.
                result.failed = true;

                dispatchResult(result);
            }
        }
    }

    @BindObserver
    public void onInitActionCallback(ResultBundle result, boolean success, JSONObject response, String description) {
        if (requestToolkit.isCurrent(result.requestCode)) {
            if (success) {
                List<FriendAvatarData> avatarDataList = new ArrayList<>();

                List<FriendAvatarData> top5FriendList = new ArrayList<>();

                // data.avatarList is read in full, while top10Friends is cut to its first five
                // entries.
                JSONObject data = response.getJSONObject("data");
                JSONArray avatarListArray = data.getJSONArray("avatarList");

                JSONObject avatarListObject;
                FriendAvatarData friendAvatarData;
                for (int i = 0; i < avatarListArray.size(); i++) {
                    avatarListObject = avatarListArray.getJSONObject(i);

                    friendAvatarData = new FriendAvatarData();
                    friendAvatarData.nickName = avatarListObject.getString("nickName");
                    friendAvatarData.avatar = avatarListObject.getString("avatar");
                    // An avatar equal to a fixed placeholder text is swapped for a fixed logo
                    // image address.
                    if (friendAvatarData.avatar != null && friendAvatarData.avatar.equals("测试头像")) {
                        friendAvatarData.avatar = "http://git.example:518/assets/logo-white-96c5cdf684c799df72c830d36ecc7fec.png";
                    }
                    avatarDataList.add(friendAvatarData);
                }

                JSONArray top5FriendListArray = data.getJSONArray("top10Friends");
                for (int j = 0; j < top5FriendListArray.size() && j < 5; j++) {
                    avatarListObject = top5FriendListArray.getJSONObject(j);
                    friendAvatarData = new FriendAvatarData();
                    friendAvatarData.nickName = avatarListObject.getString("nickName");
                    friendAvatarData.avatar = avatarListObject.getString("avatar");
                    // Income is divided by 100; for example, a raw 1234 becomes 12.34.
                    friendAvatarData.income = avatarListObject.getFloatValue("income") / 100.0f;
                    if (friendAvatarData.avatar != null && friendAvatarData.avatar.equals("测试头像")) {
                        friendAvatarData.avatar = "http://git.example:518/assets/logo-white-96c5cdf684c799df72c830d36ecc7fec.png";
                    }
                    top5FriendList.add(friendAvatarData);
                }

                result.topFriends = top5FriendList;
                result.avatarList = avatarDataList;

                // If the income reply came first, this completes the mode 0 bundle; otherwise
                // onIncomeInitCallback will find it complete later.
                if (isBundleComplete(result)) {
                    dispatchResult(result);
                }
            } else {
                result.failed = true;

                dispatchResult(result);
            }
        }
    }

    /**
     * Mode 0 is complete only with the income entity and both friend lists; any other mode needs
     * just the income entity. For example, a mode 0 bundle with only avatarList set returns false.
     */
    private boolean isBundleComplete(ResultBundle resultBundle) {
        synchronized (bundleLock) {
            if (resultBundle.mode == 0) {
                return resultBundle.incomeEntity != null && resultBundle.avatarList != null && resultBundle.topFriends != null;
            } else {
                return resultBundle.incomeEntity != null;
            }
        }
    }

    /**
     * Checks the request code again before passing the bundle on with the s_2 id. For a successful
     * bundle, the friend lists are first attached to the income entity; in mode 1 both are still
     * null when set.
     */
    private void dispatchResult(ResultBundle resultBundle) {
        if (requestToolkit.isCurrent(resultBundle.requestCode)) {
            if (resultBundle.failed) {
                stateRecord.a("s_2", resultBundle);
            } else {
                resultBundle.incomeEntity.setFriendAvatarsExtra(resultBundle.topFriends);
                resultBundle.incomeEntity.setFriendAvatars(resultBundle.avatarList);
                stateRecord.a("s_2", resultBundle);
            }
        }
    }

    @BindObserver
    public void handleResult(ResultBundle resultBundle) {
        // A current bundle resets the toolkit before anything else, whether it failed or not. On
        // failure, gs_5 gets false and the previous incomeEntity is kept.
        if (requestToolkit.isCurrent(resultBundle.requestCode)) {
            requestToolkit.reset();

            if (resultBundle.failed) {
                StateRecord.b("gs_5", false);
            } else {
                this.incomeEntity = resultBundle.incomeEntity;

                // A non-empty detail URL from the income data is copied into the user's mobile
                // field. saveCache is not called, so the change is not persisted here.
                if (!TextUtils.isEmpty(incomeEntity.getDetailUrl())) {
                    userEntity.setMobile(incomeEntity.getDetailUrl());
                }

                // The bonus count is overwritten with the syncCode value, whatever the response
                // contained.
                incomeEntity.setBonusCount(syncCode.getCode());

                StateRecord.b("gs_5", true);
            }
        }
    }

    /**
     * Collects the replies of one request round. Each callback fills its own fields, and
     * isBundleComplete uses mode to decide when the bundle is ready.
     */
    static class ResultBundle {

        /**
         * Taken from the toolkit when the round starts and compared with isCurrent at every later
         * step.
         */
        private int requestCode;
        // 0: logged-in user, 1: guest
        private int mode;
        /**
         * Set by either callback on a failed reply; dispatchResult then skips attaching the lists,
         * and handleResult signals gs_5 with false.
         */
        private boolean failed;

        /**
         * Filled by onIncomeInitCallback from the parsed response.
         */
        private IncomeEntity incomeEntity;
        /**
         * Filled by onInitActionCallback; stays null for guests.
         */
        private List<FriendAvatarData> avatarList;
        /**
         * At most five entries, filled by onInitActionCallback; stays null for guests.
         */
        private List<FriendAvatarData> topFriends;
    }
}
