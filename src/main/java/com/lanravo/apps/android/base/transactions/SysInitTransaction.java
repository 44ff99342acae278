/*
 * Loads system init data from the CDN and keeps the stored static and brand URLs up to date. It
 * then fetches or reuses the cached brand list and hands the merged init JSON to IOSInitUtil.
 * sendCdnRequest starts the flow, and the generated binder routes replies to onSysInitCDNCallback
 * ("s_1"), onBrandCallback ("s_2") and onSysInitCallback ("s_0"). Any unusable CDN or brand reply
 * falls back to a full SysInitRequest. Each path ends by completing or failing task 0 of the
 * single group from createTaskGroups, whose hooks publish the outcome under stateName and call
 * finish().
 */
package com.lanravo.apps.android.base.transactions;

import android.support.v4.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.BaseTransaction;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.request.MutableUrlRequest;
import com.lanravo.apps.android.base.request.SysInitCDNRequest;
import com.lanravo.apps.android.base.request.SysInitRequest;
import com.lanravo.apps.android.base.tools.AsyncTaskGroup;
import com.lanravo.apps.android.base.tools.AsyncTaskGroupSet;
import com.lanravo.apps.android.base.utils.InvariantRequestUtils;
import com.lanravo.apps.android.base.utils.SysUtils;
import com.lanravo.apps.android.util.IOSInitUtil;

/**
 * Loads the app's system init data from the CDN, refreshes the static and brand URLs
 * it returns, and falls back to the server request when the CDN data can't be used.
 */
