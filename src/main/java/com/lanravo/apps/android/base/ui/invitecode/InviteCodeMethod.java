/*
 * Turns an entered referrer short ID into server requests and stores the outcome locally. Both
 * checkRecommendId and bindRecommendId build a request that carries the current user's unionId,
 * the typed ID and the state record set through setStateRecord. They then hand it to
 * httpModule.newBackupCall and return without a result. saveParentInfo runs after a successful
 * bind, and getInviteCode reads the customer-service account from the current system init data.
 */
package com.lanravo.apps.android.base.ui.invitecode;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.BindRecommendIdRequest;
import com.lanravo.apps.android.base.request.CheckRecommendIdRequest;

public class InviteCodeMethod extends ModuleMethod implements IInviteCodeContract.Method {

    public InviteCodeMethod(CustomApplication environment) {
        super(environment);
    }

    @Override
    public void setStateRecord(StateRecord stateRecord) {
        super.setStateRecord(stateRecord);
    }

    @Override
    public boolean isValidId(String input) {
        // Accepts only a digit string with no leading zero: "123" passes, while "0123" and "12a"
        // fail. A null input throws, so callers check for empty text first.
        return input.matches("^[1-9][0-9]*$");
    }

    @Override
    public void checkRecommendId(String input){
        CheckRecommendIdRequest req = new CheckRecommendIdRequest();
        req.setStateId("");
        req.setStateRecord(stateRecord);
        req.unionId = userModule.getUserEntity().getUnionId();
        req.shortId = input;
        httpModule.newBackupCall(req);
    }

    @Override
    public void bindRecommendId(String input){
        BindRecommendIdRequest req = new BindRecommendIdRequest();
        req.setStateId("");
        req.setStateRecord(stateRecord);
        req.unionId = userModule.getUserEntity().getUnionId();
        req.shortId = input;
        httpModule.newBackupCall(req);
    }

    @Override
    public void saveParentInfo(int typeCode, JSONObject response) {
        //保存推荐人信息状态到本地
        String parentShortId, parentUser;
        parentShortId = response.getString("parentShortId");
        parentUser = response.getString("parentUser");
        IncomeEntity entity = userModule.getIncomeEntity();
        // The income entity may be absent, and then only the user flag below is updated.
        // parentShortId goes into the icon URL field and parentUser into the cover URL field.
        if (entity != null) {
            entity.setTypeCode(typeCode);
            entity.setIconUrl(parentShortId);
            entity.setCoverUrl(parentUser);
        }

        UserEntity user = UserModule.getCurrentUser();
        user.setNeedBindParentId(false);
        userModule.saveCache(user);
    }

    @Override
    public String getInviteCode() {
        return sysInitModule.getCurrentSysInit().getInviteCodeCustomerServiceAccount();
    }
}
