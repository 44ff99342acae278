/*
 * Sends a paged request for the current user's income entries and turns the returned JSON array
 * into BalanceDetailData rows. requestDetails marks the request with state id "s_0", the id the
 * presenter's generated binder observes, and uses the caller's sync code as the tag. The presenter
 * then passes the response's "dataArr" to parseBalanceDetails and reads getBalance. Parsing copies
 * amounts, labels, colours and the link, derives two timestamps from "day", and gives known type
 * codes a fallback title. It drops entries whose day cannot be parsed and entries of an unknown
 * type that have no "scoreDesc".
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.request.GetMemberIncomesRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BalanceDetailMethod extends ModuleMethod implements IBalanceDetailContract.Method {
    protected BalanceDetailMethod(CustomApplication customApplication) {
        super(customApplication);
    }

    /**
     * pageIndex goes straight into pageNum, so the first page is 0, and syncCode travels as the
     * tag the presenter checks on the reply.
     */
    @Override
    public void requestDetails(Object tab, int pageIndex, int syncCode) {
        GetMemberIncomesRequest request = new GetMemberIncomesRequest();
        // Must stay equal to the "s_0" in BalanceDetailPresenter$$$AnnotationBinder, which
        // forwards that state to onIncomeDetailCallback.
        request.setStateId("s_0");
        request.setStateRecord(stateRecord);
        request.tag = syncCode;
        request.userId = userModule.getCurrentUser().getUid();
        // The tab is a view tag, and all three contract tab constants are Strings. Any non-String
        // tab leaves type unset.
        if (tab instanceof String)
            request.type = (String) tab;
        request.pageNum = pageIndex;

        httpModule.newBackupCall(request);
    }

    /**
     * dataList must be non-null, and each item's "day" must be non-null because it is split. An
     * empty array gives an empty list, and kept rows stay in input order.
     */
    @Override
    public List<BalanceDetailData> parseBalanceDetails(JSONArray dataList) {
        // One Calendar serves every item. Each pass begins with setTime, so the year and month
        // zeroed below never carry over to the next item.
        Calendar calendar = Calendar.getInstance();
        List<BalanceDetailData> balanceDetailDataList = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        for (int i = 0; i < dataList.size(); i++) {
            JSONObject item = dataList.getJSONObject(i);
            BalanceDetailData balanceDetailData = new BalanceDetailData();
            balanceDetailData.type = item.getIntValue("scoreType");
            balanceDetailData.amount = item.getFloatValue("income");
            balanceDetailData.tips = item.getString("subTitle");
            String dayLabel = item.getString("day");
            // A "yyyy-MM-dd HH:mm:ss" value splits into two parts and a bare "yyyy-MM-dd" into
            // one. date keeps only the first part.
            String[] dayWithTime = dayLabel.split(" ");
            balanceDetailData.date = dayWithTime[0];

            try {
                // A single part means there is no time, so the date-only pattern is used and the
                // time becomes midnight.
                if (dayWithTime.length == 1)
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dayLabel));
                else
                    calendar.setTime(format.parse(dayLabel));
            } catch (Exception e) {
                // A day that fails to parse drops the whole entry, even though some fields are
                // already set.
                continue;
            }

            balanceDetailData.time = calendar.getTimeInMillis();
            // createTime keeps only day of month and time of day. IncomeDataSet.compareByTime
            // sorts on it.
            calendar.set(Calendar.YEAR, 0);
            calendar.set(Calendar.MONTH, 0);
            balanceDetailData.createTime = calendar.getTimeInMillis();
            // A non-empty "scoreDesc" wins, and the switch below fills a fallback only when it is
            // empty.
            if (item.containsKey("scoreDesc"))
                balanceDetailData.title = item.getString("scoreDesc");
            balanceDetailData.note = item.getString("scoreTitle");
            balanceDetailData.valueText = item.getString("incomeStr");
            // BalanceDetailUI later sends this value to OrderDetailUI as "settlementId".
            balanceDetailData.link = item.getString("settlementId");
            // A colour string that parseColor rejects is ignored, and the field keeps its default.
            try {
                balanceDetailData.valueColor = Color.parseColor(item.getString("incomeColor"));
            } catch (Exception e) {
            }
            try {
                balanceDetailData.nameColor = Color.parseColor(item.getString("scoreDescColor"));
            } catch (Exception e) {
            }

            // Listed types keep "scoreDesc" or get a fixed title for their code, and they are kept
            // whatever their title.
            switch (balanceDetailData.type) {
                case 1:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "新手奖励";
                    break;
                case 2:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "签到奖励";
                    break;
                case 5:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "金币商城兑换商品";
                    // For types 5, 7 and 8, the amount is "score" divided by 100 instead of
                    // "income": a score of 250 gives 2.5.
                    balanceDetailData.amount = item.getFloatValue("score") / 100;
                    break;
                case 7:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "购物失败扣金币";
                    balanceDetailData.amount = item.getFloatValue("score") / 100;
                    break;
                case 8:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "购物奖励";
                    balanceDetailData.amount = item.getFloatValue("score") / 100;
                    break;
                case 9:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "客户关怀补偿奖励";
                    break;
                case 10:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "邀请好友奖励";
                    break;
                case 11:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "老用户回归，送奖励";
                    break;
                case 13:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "客户关怀系统补偿";
                    break;
                case 14:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "系统扣款，如有问题联系客服";
                    break;
                case 15:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "领取结算-详情>";
                    break;
                case 16:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "京东购物失败";
                    break;
                case 17:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "京东购物成功";
                    break;
                case 18:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "提现";
                    break;
                case 19:
                    // Type 19 has no fallback, so its title is null when "scoreDesc" is absent.
                    balanceDetailData.title = item.getString("scoreDesc");
                    break;
                case 20:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "小伙伴购物";
                    break;
                case 21:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "小伙伴退单";
                    break;
                case 22:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "队长奖励(小伙伴的小伙伴下单)";
                    break;
                case 23:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "队长奖励扣除(小伙伴的小伙伴退单)";
                    break;
                case 24:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "分享商品被购买";
                    break;
                case 25:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "分享商品被购买后退单";
                    break;
                case 40:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "拼多多拼团失败";
                    break;
                case 41:
                    if (TextUtils.isEmpty(balanceDetailData.title))
                        balanceDetailData.title = "拼多多购物成功";
                    break;
                default:
                    // An unlisted type without "scoreDesc" hits continue, which skips to the next
                    // item, so for example type 3 without that key is never added.
                    if (item.containsKey("scoreDesc"))
                        balanceDetailData.title = item.getString("scoreDesc");
                    else continue;
            }

            balanceDetailDataList.add(balanceDetailData);
        }
        return balanceDetailDataList;
    }

    /**
     * The balance shown with the list is the IncomeEntity rate, or 0 when the user module has no
     * entity.
     */
    @Override
    public float getBalance() {
        IncomeEntity incomeEntity = userModule.getIncomeEntity();
        return incomeEntity != null ? incomeEntity.getRate() : 0;
    }
}