public class SysInitTransaction extends BaseTransaction<String> {

private String stateName;

public SysInitTransaction(
        CustomApplication application,
        StateRecord record,
        String stateName) {
    super(application, record);
    this.stateName = stateName;
}

@Override
protected AsyncTaskGroupSet<String> createTaskGroups() {
    AsyncTaskGroupSet<String> set = new AsyncTaskGroupSet<>();
    // The single group holds task 0, which every callback path completes or fails. Completion
    // publishes true on stateName. A failure publishes false, finishes the transaction and returns
    // false.
    AsyncTaskGroup g = new AsyncTaskGroup(0) {
        @Override
        protected void onCompleted() {
            stateRecord.a(stateName, true);
            finish();
        }

        @Override
        protected boolean isTaskFailureContinue(int index) {
            stateRecord.a(stateName, false);
            finish();
            return false;
        }
    };

    set.addGroup("0", g);

    return set;
}

@Override
protected void sendCdnRequest() {
    SysInitCDNRequest request = new SysInitCDNRequest();
    request.setStateId("s_1");
    request.setCallback(callback);

    request.sex = dbHelper.getInt("tb_user","sex",0);
    request.createTime = dbHelper.getLong("tb_settings", "createTime", 0L);
    request.userId = dbHelper.getUserId();
    request.token = dbHelper.getToken();
    // Unlike NewSysInitTransaction, this CDN request also carries the first install time and the
    // device id.
    request.firstInstallTime = Constant.firstInstallTime;
    request.unionId = dbHelper.getString("tb_user","unionid","");
    request.deviceId = SysUtils.getDeviceId();
    requestManager.sendRequest(request);
}

@BindObserver
public void onSysInitCDNCallback(boolean taskIsSuccess, final JSONObject jsonObject, String callBackTxt) {
    if (taskIsSuccess) {
        // urls.first is the brand list URL and urls.second the static URL, as the preference
        // writes below show. A null pair or either half being null sends the server request
        // instead.
        Pair<String,String> urls = InvariantRequestUtils.initSysAndGetUrls(application, jsonObject);
        if (urls == null || urls.first == null || urls.second == null) {
            SysInitRequest request = new SysInitRequest();
            request.setStateId("s_0");
            request.setCallback(callback);

            request.sex = dbHelper.getInt("tb_user","sex",0);
            request.createTime = dbHelper.getLong("tb_settings", "createTime", 0L);
            request.userId = dbHelper.getUserId();
            request.token = dbHelper.getToken();
            request.unionId = dbHelper.getString("tb_user","unionid","");
            request.firstInstallTime = Constant.firstInstallTime;
            request.deviceId = SysUtils.getDeviceId();
            requestManager.sendRequest(request);
        }else {
            Object lastStaticUrl = application.getStaticUrlPref().get();
            // Only a changed static URL is stored and flagged as updated; an equal one leaves both
            // preferences untouched.
            if (!urls.second.equals(lastStaticUrl)){
                application.getStaticUrlPref().set(urls.second);
                application.getStaticUpdatePref().setChanged(true);
            }

            JSONObject lastBrandList = null;
            // Any parse exception is swallowed and lastBrandList stays null, which forces a fresh
            // brand fetch below.
            try {
                lastBrandList = JSONObject.parseObject((String) application.getBrandListPref().get());
            } catch (Exception e1) {
            }

            // A new brand URL or a missing cached list triggers a network fetch; otherwise the
            // cached list is reused. For example, if the stored URL equals urls.first and the
            // stored text parses, no brand request is sent.
            if (!urls.first.equals(application.getBrandUrlPref().get()) || lastBrandList == null) {

                application.getBrandUrlPref().set(urls.first);
                application.getBrandListPref().setChanged(true);
                MutableUrlRequest request = new MutableUrlRequest();
                // The CDN JSON travels as the payload and returns as onBrandCallback's first
                // argument, where the brand arrays are merged into it.
                request.payload = jsonObject;
                request.setStateId("s_2");
                request.setCallback(callback);

                request.url = urls.first;
                requestManager.sendRequest(request);
            }else {
                // Copies the cached "d" and "indexNavPath" arrays into the CDN JSON, so
                // IOSInitUtil receives the same shape as after a fresh brand fetch.
                jsonObject.put("d",lastBrandList.getJSONArray("d"));
                jsonObject.put("indexNavPath",lastBrandList.getJSONArray("indexNavPath"));
                IOSInitUtil.handleInitJson(jsonObject.toJSONString());
                taskGroupSet.completeTask(0);
            }
        }
    } else {
        // A failed CDN request falls back to the server with the same fields as the unusable-URL
        // case above.
        SysInitRequest request = new SysInitRequest();
        request.setStateId("s_0");
        request.setCallback(callback);
        request.sex = dbHelper.getInt("tb_user","sex",0);
        request.createTime = dbHelper.getLong("tb_settings", "createTime", 0L);
        request.userId = dbHelper.getUserId();
        request.token = dbHelper.getToken();
        request.unionId = dbHelper.getString("tb_user","unionid","");
        request.firstInstallTime = Constant.firstInstallTime;
        request.deviceId = SysUtils.getDeviceId();
        requestManager.sendRequest(request);
    }
}



@BindObserver
public void onSysInitCallback(boolean taskIsSuccess, final JSONObject jsonObject, String callBackTxt) {
    if (taskIsSuccess) {
        // The server reply is applied through initSysConfig; the brand list step does not run on
        // this path.
        InvariantRequestUtils.initSysConfig(application, jsonObject);
        taskGroupSet.completeTask(0);
    } else {
        taskGroupSet.failTask(0);
    }
}

@BindObserver
public void onBrandCallback(JSONObject jsonObject, boolean taskIsSuccess,JSONObject jsonResult, String callBackTxt){
        if (taskIsSuccess){
                jsonObject.put("d",jsonResult.getJSONArray("d"));
                jsonObject.put("indexNavPath",jsonResult.getJSONArray("indexNavPath"));
                // Caches the raw brand result, so a later run with the same brand URL can skip the
                // fetch.
                application.getBrandListPref().set(jsonResult.toJSONString());
                IOSInitUtil.handleInitJson(jsonObject.toJSONString());
                taskGroupSet.completeTask(0);
        }else {
                // Clears the stored brand URL, then falls back to the full server request.
                application.getBrandUrlPref().clear();
                SysInitRequest request = new SysInitRequest();
                request.setStateId("s_0");
                request.setCallback(callback);

                request.sex = dbHelper.getInt("tb_user","sex",0);
                request.createTime = dbHelper.getLong("tb_settings", "createTime", 0L);
                request.userId = dbHelper.getUserId();
                request.token = dbHelper.getToken();
                request.unionId = dbHelper.getString("tb_user","unionid","");
                request.firstInstallTime = Constant.firstInstallTime;
                request.deviceId = SysUtils.getDeviceId();
                requestManager.sendRequest(request);
        }
}


@Override
public void release() {
    // Adds nothing beyond the base class release.
    super.release();
}
}
