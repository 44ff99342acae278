/*
 * Builds page requests for the member income list and turns the returned JSON array into
 * IncomeDetailData entries. requestDetails hands the inherited http module a
 * GetMemberIncomesRequest tagged with state id s_0 and the inherited state record. parseDetails
 * reads each JSON object's type, income, remark and day, parses the day into a timestamp and picks
 * a title by type. An entry whose day fails to parse, or whose type is unknown and has no
 * scoreDesc, is left out of the result.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.request.GetMemberIncomesRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class IncomeDetailMethod extends ModuleMethod implements IIncomeDetailContract.Method {

    protected IncomeDetailMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public void requestDetails(int page) {
        // The union id of the current user entity says whose incomes are requested, and page picks
        // the slice.
        GetMemberIncomesRequest request = new GetMemberIncomesRequest();
        request.setStateId("s_0");
        request.setStateRecord(stateRecord);
        request.userId = userModule.getUserEntity().getUnionId();
        request.pageNum = page;
        httpModule.newBackupCall(request);
    }

    @Override
    public List<IncomeDetailData> parseDetails(JSONArray jData) {
        // One Calendar and one full date-time formatter are reused for all items; setTime replaces
        // the whole instant on each pass, so fields changed for an earlier item do not carry over.
        Calendar calendar = Calendar.getInstance();
        List<IncomeDetailData> datas = new ArrayList<>();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (int i = 0, l = jData.size(); i < l; i++) {
            JSONObject jItem = jData.getJSONObject(i);
            IncomeDetailData data = new IncomeDetailData();
            data.scoreType = jItem.getIntValue("scoreType");
            data.amount = jItem.getFloatValue("income");
            data.remark = jItem.getString("remark");
            String date = jItem.getString("day");
            // The text before the first space is kept as the display date; a day with no space is
            // then parsed as yyyy-MM-dd, and anything else with the full date-time pattern.
            String[] split = date.split(" ");
            data.date = split[0];
            try {
                if (split.length == 1) {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
                } else {
                    calendar.setTime(formatter.parse(date));
                }
            } catch (Exception e) {
                // A day that fails to parse drops the entry entirely, rather than adding it with a
                // zero timestamp.
                continue;
            }
            data.timeMillis = calendar.getTimeInMillis();
            calendar.set(Calendar.YEAR, 0);
            calendar.set(Calendar.MONTH, 0);
            data.dayStartMillis = calendar.getTimeInMillis();
            switch (data.scoreType) {
                case 1:
                    data.title = "新手奖励";
                    break;
                case 2:
                    data.title = "签到奖励";
                    break;
                // For types 5, 7 and 8 the amount becomes score divided by 100 instead of the
                // income read above; for example, a score of 250 gives 2.5.
                case 5:
                    data.title = "金币商城兑换商品";
                    data.amount = jItem.getFloatValue("score") / 100.f;
                    break;
                case 7:
                    data.title = "购物失败扣金币";
                    data.amount = jItem.getFloatValue("score") / 100.f;
                    break;
                case 8:
                    data.title = "购物奖励";
                    data.amount = jItem.getFloatValue("score") / 100.f;
                    break;
                case 9:
                    data.title = "客户关怀补偿奖励";
                    break;
                case 10:
                    // Type 10 uses the server's scoreDesc and falls back to a fixed title only
                    // when that key is missing.
                    data.title = (jItem.containsKey("scoreDesc")) ? jItem.getString("scoreDesc") : "邀请好友奖励";
                    break;
                case 11:
                    data.title = "老用户回归，送奖励";
                    break;
                case 13:
                    data.title = "客户关怀系统补偿";
                    break;
                case 14:
                    data.title = "系统扣款，如有问题联系客服";
                    break;
                case 15:
                    data.title = "领取结算";
                    break;
                case 16:
                    data.title = "京东购物失败";
                    break;
                case 17:
                    data.title = "京东购物成功";
                    break;
                case 18:
                    data.title = "提现";
                    break;
                case 19:
                    // Type 19 takes scoreDesc as it is, so its title is null when the key is
                    // absent.
                    data.title = jItem.getString("scoreDesc");
                    break;
                case 20:
                    data.title = "小伙伴购物";
                    break;
                case 21:
                    data.title = "小伙伴退单";
                    break;
                case 22:
                    data.title = "队长奖励(小伙伴的小伙伴下单)";
                    break;
                case 23:
                    data.title = "队长奖励扣除(小伙伴的小伙伴退单)";
                    break;
                case 24:
                    data.title = "分享商品被购买";
                    break;
                case 25:
                    data.title = "分享商品被购买后退单";
                    break;
                case 40:
                    data.title = "拼多多拼团失败";
                    break;
                case 41:
                    data.title = "拼多多购物成功";
                    break;
                // An unknown type is kept only when scoreDesc is present; otherwise continue skips
                // datas.add and the entry is lost.
                default:
                    if (jItem.containsKey("scoreDesc")) {
                        data.title = jItem.getString("scoreDesc");
                    } else {
                        continue;
                    }
            }
            datas.add(data);
        }
        return datas;
    }
}
