/*
 * Builds and sends the order-detail screen's network requests, and turns the JSON they return into
 * display objects. Each request method creates a typed request, attaches the shared stateRecord,
 * fills in the current user's uid from userModule and passes it to httpModule.newBackupCall
 * without waiting for a reply. parseOrderDetails maps each entry's status code to a title and
 * category, or uses server-supplied custom text and colour instead. formatDetail later picks the
 * longer description for the same status. parseSearchOrders reads search results in one of two
 * layouts and sorts them by time.
 */
package com.lanravo.apps.android.base.ui.orderdetail;

import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.request.ChangeOrderPrivateRequest;
import com.lanravo.apps.android.base.request.GetOrderDetailByMonthRequest;
import com.lanravo.apps.android.base.request.GetOrderPrivateRequest;
import com.lanravo.apps.android.base.request.MatchOrderRequest;
import com.lanravo.apps.android.base.request.RemoveOrderRequest;
import com.lanravo.apps.android.base.ui.searchorder.SearchOrderData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Uses stateRecord, userModule, httpModule and sysInitModule inherited from ModuleMethod. Each
 * request follows the same sequence: build, label with a state id, attach stateRecord, send.
 */
public class OrderDetailMethod extends ModuleMethod implements IOrderDetailContract.Method {

    /**
     * Protected, so instances can only be created from this package or a subclass; the application
     * goes straight to ModuleMethod.
     */
    protected OrderDetailMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public void requestOrders(int page, String date, Map<String, String> params) {
        GetOrderDetailByMonthRequest request = new GetOrderDetailByMonthRequest();
        // The page number travels only as the request tag; the month is chosen by date, and any
        // further filters by params.
        request.tag = page;
        // Each request method in this class sets a different state id, from s_0 to s_4, on the
        // same stateRecord.
        request.setStateId("s_0");
        request.setStateRecord(stateRecord);
        request.unionId = userModule.getUserEntity().getUid();
        request.date = date;
        request.extraParams = params;
        httpModule.newBackupCall(request);
    }

