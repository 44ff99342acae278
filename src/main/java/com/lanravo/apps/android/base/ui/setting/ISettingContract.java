/*
 * Declares the split of the settings screen. Method holds the user data reads, cache and
 * preference clearing, logout, and the requests for the update check, referrer binding,
 * authorization release and nickname change. View receives the results to display.
 */
package com.lanravo.apps.android.base.ui.setting;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.db.UpgradeInfo;

public interface ISettingContract {

    interface Method extends IMethod {

        void checkUpdate();

        void bindRecommendId(String recommendIdStr);

        void checkRecommendId(String s);

        String getCacheSize();

        void clearCache();

        void clearPreferences();

        void logout();

        /**
         * In SettingMethod this is true only when the server's version code is strictly greater
         * than the app's.
         */
        boolean needUpgrade(UpgradeInfo ui);

        void releaseAuthor();

        /**
         * In SettingMethod the result is 0, 1 or 2. It is 0 only when the type code is 0 and
         * binding a parent is allowed, 2 for type codes 1 and 2, and 1 otherwise.
         */
        int getIncomeStatus();

        boolean isNumericId(String s);

        String getRecommendDescription();

        int getSex();

        void updateIncomeParent(int typeCode, JSONObject data);

        String getNickname();

        String getAvatar();

        String getMaskedPhone();

        void modifyNickname();
    }


    interface View extends IExtendedView {

        String getRecommendIdInput();

        void showRecommendResult(String type, String recommendId);

        void showAvatar(String url);

        void showRecommendId(String s);

        void showRecommendSection(boolean result, String message);

        void showNickname(String message);

        void showUpgradeDialog(UpgradeInfo ui);

        void showBindedReferee();

        void showSex(int sex);

        void showTaobaoAuthorized();

        void showCacheSize(String size);

        void dismissLoading();

        void showPhone(String phone);

        void logoutAndClose();

        void showTaobaoUnauthorized();
    }
}
