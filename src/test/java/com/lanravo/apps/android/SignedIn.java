package com.lanravo.apps.android;

import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;

/**
 * Test help: signs a user of the stub server's users.json in the way the app's login does
 * (LoginMethod.saveUser and updateUser: UserModule.setUserEntity, then a fresh income round) and
 * waits until the user's income has arrived.
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static void as(String uid, String unionId, String nickname) {
        UserEntity user = new UserEntity();
        user.setUid(uid);
        user.setUnionId(unionId);
        user.setNickname(nickname);
        user.setLoggedIn(true);
        UserModule module = UserModule.getInstance();
        module.setUserEntity(user);
        module.requestInitFor(true, user);
        Stub.until(() -> module.getIncomeEntity() != null && uid.equals(module.getIncomeEntity().getTagA()));
    }

    /** u1001 of users.json, the user the stub server's income data is about. */
    public static void u1001() {
        as("u1001", "wx_union_1001", "小蓝");
    }
}
