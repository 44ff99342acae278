/*
 * Starts the contribution request and turns the returned JSON array into ContributionData records.
 * requestContributions tags the request with the state id s_0 and the shared stateRecord, so the
 * reply reaches the observer bound for that state instead of coming back as a return value.
 * parseContributions then reads each object, skipping negative incomes and order times that cannot
 * be parsed.
 */
package com.lanravo.apps.android.base.ui.contribution;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.request.GetOrderDetailByMonthRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContributionMethod extends ModuleMethod implements IContributionContract.Method {
    protected ContributionMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public void requestContributions() {
        final GetOrderDetailByMonthRequest request = new GetOrderDetailByMonthRequest();
        request.setStateId("s_0");
        request.setStateRecord(stateRecord);
        request.unionId = userModule.getUserEntity().getUnionId();
        httpModule.newBackupCall(request);
    }

    @Override
    public List<ContributionData> parseContributions(JSONArray jsonArray) {
        final List<ContributionData> list = new ArrayList<>();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (int i = 0; i < jsonArray.size(); i++) {
            final JSONObject object = jsonArray.getJSONObject(i);
            final ContributionData data = new ContributionData();
            // The raw value is divided by 100, so 1250 becomes 12.5; a negative result drops the
            // entry before any date parsing.
            data.income = object.getFloatValue("income") / 100;
            if (data.income < 0)
                continue;
            data.orderTime = object.getString("orderCreateTime");
            // The timestamp comes from parsing orderCreateTime as yyyy-MM-dd HH:mm:ss; an entry
            // whose time does not parse is skipped, since the adapter groups records by this
            // value.
            try {
                data.timestamp = simpleDateFormat.parse(data.orderTime).getTime();
            } catch (ParseException e) {
                continue;
            }
            switch (object.getIntValue("status")) {
                case 4:
                    if (TextUtils.isEmpty(data.title))
                        data.title = "分享商品赚";
                    else
                        data.title += "的小伙伴";
                    break;
                case 6:
                    data.title = "自买返利";
                    break;
                default:
                    data.title = object.getString("nickName");
                    break;
            }
            list.add(data);
        }
        return list;
    }
}
