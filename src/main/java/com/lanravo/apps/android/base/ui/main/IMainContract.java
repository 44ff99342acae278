/*
 * Declares the main screen's contract as three nested interfaces: View for what the screen shows
 * or opens, Method for data, timers and account state, and Pager for the pages the screen hosts.
 * It holds no behavior; the dataset, entity and mobile-count types imported here are what the
 * interfaces pass between callers and implementers. Most View methods return nothing, so the
 * outcome of a dialog comes back through the callback or listener it takes.
 */
package com.lanravo.apps.android.base.ui.main;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.core.IView;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.award.ReimburseAwardData;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.SignBean;
import com.lanravo.apps.android.base.dataset.other.TQGBean;
import com.lanravo.apps.android.base.dataset.other.WithDrawDialogBean;
import com.lanravo.apps.android.base.dialog.ActivityDialog;
import com.lanravo.apps.android.base.dialog.BargainDialog;
import com.lanravo.apps.android.base.dialog.GoodsActivityDialog;
import com.lanravo.apps.android.base.dialog.OrderRemindDialog;
import com.lanravo.apps.android.base.dialog.PullNewDialog;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;

import java.io.Serializable;
import java.util.List;

public interface IMainContract {
    /**
     * UI operations on the main screen: dialogs, the middle button, the treasure box and the award
     * countdown, tab selection, and navigation to products, topics and other screens.
     */
    interface View extends IExtendedView {
        void openCollect();
        void openMessages();
        void openPopup(PopupBean popup);
        void openHistory();
        void openInviteShare();
        void hideMiddleButton();
        /**
         * openProduct and openTopic both take a MobileCountBody next to the item plus an extras
         * Bundle, while openSearchResult takes the CommonMobileCountBody type instead.
         */
        void openProduct(ProductBean product, MobileCountBody mobileCount, Bundle extras);
        void showActivityDialog(String url, ActivityDialog.Callback callback);
        void openContribution();
        void openBalanceDetail();
        /**
         * Most amounts in these dialog methods are float, but showOrderRemind's amount and
         * showCashDialog's exchange and withdraw are double, so a double such as getTotalAmount's
         * result only fits the float ones after narrowing.
         */
        void showTopicDialog(float amount, TopicBean topic);
        /**
         * days is boxed and may be null, unlike the primitive amount.
         */
        void showSignRewardDialog(float amount, Integer days, float[] multiples, DialogInterface.OnCancelListener callback);
        void showPullNewDialog(String shareUrl, String imgUrl, int rank, float coins, PullNewDialog.Callback callback);
        void openSearchResult(String keyword, CommonMobileCountBody mobileCount);
        void openTopic(TopicBean topic, MobileCountBody mobileCount, Bundle extras);
        void showGenderDialog(DialogInterface.OnCancelListener callback);
        void openLogin();
        void showHelpDialog(int titleRes, int contentRes);
        void showVideoDialog(String videoUrl, String previewUrl);
        void openIncomeStatistic();
        void showSignDialog(float amount, SignBean sign, DialogInterface.OnCancelListener callback);
        /**
         * The tuple pairs a popup with its animation drawable; the treasure box takes the same
         * pairing.
         */
        void showMiddleButton(Tuple<PopupBean,AnimationDrawable> popup);
        void showTreasureBox(Tuple<PopupBean,AnimationDrawable> popup);
        void openArticle(String articleId);
        void showSubscribeDialog();
        void hideCashDialog();
        void reshowCashDialog();
        void dismissCashDialog();
        void showMoneyDialog(float amount, DialogInterface.OnCancelListener callback);
        void openOrderDetail();
        void showPartnerTipsDialog(android.view.View.OnClickListener dialogClickListener);
        void openBindPhone();
        void openMyDetail();
        void showCashRefuseDialog();
        void openArticleSearch();
        void showOrderRemind(String orderNum, double amount, OrderRemindDialog.Callback callback);
        void openShareRepo();
        void showWithdrawDialog(float amount, WithDrawDialogBean dialog);
        void showGoodsActivity(String token, List<ProductBean> goodsBeanList, GoodsActivityDialog.Callback callback);
        void showGoldDialog(float amount, DialogInterface.OnCancelListener callback);
        void showAwardCountdown(AwardData award);
        /**
         * showBargainDialog and openBargainAction both take a BargainAwardData, so the same award
         * object can go to either.
         */
        void showBargainDialog(BargainAwardData barnAward, boolean b, BargainDialog.Callback callback);
        void openBargainAction(BargainAwardData barnAward);
        /**
         * selectTab pairs a tab position with a Serializable extra for that tab.
         */
        void selectTab(int position, Serializable extra);
        /**
         * runProtocol is keyed by a string and returns an untyped Object, so each caller must know
         * what type its key yields and cast it.
         */
        Object runProtocol(String key, Object argument);
        void showCashDialog(float balance, double exchange, double withdraw);
        void startPushService();

