/*
 * Implements the login steps over one ResultBundle passed from call to call. Each request method
 * builds a request tagged with the bundle and a state id, starts it through httpModule and keeps
 * the returned Call in pendingCalls so cancelRequests can stop it. The parse methods copy server
 * and WeChat JSON values into bundle fields, often under different names, and bindUserInfo and
 * buildUserEntity read those fields back with fixed fallback orders. bindUserInfo must run before
 * requestCollects or buildUserEntity whenever the bundle's address is empty, because it sets
 * avatarUrl, which both of them then use.
 */
package com.lanravo.apps.android.base.ui.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.db.CollectData;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.request.BindUserInfoRequest;
import com.lanravo.apps.android.base.request.CheckUnionIdRequest;
import com.lanravo.apps.android.base.request.GetCollectRequest;
import com.lanravo.apps.android.base.request.MutableUrlRequest;
import com.lanravo.apps.android.base.request.UploadHeadPicByUrlRequest;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.greendao.CollectDataDao;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LoginMethod extends ModuleMethod implements ILoginContract.Method {
    /**
     * Calls started by the request methods. The head picture upload is not added, so
     * cancelRequests never stops it.
     */
    private List<Call> pendingCalls;

    public LoginMethod(CustomApplication application) {
        super(application);
        pendingCalls = new ArrayList<>();
    }

    @Override
    public String getLoginPicUrl() {
        return sysInitModule.getCurrentSysInit().getLoginTopPic();
    }

    @Override
    public boolean loginWithWeChat() {
        return weChatModule.loginWithWeChat();
    }

    @Override
    public void cancelRequests() {
        List<Call> calls = pendingCalls;
        // The list is swapped before cancelling, so requests started afterward go into a fresh
        // list and are not cleared along with the old calls.
        pendingCalls = new ArrayList<>();
        for (Call call : calls) {
            // Calls that are already cancelled are skipped.
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        calls.clear();
    }

    @Override
    public void requestAccessToken(ResultBundle bundle, String code) {
        MutableUrlRequest request = new MutableUrlRequest();
        request.setStateRecord(stateRecord);
        // State ids s_1 to s_5 tell the five request kinds apart. Each method uses its own id.
        request.setStateId("s_1");
        request.tag = bundle;
        // Builds the OAuth token URL from the base URL with the app credentials, the given code
        // and grant type authorization_code.
        UrlBuilder builder = new UrlBuilder(Constant.baseUrl + "/sns/oauth2/access_token");
        builder.addParam("appid", "YOUR_WECHAT_APP_ID").addParam("secret", "YOUR_WECHAT_APP_SECRET")
                .addParam("code", code).addParam("grant_type", "authorization_code");
        request.url = builder.build();
        pendingCalls.add(httpModule.newBackupCall(request));
    }

    @Override
    public void requestWxUserInfo(ResultBundle bundle, String accessToken, String openId) {
        MutableUrlRequest request = new MutableUrlRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_2");
        request.tag = bundle;
        UrlBuilder builder = new UrlBuilder(Constant.baseUrl + "/sns/userinfo");
        builder.addParam("access_token", accessToken).addParam("openid", openId);
        request.url = builder.build();
        pendingCalls.add(httpModule.newBackupCall(request));
    }

    @Override
    public void checkUnionId(ResultBundle bundle, String unionId) {
        CheckUnionIdRequest request = new CheckUnionIdRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_3");
        request.tag = bundle;
        request.unionId = unionId;
        // A stored user must already exist, because the uid is read from it.
        request.uid = userModule.getUserEntity().getUid();
        pendingCalls.add(httpModule.newBackupCall(request));
    }

    @Override
    public void parseUserInfo(ResultBundle bundle, JSONObject json) {
        // If the reply has no data object, the bundle is left untouched.
        JSONObject data = json.getJSONObject("data");
        if (data != null) {
            // Server fields are stored in bundle fields with other names: sex in userId, name in
            // email, avatar in city, id in address, createTime in timestamp, domain in nickname
            // and mobile in deviceId.
            bundle.userId = data.getInteger("sex");
            bundle.email = data.getString("name");
            // A name starting with a NUL character marks a deleted account
            if (bundle.email != null && bundle.email.startsWith("\000")) {
                StringBuilder sb = new StringBuilder();
                sb.append("您已经删除了本账户，请换其他微信登录，有问题请联系微信客服");
                SysInitEntity sysInitEntity = SysInitModule.getSysInitEntity();
                if (sysInitEntity != null) {
                    sb.append(" ").append(sysInitEntity.getInviteCodeCustomerServiceAccount());
                }
                // The message holds the deletion notice, followed by the customer service account
                // when sys init data has loaded. The caller receives it as an unchecked exception.
                throw new RuntimeException(sb.toString());
            }
            bundle.city = data.getString("avatar");
            bundle.address = data.getString("id");
            bundle.timestamp = data.getLong("createTime");
            bundle.nickname = data.getString("domain");
            bundle.deviceId = data.getString("mobile");
            // getMdid must not return null here. On a mismatch the local id goes into
            // errorMessage, which bindUserInfo later sends as mdId.
            String mdId = dataModule.getMdid();
            // A missing server mdid also counts as a mismatch. When the ids match, errorMessage
            // keeps its previous value.
            if (!mdId.equals(data.getString("mdid"))) {
                bundle.errorMessage = mdId;
            }
        }
    }

    @Override
    public void parseWxUserInfo(ResultBundle bundle, JSONObject json) {
        // WeChat fields go into channel, version, source, status, url and title.
        bundle.channel = json.getString("country");
        bundle.version = json.getString("province");
        bundle.source = json.getString("city");
        bundle.status = json.getInteger("sex");
        bundle.url = json.getString("nickname");
        bundle.title = json.getString("headimgurl");
        // Force the head image URL to https
        if (bundle.title != null && !bundle.title.startsWith("https")) {
            bundle.title = bundle.title.replace("http", "https");
        }
    }

    @Override
    public void requestCollects(ResultBundle bundle) {
        GetCollectRequest request = new GetCollectRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_4");
        request.tag = bundle;
        // A non-empty address wins. Otherwise avatarUrl is used, which bindUserInfo fills from the
        // stored user's uid.
        if (TextUtils.isEmpty(bundle.address)) {
            request.userId = bundle.avatarUrl;
        } else {
            request.userId = bundle.address;
        }
        pendingCalls.add(httpModule.newBackupCall(request));
    }

    @Override
    public void bindUserInfo(ResultBundle bundle) {
        // The stored user must exist, because its uid and sex are read below.
        UserEntity entity = userModule.getUserEntity();
        BindUserInfoRequest request = new BindUserInfoRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_5");
        request.tag = bundle;
        // The openId is sent from the bundle's phone field.
        request.openId = bundle.phone;
        // Sets avatarUrl to the stored uid, which requestCollects and buildUserEntity later use as
        // a fallback.
        bundle.avatarUrl = entity.getUid();
        if (TextUtils.isEmpty(bundle.address)) {
            request.userId = bundle.avatarUrl;
        } else {
            request.userId = bundle.address;
        }
        request.unionId = bundle.token;
        if (!TextUtils.isEmpty(bundle.city)) {
            // Prefers the server avatar (city) over the WeChat head image (title).
            request.headImgUrl = bundle.city;
        } else {
            request.headImgUrl = bundle.title;
        }
        request.province = bundle.version;
        request.city = bundle.source;
        // The stored sex is kept in retryCount so that buildUserEntity can read it.
        bundle.retryCount = entity.getSex();
        // For sex, userId overrides a nonzero stored sex. If neither is set, the request keeps
        // its default.
        if (bundle.retryCount != 0) {
            request.sex = bundle.retryCount;
        }
        if (bundle.userId != null) {
            // For example, a stored sex of 1 with userId 2 sends 2. A stored sex of 0 with userId
            // null leaves the request's default.
            request.sex = bundle.userId;
        }
        request.wxSex = bundle.status;
        // Null unless parseUserInfo found an mdid mismatch.
        request.mdId = bundle.errorMessage;
        // The nickname is the server name, then the WeChat nickname, then a fixed default text.
        if (!TextUtils.isEmpty(bundle.email)) {
            request.nickname = bundle.email;
        } else if (!TextUtils.isEmpty(bundle.url)) {
            request.nickname = bundle.url;
        } else {
            request.nickname = "未设置昵称";
        }
        pendingCalls.add(httpModule.newBackupCall(request));
    }

    @Override
    public void saveCollects(JSONObject jsonObject) {
        CollectDataDao dao = dbModule.getDaoSession().getCollectDataDao();
        // The table is cleared first, so a reply with a missing or empty data array leaves no
        // collects stored.
        dao.deleteAll();
        JSONArray array = jsonObject.getJSONArray("data");
        if (array == null || array.size() == 0) {
            return;
        }
        int size = array.size();
        List<CollectData> collectList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject jo = array.getJSONObject(i);
            CollectData collectData = new CollectData();
            // Entries without an inner data object or with an empty data string are skipped
            // entirely.
            collectData.setNote(jo.getString("tid"));
            JSONObject dObj = jo.getJSONObject("data");
            if (dObj != null) {
                collectData.setCollectTime(dObj.getLongValue("RecordTime"));
                String dataStr = dObj.getString("data");
                if (!TextUtils.isEmpty(dataStr)) {
                    ProductBean productBean = new ProductBean();
                    productBean.parseJSON(dataStr);
                    // The product id joins type and item id, so type 1 and item 42 give "1_42".
                    collectData.setProductId(productBean.getItemType() + "_" + productBean.getItemId());
                    collectData.setProduct(productBean);
                    collectList.add(collectData);
                }
            }
        }
        // All parsed entries are written in one transaction.
        dao.insertOrReplaceInTx(collectList);
    }

    @Override
    public UserEntity buildUserEntity(ResultBundle bundle) {
        // The current user supplies fallback values for cid and create time.
        UserEntity entity = userModule.getUserEntity();
        UserEntity userEntity = new UserEntity();
        userEntity.setMobile(bundle.deviceId);
        // A non-empty address means an existing account was found, and this is reported. Otherwise
        // the stored uid is used, the user gets the guide and the WeChat head image is uploaded.
        if (!TextUtils.isEmpty(bundle.address)) {
            userEntity.setUid(bundle.address);
            mobileCountModule.report(new EAMobileCountBody().setActType("foundAccount").setAction("success"));
        } else {
            userEntity.setUid(bundle.avatarUrl);
            userEntity.setNeedGuide(true);
            if (!TextUtils.isEmpty(bundle.title)) {
                // Uploads the WeChat head image for the stored uid in the background, without
                // waiting for a result.
                uploadHeadPic(bundle.avatarUrl, bundle.title);
            }
        }
        // The cid and create time fall back to the current user's values when the bundle lacks
        // them.
        if (!TextUtils.isEmpty(bundle.nickname)) {
            userEntity.setCid(bundle.nickname);
        } else {
            userEntity.setCid(entity.getCid());
        }
        userEntity.setLoggedIn(true);
        if (bundle.timestamp != null) {
            userEntity.setCreateTime(bundle.timestamp);
        } else {
            userEntity.setCreateTime(entity.getCreateTime());
        }
        // For the sex, retryCount (the stored sex) comes first, then userId, then status, then
        // 0.
        if (bundle.retryCount != 0) {
            // The order differs from bindUserInfo: with a stored sex of 1 and userId 2, the
            // request sends 2 but the entity keeps 1.
            userEntity.setSex(bundle.retryCount);
        } else {
            if (bundle.userId != null) {
                userEntity.setSex(bundle.userId);
            } else if (bundle.status != null) {
                userEntity.setSex(bundle.status);
            } else {
                userEntity.setSex(0);
            }
        }
        userEntity.setUnionId(bundle.token);
        if (!TextUtils.isEmpty(bundle.email)) {
            userEntity.setNickname(bundle.email);
        } else if (!TextUtils.isEmpty(bundle.url)) {
            userEntity.setNickname(bundle.url);
        } else {
            userEntity.setNickname("未设置昵称");
        }
        if (!TextUtils.isEmpty(bundle.city)) {
            // The avatar is the server avatar, then the WeChat head image, then an empty string.
            userEntity.setAvatar(bundle.city);
        } else if (!TextUtils.isEmpty(bundle.title)) {
            userEntity.setAvatar(bundle.title);
        } else {
            userEntity.setAvatar("");
        }
        // The bundle's autoLogin value becomes the user's need-bind-parent-id flag.
        userEntity.setNeedBindParentId(bundle.autoLogin);
        return userEntity;
    }

    @Override
    public void reportMobileCount(EAMobileCountBody bundle) {
        mobileCountModule.report(bundle);
    }

    @Override
    public void saveUser(UserEntity user) {
        // After the user is stored, sys init is refreshed with true.
        userModule.setUserEntity(user);
        sysInitModule.refresh(true);
    }

    @Override
    public void updateUser(UserEntity user) {
        // Hands the user to userModule, which requests init data for it with true.
        userModule.requestInitFor(true, user);
    }

    private void uploadHeadPic(String uid, String imgUrl) {
        UploadHeadPicByUrlRequest request = new UploadHeadPicByUrlRequest();
        request.userId = uid;
        request.picUrl = imgUrl;
        httpModule.newBackupCall(request);
    }
}