    @Override
    public List<OrderDetailData> parseOrderDetails(JSONArray jsonArray) {
        // An empty array returns null rather than an empty list, and so does an array whose
        // entries are all skipped (see the final return), so callers must check for null. A null
        // jsonArray throws here.
        if (jsonArray.size() == 0) return null;
        List<OrderDetailData> datas = new ArrayList<>();
        // Month, day and time only, with no year, in the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsData = jsonArray.getJSONObject(i);
            int status = jsData.getIntValue("status");
            OrderDetailData data = new OrderDetailData();
            data.uuid = jsData.getString("uuid");
            data.status = status;
            data.customDetailType = jsData.getBooleanValue("customDetailType");
            data.customDetailTypeName = jsData.getString("customDetailTypeName");
            data.customDetailTypeDesc = jsData.getString("customDetailTypeDesc");
            data.customDetailTypeColor = jsData.getString("customDetailTypeColor");
            // Without customDetailType, the status code sets title and category. Category 0 covers
            // 6, 10, 14, 16 and 18; category 1 covers 0, 2 and 8; category 2 covers 4; category 3
            // covers 1, 3, 5, 7, 9, 11, 15, 17, 19 and 20. Statuses 12 and 13 have no case.
            if (!data.customDetailType) {
                // Unknown statuses are skipped
                switch (status) {
                    case 0:
                        data.title = "小伙伴下单";
                        data.category = 1;
                        break;
                    case 1:
                        data.title = "小伙伴退单";
                        data.category = 3;
                        break;
                    case 2:
                        data.title = "二级小伙伴下单";
                        data.category = 1;
                        break;
                    case 3:
                        data.title = "二级小伙伴退单";
                        data.category = 3;
                        break;
                    case 4:
                        data.title = "分享赚";
                        data.category = 2;
                        break;
                    case 5:
                        data.title = "分享退单";
                        data.category = 3;
                        break;
                    case 6:
                        data.title = "返利";
                        data.category = 0;
                        break;
                    case 7:
                        data.title = "退单";
                        data.category = 3;
                        break;
                    case 8:
                        data.title = "拉新好友购物";
                        data.category = 1;
                        break;
                    case 9:
                        data.title = "拉新好友退单";
                        data.category = 3;
                        break;
                    case 10:
                        data.title = "金币奖励";
                        data.category = 0;
                        break;
                    case 11:
                        data.title = "退单扣金币";
                        data.category = 3;
                        break;
                    case 14:
                        data.title = "首单奖励";
                        data.category = 0;
                        break;
                    case 15:
                        data.title = "首单退单";
                        data.category = 3;
                        break;
                    case 16:
                        data.title = "砍价商品报销";
                        data.category = 0;
                        break;
                    case 17:
                        data.title = "砍价商品退单";
                        data.category = 3;
                        break;
                    case 18:
                        data.title = "秒杀返利";
                        data.category = 0;
                        break;
                    case 19:
                        data.title = "秒杀退单";
                        data.category = 3;
                        break;
                    case 20:
                        data.title = "维权退款";
                        data.category = 3;
                        break;
                    default:
                        // Inside a switch, continue applies to the enclosing for loop, so the
                        // entry is dropped before any further fields are read or it is added.
                        continue;
                }
            } else {
                // Custom entries need all three server strings, otherwise they are dropped. title
                // and category are never set for them, since only the switch above assigns those.
                if (data.customDetailTypeName == null
                        || data.customDetailTypeDesc == null
                        || data.customDetailTypeColor == null)
                    continue;

                try {
                    // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a known
                    // colour name. A value like "#1A2B" has the wrong length and throws, which
                    // drops the entry.
                    data.customDetailColor = Color.parseColor(data.customDetailTypeColor);
                } catch (Exception e) {
                    continue;
                }
            }

            data.productTitle = jsData.getString("productTitle");
            data.createTime = jsData.getString("createTime");
            data.timestamp = jsData.getLongValue("timestamp");
            try {
                // format receives the long as a boxed Number and treats it as epoch milliseconds.
                // A missing timestamp reads as 0 and formats as the epoch start. If formatting
                // fails, timeText stays unset but the entry is still kept.
                data.timeText = sdf.format(data.timestamp);
            } catch (Throwable e) {
            }
            data.detailType = jsData.getIntValue("detailType");
            data.detailStr = jsData.getString("detailStr");
            // Income arrives in hundredths and is scaled down, so 1234 becomes 12.34.
            data.income = jsData.getFloatValue("income") / 100;
            Integer sourceMode = jsData.getInteger("sourceMode");
            // getInteger returns null when the key is absent, so a missing sourceMode defaults to
            // 1, while an explicit 0 is kept. getIntValue would have turned an absent key into 0.
            data.sourceMode = sourceMode != null ? sourceMode : 1;
            data.agentSourceType = jsData.getIntValue("agentSourceType");
            // Multiplying by 1f forces float division, so 250 becomes 2.5 instead of the integer
            // 2.
            data.score = 1f * jsData.getIntValue("score") / 100;
            data.tips = jsData.getString("tips");
            datas.add(data);
        }
        return datas.size() != 0 ? datas : null;
    }

    @Override
    public CharSequence formatDetail(OrderDetailData data) {
        String text;
        // Custom entries show the server's description. Otherwise the text follows the same status
        // codes as parseOrderDetails, and any other status shows "--". Data produced by
        // parseOrderDetails never reaches that default, because it drops unknown statuses and any
        // custom entry without a description.
        if (data.customDetailType) {
            text = data.customDetailTypeDesc;
        } else {
            switch (data.status) {
                case 0:
                    text = "您的小伙伴下单";
                    break;
                case 1:
                    text = "您的小伙伴已退单，不予奖励";
                    break;
                case 2:
                    text = "您的小伙伴的小伙伴下单";
                    break;
                case 3:
                    text = "您的小伙伴的小伙伴已退单，不予奖励";
                    break;
                case 4:
                    text = "您分享商品成单后给您的奖励";
                    break;
                case 5:
                    text = "您分享商品已退单，不予奖励";
                    break;
                case 6:
                    text = "您购买商品返利";
                    break;
                case 7:
                    text = "您已退单，不予奖励";
                    break;
                case 8:
                    text = "拉新的小伙伴首单给您的奖励";
                    break;
                case 9:
                    text = "拉新的小伙伴退单，不予奖励";
                    break;
                case 10:
                    text = "自己购买淘宝/天猫的商品奖励金币";
                    break;
                case 11:
                    text = "自己购买淘宝/天猫的商品退单，不予奖励金币";
                    break;
                case 14:
                    text = "新手在0元购内下单，给您奖励";
                    break;
                case 15:
                    text = "新手在0元购内购物，已退单，不予奖励";
                    break;
                case 16:
                    text = "砍价活动商品下单，给您奖励";
                    break;
                case 17:
                    text = "砍价活动商品退单，不予奖励";
                    break;
                case 18:
                    text = "报销活动商品下单，给您报销";
                    break;
                case 19:
                    text = "报销活动商品退单，不予报销";
                    break;
                case 20:
                    text = "您/小伙伴们订单维权，部分退款";
                    break;
                default:
                    text = "--";
            }
        }
        return text;
    }

    @Override
    public void removeOrder(OrderDetailData data) {
        RemoveOrderRequest request = new RemoveOrderRequest();
        // The whole item is the tag here, unlike requestOrders, which tags with a page number.
        // This keeps the item to remove attached to the request, while uuid identifies the record
        // in the request body.
        request.tag = data;
        request.setStateId("s_1");
        request.setStateRecord(stateRecord);
        request.uuid = data.uuid;
        request.userId = userModule.getUserEntity().getUid();
        httpModule.newBackupCall(request);
    }

    @Override
    public void requestPrivacy() {
        GetOrderPrivateRequest request = new GetOrderPrivateRequest();
        request.setStateId("s_2");
        request.setStateRecord(stateRecord);
        request.unionId = userModule.getUserEntity().getUid();
        httpModule.newBackupCall(request);
    }

    @Override
    public void changePrivacy(boolean changeTo) {
        ChangeOrderPrivateRequest request = new ChangeOrderPrivateRequest();
        request.setStateId("s_3");
        request.setStateRecord(stateRecord);
        // Like the other requests, this reads the uid when called, so a missing user entity fails
        // before anything is sent.
        request.unionId = userModule.getUserEntity().getUid();
        // changeTo is sent as the new onlySelfVisible flag.
        request.onlySelfVisible = changeTo;
        httpModule.newBackupCall(request);
    }

    @Override
    public String getMoneyDetailTips1() {
        // Read from the current system-init config on every call, so a refreshed config shows up
        // on the next call. A null current config throws.
        return sysInitModule.getCurrentSysInit().getMoneyDetailTips1();
    }

    @Override
    public String getMoneyDetailTips2() {
        return sysInitModule.getCurrentSysInit().getMoneyDetailTips2();
    }

    @Override
    public void loadOrder(String orderNo) {
        MatchOrderRequest request = new MatchOrderRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_4");
        request.orderNo = orderNo;
        // The same order number fills both orderNo and matchNo.
        request.matchNo = orderNo;
        request.userId = userModule.getUserEntity().getUid();
        httpModule.newBackupCall(request);
    }

    @Override
    public List<SearchOrderData> parseSearchOrders(Integer action, JSONArray jsonArray) {
        List<SearchOrderData> orders = null;
        // Only actions 1, 2 and 4 produce results. A null or empty array, a null action or any
        // other action returns null. Action 1 reads per-day entries with a nested product title.
        // Actions 2 and 4 share the order-entry layout.
        if (jsonArray != null && jsonArray.size() != 0 && action != null && (action == 1 || action == 2 || action == 4)) {
            orders = new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            if (action == 1) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject js = jsonArray.getJSONObject(i);
                    SearchOrderData searchOrderData = new SearchOrderData();
                    searchOrderData.timeStr = js.getString("day");
                    // This branch takes income as it arrives; the other branch divides it by 100.
                    searchOrderData.income = js.getFloatValue("income");
                    searchOrderData.score = js.getIntValue("score");
                    searchOrderData.title = js.getJSONObject("taoProduct").getString("title");
                    // Fall back to a date-only pattern; entries matching neither are skipped
                    try {
                        // A string with only a date part fails the full pattern and is then parsed
                        // by the date-only pattern as midnight local time.
                        searchOrderData.timestamp = sdf.parse(searchOrderData.timeStr).getTime();
                    } catch (ParseException e) {
                        try {
                            searchOrderData.timestamp = dateOnlyFormat.parse(searchOrderData.timeStr).getTime();
                        } catch (ParseException e2) {
                            continue;
                        }
                    }
                    orders.add(searchOrderData);
                }
            } else {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject od = jsonArray.getJSONObject(i);
                    SearchOrderData searchOrderData = new SearchOrderData();
                    searchOrderData.title = od.getString("productTitle");
                    searchOrderData.timeStr = od.getString("createTime");
                    // Scaled from hundredths as in parseOrderDetails, so 1234 becomes 12.34.
                    searchOrderData.income = od.getFloatValue("income") / 100;
                    searchOrderData.status = od.getIntValue("status");
                    searchOrderData.detailType = od.getIntValue("detailType");
                    searchOrderData.score = od.getIntValue("score");
                    try {
                        searchOrderData.timestamp = sdf.parse(searchOrderData.timeStr).getTime();
                    } catch (ParseException e) {
                        try {
                            searchOrderData.timestamp = dateOnlyFormat.parse(searchOrderData.timeStr).getTime();
                        } catch (ParseException e2) {
                            // An entry whose createTime matches neither pattern is left out, while
                            // the rest of the list is still built.
                            continue;
                        }
                    }
                    orders.add(searchOrderData);
                }
            }
            // An empty result, for example when every date failed to parse, becomes null, in line
            // with how parseOrderDetails reports an empty result.
            if (orders.size() == 0)
                orders = null;
            else {
                // Sorts oldest first. Comparing the two long timestamps directly, rather than
                // subtracting them and casting to int, keeps large millisecond gaps from
                // overflowing.
                Collections.sort(orders, new Comparator<SearchOrderData>() {
                    @Override
                    public int compare(SearchOrderData o1, SearchOrderData o2) {
                        if (o1.timestamp > o2.timestamp) return 1;
                        if (o1.timestamp == o2.timestamp) return 0;
                        return -1;
                    }
                });
            }
        }
        return orders;
    }
}
