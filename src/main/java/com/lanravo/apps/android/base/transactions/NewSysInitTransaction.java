/*
 * Fetches the system init data by trying the CDN request first. It falls back to the server
 * request when the CDN reply fails or can't be parsed. sendCdnRequest starts the flow with state
 * id "s_0", and the generated binder routes that reply to onSysInitCDNCallback and the "s_1" reply
 * to onSysInitCallback. Each path ends in one notifyResult call, which publishes the success flag
 * and the parsed entity under stateName.
 */
package com.lanravo.apps.android.base.transactions;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.BaseTransaction;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.request.SysInitCDNRequest;
import com.lanravo.apps.android.base.request.SysInitRequest;
import com.lanravo.apps.android.base.utils.InvariantRequestUtils;

/**
 * Loads the app's system init data, first from the CDN and, if that fails, from the server.
 */
public class NewSysInitTransaction extends BaseTransaction<String>{

/**
 * Optional index published along with stateName; while it is null, notifyResult uses the shorter
 * form without an index.
 */
private Integer stateIndex;
private String stateName;

@Override
protected void sendCdnRequest() {
    SysInitCDNRequest request = new SysInitCDNRequest();
    request.setStateId("s_0");
    request.setCallback(callback);

    // Both requests carry the same user and settings values read from dbHelper; only the state id
    // and request class differ.
    request.sex = dbHelper.getInt("tb_user","sex",0);
    request.createTime = dbHelper.getLong("tb_settings", "createTime", 0L);
    request.userId = dbHelper.getUserId();
    request.token = dbHelper.getToken();
    request.unionId = dbHelper.getString("tb_user","unionid","");
    requestManager.sendRequest(request);
}


private void sendSysInitRequest() {
    SysInitRequest request = new SysInitRequest();
    request.setStateId("s_1");
    request.setCallback(callback);

    request.sex = dbHelper.getInt("tb_user","sex",0);
    request.createTime = dbHelper.getLong("tb_settings", "createTime", 0L);
    request.userId = dbHelper.getUserId();
    request.token = dbHelper.getToken();
    request.unionId = dbHelper.getString("tb_user","unionid","");
    requestManager.sendRequest(request);
}

private void notifyResult(boolean flag, SysInitEntity entity) {
    if (stateIndex == null) {
        stateRecord.a(stateName, flag, entity);
    } else {
        stateRecord.a(stateName, stateIndex, flag, entity);
    }
}

@BindObserver
public void onSysInitCDNCallback(boolean taskIsSuccess, final JSONObject jsonObject, String callBackTxt) {
    if (taskIsSuccess) {
        // A null entity counts as unusable CDN data and is handled like a failed request, by
        // asking the server.
        SysInitEntity entity = InvariantRequestUtils.parseSysInit(jsonObject);
        if (entity == null) {
            sendSysInitRequest();
        } else {
            notifyResult(true, entity);
        }
    } else {
        sendSysInitRequest();
    }
}



@BindObserver
public void onSysInitCallback(boolean taskIsSuccess, final JSONObject jsonObject, String callBackTxt) {
    if (taskIsSuccess) {
        // Uses parseSysInitSafe, and a null entity here is the final outcome: it is published as
        // false with no entity, since no further fallback exists.
        SysInitEntity entity = InvariantRequestUtils.parseSysInitSafe(jsonObject);
        if (entity == null) {
            notifyResult(false, null);
        } else {
            notifyResult(true, entity);
        }
    } else {
        notifyResult(false, null);
    }
}


/**
 * Only the state name is stored here; stateIndex stays unset.
 */
protected NewSysInitTransaction(CustomApplication application, StateRecord record, String stateName){
    super(application, record);
    this.stateName = stateName;
}

}
