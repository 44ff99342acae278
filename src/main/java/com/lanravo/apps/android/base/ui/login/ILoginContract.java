/*
 * Pairs the login screen's view, which shows the login picture, opens the invite code step and
 * receives the final login result, with the method side that drives WeChat login. The method side
 * sends the requests, parses the replies into a shared ResultBundle, then builds, saves and
 * updates the user and reports counts.
 */
package com.lanravo.apps.android.base.ui.login;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;

public interface ILoginContract {
    interface View extends IExtendedView {
        void showDefaultLoginPic();

        void openInviteCode();

        void showLoginPic(String url);

        void finishLogin(TopicBean topicBean, ProductBean productBean, MobileCountBody countBody);
    }

    /**
     * Most steps take the same ResultBundle, so values parsed in one step are read by later
     * requests and by buildUserEntity.
     */
    interface Method extends IMethod {
        String getLoginPicUrl();

        boolean loginWithWeChat();

        void requestAccessToken(ResultBundle bundle, String code);

        void requestWxUserInfo(ResultBundle bundle, String accessToken, String openId);

        void checkUnionId(ResultBundle bundle, String unionId);

        void parseUserInfo(ResultBundle bundle, JSONObject jsonObject);

        void parseWxUserInfo(ResultBundle userInfo, JSONObject jsonObject);

        void requestCollects(ResultBundle bundle);

        void bindUserInfo(ResultBundle bundle);

        void saveCollects(JSONObject jsonObject);

        UserEntity buildUserEntity(ResultBundle bundle);

        void reportMobileCount(EAMobileCountBody bundle);

        void saveUser(UserEntity user);

        void updateUser(UserEntity user);

        void cancelRequests();
    }
}