        void openLimitKill();
        void hideTreasureBox();
        void hideAwardCountdown();
        void resetBrandTab(boolean refreshing);

        void showCashWaitDialog(float amount);
        void dropPage(int position);
        void openWeb(String url);
        void openSearch(Bundle arguments);
        void openSetting();
        void openMyFriend();
        void openLink(String url);

        /**
         * These two queries are the only View methods returning boolean, reporting window focus
         * and whether the page is resumed.
         */
        boolean isWindowFocused();
        boolean isPageResumed();
        void openService();
    }

    /**
     * Data and state operations behind the main screen: the middle button and the treasure box,
     * awards, balances, timers, the bound phone, the user's binding and search history.
     */
    interface Method extends IMethod {
        void refreshData();
        void addSearchHistory(String keyword);
        boolean isNewMessage(String msgId);
        boolean shouldShowGuide();
        void checkSubscribe();

        /**
         * parseTqgBean turns a fastjson JSONObject into a TQGBean; no other Method member takes
         * raw JSON.
         */
        TQGBean parseTqgBean(JSONObject data);
        void uploadMobileCount(MobileCountBody mobileCount);
        boolean isFirstLaunch();
        TopicBean getTopic(int position);
        /**
         * getAward, like getTopic, looks up by position; finishJob, receiveIncome, receiveScore,
         * claimAward and markAwardShown each take an AwardData, while refreshIncome takes a
         * ReimburseAwardData.
         */
        AwardData getAward(int position);
        void loadCategory(int index);
        IncomeEntity getIncome();
        WithDrawDialogBean getWithdrawDialog();
        SysInitEntity getSysInit();
        UserEntity getUser();
        boolean isMobileCheckOn();
        void refreshSysInit(boolean force);
        void requestTqgProducts();
        void finishJob(AwardData award);
        void receiveIncome(AwardData award);
        /**
         * recordWithdraw takes a float amount with an account phone and name, whereas
         * recordCashOut takes a float balance, an account number and an Alipay user id.
         */
        void recordWithdraw(float amount, String accountPh, String accountName);
        void loadMiddleButtonFrames();
        void receiveScore(AwardData award);
        void requestCarousel(long delay, int page);
        /**
         * stopTimer and startTimer form a pair with no return value, so nothing in this interface
         * reports whether the timer is running.
         */
        void stopTimer();
        void startTimer();
        float getSettledAmount();
        float getRedPacketAmount();
        /**
         * getTotalAmount is double while the other amount getters here are float.
         */
        double getTotalAmount();
        boolean needsPhone();
        void requestSettlement();

        boolean hasPhone();
        void loadTreasureBoxFrames();

        void recordCashOut(float balance, String accountNum, String alipayUserId);
        void claimAward(AwardData award);
        void resendUserBinding();
        float getCoinBalance();
        /**
         * resolveUri returns a plain Object, so callers must cast the result to use it.
         */
        Object resolveUri(Uri data);
        void markAwardShown(AwardData award);
        void setMobileCheckOn(boolean on);
        void refreshIncome(ReimburseAwardData reimAward);
        float getPendingAmount();
    }

    /**
     * A page inside the main screen's pager, told when the screen resumes and when it pauses.
     */
    interface Pager extends IView {
        /**
         * onResume and onPause here are plain interface methods, so a page learns of the main
         * screen's lifecycle only when the host calls them.
         */
        void onResume();

        void onPause();
    }
}
