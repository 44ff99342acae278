/*
 * Receives trade results from the Baichuan trade SDK but takes no action: both success branches
 * and the failure handler are empty.
 */
package com.lanravo.apps.android.inter;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public class DemoTradeCallback implements AlibcTradeCallback {
	@Override
	public void onTradeSuccess(AlibcTradeResult tradeResult) {
		// Only cart-add and payment results are told apart; other result types fall through
		// untouched.
		if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) { // 加购成功
		} else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) { // 支付成功
		}
	}

	@Override
	public void onFailure(int code, String msg) {
	}

}
