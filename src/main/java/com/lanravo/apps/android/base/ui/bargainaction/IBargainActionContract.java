package com.lanravo.apps.android.base.ui.bargainaction;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.other.BargainHelperBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;

import java.util.List;

/**
 * The page of one bargain: how far it has come and the friends who helped.
 */
public interface IBargainActionContract {

    interface View extends IExtendedView {
        void closePage();

        void showContent();

        void showError();

        /**
         * helpers: the friends whose help cut the price.
         */
        void showCutInfo(BargainCutInfo cutInfo, List<FriendHelpDetailBean> helpers);

        /**
         * Every friend's help, newest first, with the guide pictures under the list.
         */
        void showHelpList(List<FriendHelpDetailBean> helpList, BargainHelperBean helperBean);

        void showShare(BargainCutInfo cutInfo);

        void onShareResult(int resultCode);

        void openProductDetail(BargainCutInfo cutInfo, ProductBean productBean);
    }

    interface Method extends IMethod {
        /**
         * The answer comes as state s_0 (success, data, message).
         */
        void requestBargainDetail(String uuid, int mode);

        BargainCutInfo parseCutInfo(JSONObject data);

        List<FriendHelpDetailBean> parseFriendHelpList(JSONObject data);

        /**
         * The helps that cut the price (status 200); when no cut is left, waiting helps become 99.
         */
        List<FriendHelpDetailBean> filterSuccessfulHelps(BargainCutInfo bargainCutInfo, List<FriendHelpDetailBean> friendHelpDetailList);

        BargainHelperBean getHelperBean();
    }
}
