package com.lanravo.apps.android.base.environment;

/**
 * The server's web pages that the app opens in WebActivity, under Constant.baseUrl as it is when
 * this class is first used.
 */
public class H5 {
    private static final String WEB = Constant.baseUrl + "/assets/web/mpWeb/";

    public static final String REWARD_INTRO_URL = WEB + "rewardIntro.html";
    public static final String incomeRuleUrl = WEB + "incomeRule.html";
    public static final String cutPriceHistoryUrl = WEB + "cutPriceHistory.html";
    public static final String scoreMallGoodsUrl = WEB + "scoreMallGoods.html";
    public static final String becomeAgentUrl = WEB + "becomeAgent.html";
    public static final String buyAgentUrl = WEB + "buyAgent.html";
}
