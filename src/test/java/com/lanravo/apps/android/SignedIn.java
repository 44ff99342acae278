package com.lanravo.apps.android;

import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.UserModule;

/**
 * Test help: a user signed in as the login screen leaves it (LoginMethod.saveUser and updateUser:
 * the user stored, sysinit there, then a fresh income round).
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static UserEntity as(String uid, String unionId, String nickname) {
        return as(uid, unionId, nickname, null);
    }

    /** The same, with the user's bound mobile number. */
    public static UserEntity as(String uid, String unionId, String nickname, String mobile) {
        UserEntity user = new UserEntity();
        user.setUid(uid);
        user.setUnionId(unionId);
        user.setNickname(nickname);
        user.setMobile(mobile);
        user.setAvatar("");
        user.setCid("cid_" + uid);
        user.setLoggedIn(true);
        UserModule.getInstance().setUserEntity(user);
        Stub.until(() -> SysInitModule.hasFlag(1));
        return user;
    }

    /** Signs in a user of the stub server's users.json and waits for the user's income and sysinit. */
    public static IncomeEntity withIncome(String uid, String unionId, String nickname) {
        as(uid, unionId, nickname);
        UserModule.getInstance().requestInit(true);
        Stub.until(() -> UserModule.getCurrentIncome() != null && uid.equals(UserModule.getCurrentIncome().getTagA()));
        return UserModule.getCurrentIncome();
    }

    /** u1001 of users.json, the user the stub server's income data is about. */
    public static void u1001() {
        withIncome("u1001", "wx_union_1001", "小蓝");
    }
}
