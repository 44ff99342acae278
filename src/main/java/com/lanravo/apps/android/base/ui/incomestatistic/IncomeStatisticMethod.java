/*
 * Backs the income statistics screen with data. The simple getters read the current IncomeEntity
 * from userModule and fall back to 0, or to -1 for getMaxCount and false for isSelected, when none
 * is loaded. The request methods build HTTP requests that carry stateRecord, so their results
 * reach the presenter's bound callbacks. Order detail goes out through requestOrderDetail,
 * parseStatistic turns the JSON reply into a cached DateIncomeStatistic, and buildChart buckets
 * that cached statistic's entries into one chart point per day. onWithdrawSuccess applies a
 * successful withdrawal locally, so the screen can refresh without reloading the account.
 */
package com.lanravo.apps.android.base.ui.incomestatistic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.dataset.other.DateIncomeStatistic;
import com.lanravo.apps.android.base.dataset.other.WithDrawDialogBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.H5;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.CashActionRequest;
import com.lanravo.apps.android.base.request.CheckSubscribeRequest;
import com.lanravo.apps.android.base.request.GetOrderDetailByDateRequest;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.CalcUtils;
import com.lanravo.apps.android.base.widgets.linecart.CartBuilder;
import com.lanravo.apps.android.base.widgets.linecart.Data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class IncomeStatisticMethod extends ModuleMethod implements IIncomeStatisticContract.Method {

    /**
     * Latest order-detail call, kept so that a newer request can cancel it.
     */
    private Call orderCall;
    /**
     * Last parsed statistic; set only by parseStatistic and reused by requestOrderDetail while the
     * same date type is asked for again.
     */
    private DateIncomeStatistic dateStatistic;

    public IncomeStatisticMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public int getChannelType() {
        IncomeEntity entity = userModule.getIncomeEntity();
        return entity != null ? entity.getChannelType() : 0;
    }

    @Override
    public float getScoreC() {
        IncomeEntity entity = userModule.getIncomeEntity();
        return entity != null ? entity.getScoreC() : 0;
    }

    @Override
    public float getScoreE() {
        IncomeEntity entity = userModule.getIncomeEntity();
        return entity != null ? entity.getScoreE() : 0;
    }

    @Override
    public float getDiscount() {
        IncomeEntity entity = userModule.getIncomeEntity();
        return entity != null ? entity.getDiscount() : 0;
    }

    @Override
    public boolean isSelected() {
        IncomeEntity entity = userModule.getIncomeEntity();
        return entity != null && entity.getSelected();
    }

    @Override
    public int getSortOrder() {
        IncomeEntity entity = userModule.getIncomeEntity();
        return entity != null ? entity.getSortOrder() : 0;
    }

    @Override
    public int getRank() {
        IncomeEntity entity = userModule.getIncomeEntity();
        return entity != null ? entity.getRank() : 0;
    }

    @Override
    public float getBalance() {
        IncomeEntity entity = userModule.getIncomeEntity();
        return entity != null ? entity.getScoreB() : 0;
    }

    @Override
    public double getTotalIncome(){
        IncomeEntity entity = userModule.getIncomeEntity();
        return entity != null ? entity.getScoreA() : 0;
    }

    @Override
    public double getEstimatedIncome() {
        IncomeEntity entity = userModule.getIncomeEntity();
        return entity != null ? entity.getAmount() : 0;
    }

    @Override
    public int getMaxCount() {
        IncomeEntity entity = userModule.getIncomeEntity();
        // Returns -1 rather than 0 when no income data is loaded; onWithdrawSuccess sets this to
        // 1, and the presenter shows it through showCashStatus.
        return entity != null ? entity.getMaxCount() : -1;
    }

    @Override
    public boolean isAccountBound() {
        // Bound means the current user has a non-empty mobile number.
        return !TextUtils.isEmpty(UserModule.getCurrentUser().getMobile());
    }

    @Override
    public void requestOrderDetail(int syncCode, int dateType) {
        // Cache hit; since only one statistic is kept, switching from type 2 to 3 and back to 2
        // sends a new request each time. The values handed to stateRecord match
        // onOrderDetailCallback's parameters, with the cached DateIncomeStatistic in place of JSON
        // and no message.
        if (dateStatistic != null && (dateStatistic.getDateType() == dateType)) {
            stateRecord.a("", new Tuple<>(syncCode, dateType), true, dateStatistic, null);
        } else {
            // Cancels an earlier call that is still running before a new one starts; replies to
            // older refreshes are also ignored by the presenter's syncCode check.
            if (orderCall != null && !orderCall.isCanceled()) {
                orderCall.cancel();
            }
            Calendar calendar = Calendar.getInstance();
            // Days subtracted from the end date to get the start date; 0 makes the range a single
            // day.
            int daySub = 0;
            // 1: yesterday, 2: last 7 days, 3: last 30 days, otherwise today
            switch (dateType) {
                case 1:
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    break;
                case 2:
                    daySub = 7;
                    break;
                case 3:
                    daySub = 30;
                    break;
            }
            GetOrderDetailByDateRequest request = new GetOrderDetailByDateRequest();
            request.setStateId("");
            request.setStateRecord(stateRecord);
            request.tag = new Tuple<>(syncCode, dateType);
            request.unionId = userModule.getUserEntity().getNickname();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // The end date is today, or yesterday for type 1, and the start date is then daySub
            // days earlier. On a given day D, type 2 asks for D-7 to D, type 1 for D-1 to D-1, and
            // type 0 for D to D.
            request.endDate = dateFormat.format(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_YEAR, -daySub);
            request.startDate = dateFormat.format(calendar.getTimeInMillis());
            orderCall = httpModule.newBackupCall(request);
        }
    }

    @Override
    public DateIncomeStatistic parseStatistic(JSONObject object, int dateType) {
        // Replaces the cache with a fresh object on every call, tagged with dateType so
        // requestOrderDetail can tell which period it holds; missing numeric keys read as 0
        // through fastjson's value getters.
        dateStatistic = new DateIncomeStatistic();
        dateStatistic.setIncome(object.getFloatValue("incomeNum"));
        dateStatistic.setOrderCount(object.getIntValue("orderNum"));
        dateStatistic.setFriendCount(object.getIntValue("friendNum"));
        dateStatistic.setSubFriendCount(object.getIntValue("secondTotalNum"));
        dateStatistic.setDataArr(object.getString("data"));
        dateStatistic.setDateType(dateType);
        return dateStatistic;
    }

    @Override
    public DateIncomeStatistic getDateStatistic() {
        return dateStatistic;
    }

    @Override
    public void sendWithdraw(float amount, String account, String name) {
        // Remembers the account and name before sending, whatever the outcome.
        DataModule.getInstance().setLastCashAccount(account);
        DataModule.getInstance().setLastCashName(name);
        CashActionRequest action = new CashActionRequest();
        action.setStateId("");
        action.setStateRecord(stateRecord);
        // The tag carries the original amount, while money is sent as 100 times it, so 12.5
        // becomes 1250.
        action.tag = amount;
        action.money = 100f * amount;
        action.aliId = account;
        action.realName = name;
        action.unionId = userModule.getUserEntity().getNickname();
        httpModule.newBackupCall(action);
    }

    @Override
    public void onWithdrawSuccess(float amount, String account, String name) {
        // Applies the withdrawal locally: the amount becomes the frozen value read by
        // getFrozenMoney, and the balance drops by it through CalcUtils.subtract, so 50 minus 12.5
        // leaves 37.5. notifyLoaded is then called on userModule. Nothing happens if no income
        // entity is loaded.
        IncomeEntity entity = userModule.getIncomeEntity();
        if (entity != null) {
            entity.setWeight(amount);
            entity.setScoreB(CalcUtils.subtract(entity.getScoreB(), amount));
            entity.setMaxCount(1);
            userModule.notifyLoaded();
        }
    }

    @Override
    public CartBuilder buildChart(DateIncomeStatistic statistic, int dateType) {
        // Only the 7-day (2) and 30-day (3) periods get a chart; every other type returns null.
        if (dateType == 3 || dateType == 2) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA);
            SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            CartBuilder builder = CartBuilder.create();
            List<Data> dataList;
            switch (dateType) {
                case 2:
                    builder.xLabelCount(7).yLabelCount(4).textSize(10f).padding(20f)
                            .dateFormat(new SimpleDateFormat("", Locale.CHINA));
                    // Seven midnight buckets ending today, with seven x labels.
                    dataList = buildRecentDays(7, calendar);
                    break;
                case 3:
                    builder.xLabelCount(5).yLabelCount(4).textSize(10f).padding(20f).labelScale(0.9f)
                            .dateFormat(new SimpleDateFormat("", Locale.CHINA));
                    // Thirty daily buckets, but only five x labels and slightly scaled label text.
                    dataList = buildRecentDays(30, calendar);
                    break;
                default:
                    return null;
            }
            try {
                // Reads the entries of the statistic cached by parseStatistic. Any exception
                // during this loop, including a missing cache or a malformed array, is swallowed,
                // and the chart keeps whatever the buckets hold so far.
                JSONArray array = JSONArray.parseArray(dateStatistic.getDataArr());
                int size = array.size();
                Data lastData = null;
                JSONObject object;
                for (int i = 0; i < size; ++i) {
                    object = array.getJSONObject(i);
                    String time = object.getString("createTime");
                    // Tries the date-time pattern first and then a plain date; an entry matching
                    // neither is skipped.
                    try {
                        calendar.setTimeInMillis(inputFormat.parse(time).getTime());
                    } catch (ParseException ignored) {
                        try {
                            calendar.setTimeInMillis(dateOnlyFormat.parse(time).getTime());
                        } catch (ParseException e) {
                            continue;
                        }
                    }
                    // Truncates to local midnight so the time equals a bucket's start exactly,
                    // since buckets are matched with ==.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long timeInMillis = calendar.getTimeInMillis();
                    Data data = null;
                    // Finds the bucket for this day. An entry whose day has no bucket is dropped
                    // while no bucket has matched yet; after a match, it is added to the last
                    // matched bucket. With buckets for days 1 to 7, a day-0 entry that comes first
                    // is skipped, while a day-0 entry that follows a day-3 entry counts toward day
                    // 3.
                    if (-1L != timeInMillis || lastData == null) {
                        for (Data d : dataList) {
                            if (d.getTime() == timeInMillis) {
                                data = d;
                                break;
                            }
                        }
                    }
                    if (data == null && lastData == null) {
                        continue;
                    }
                    if (data == null) {
                        data = lastData;
                    } else {
                        lastData = data;
                    }
                    // Income is divided by 100, so 1250 adds 12.5 to the day's value, and the
                    // day's entry count goes up by one.
                    data.addValue(object.getFloatValue("income") / 100f);
                    data.increaseCount();
                }
            } catch (Exception ignored) {
            }
            builder.data(dataList);
            return builder;
        }
        return null;
    }

    @Override
    public float getFrozenMoney() {
        IncomeEntity entity = userModule.getIncomeEntity();
        // The frozen amount is the weight field, which onWithdrawSuccess sets to the last
        // withdrawn amount.
        return entity != null ? entity.getWeight() : 0;
    }

    @Override
    public String buildScoreUrl() {
        UserEntity entity = userModule.getUserEntity();
        UrlBuilder builder = new UrlBuilder(H5.scoreMallGoodsUrl);
        builder.addParam("showScore", 1);
        builder.addParam("", Constant.versionCodeText);
        builder.addParam("unionId", entity.getNickname());
        return builder.build();
    }

    @Override
    public WithDrawDialogBean getWithdrawDialog() {
        // The dialog content comes from the current system init data.
        return sysInitModule.getCurrentSysInit().getWithDrawDialog();
    }

    @Override
    public void sendCheckSubscribe() {
        // Sent by the presenter's requestCash before the cash dialog opens; onSubscribeCallback
        // then decides between the dialog and the not-subscribed view.
        CheckSubscribeRequest request = new CheckSubscribeRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("");
        request.unionId = userModule.getUserEntity().getNickname();
        httpModule.newBackupCall(request);
    }

    /**
     * Builds zero-valued buckets at local midnight, oldest first. It starts at today, steps back
     * one day at a time and inserts each bucket at the front, so days=7 on day D gives D-6 through
     * D. It also moves the caller's calendar, which buildChart then reuses for parsing.
     */
    private List<Data> buildRecentDays(int days, Calendar calendar) {
        ArrayList<Data> dataList = new ArrayList<Data>(days);
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < days; ++i) {
            dataList.add(0, new Data(calendar.getTimeInMillis(), 0));
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        return dataList;
    }

}
