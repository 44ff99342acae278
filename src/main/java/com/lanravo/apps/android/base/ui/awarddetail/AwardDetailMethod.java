/*
 * Sends the award-detail request and turns the returned JSON array into AwardDetailData items for
 * the presenter. requestDetails fills a GetAwardDetailRequest with the caller's number, an
 * optional date and the state id "s_0", which is the same state the presenter's binder observes.
 * The presenter later hands the array from that state's callback to parseDetails.
 */
package com.lanravo.apps.android.base.ui.awarddetail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.request.GetAwardDetailRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AwardDetailMethod extends ModuleMethod implements IAwardDetailContract.Method{
    protected AwardDetailMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public void requestDetails(int page,String date) {
        GetAwardDetailRequest grequest = new GetAwardDetailRequest();
        // The presenter passes a SyncCode value as page, so tag carries that code rather than a
        // page index.
        grequest.tag = page;
        grequest.setStateId("s_0");
        grequest.setStateRecord(stateRecord);
        grequest.unionId = userModule.getUserEntity().getUnionId();
        // Null when the presenter refreshes, and a date string when it loads more by date.
        grequest.date = date;

        httpModule.newBackupCall(grequest);
    }

    @Override
    public List<AwardDetailData> parseDetails(JSONArray details) {
        int count = details.size();
        List<AwardDetailData> response;

        // An empty array yields null rather than an empty list, and the view shows null as its
        // Empty state.
        if( count == 0 )
            response = null;
        else {
            response = new ArrayList<AwardDetailData>();

            // A full date-time is tried first, and a date-only string falls back to the second
            // format.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            SimpleDateFormat dayFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            for( int i = 0, e = details.size(); i < e; ++i ) {
                JSONObject detail = details.getJSONObject(i);
                AwardDetailData data = new AwardDetailData();

                data.name = detail.getString("productTitle");
                data.date = detail.getString("createTime");
                try {
                    data.timestamp = formatter.parse(data.date).getTime();
                } catch( ParseException ignore ) {
                    try {
                        data.timestamp = dayFormatter.parse(data.date).getTime();
                    } catch( ParseException e2 ) {
                        // An entry whose createTime fits neither format is dropped, so the result
                        // can be shorter than the array.
                        continue;
                    }
                }
                data.type = detail.getIntValue("status");
                data.settled = detail.getIntValue("detailType");
                // income is divided by 100, so a value of 1250 becomes 12.5.
                data.value = detail.getFloatValue("income") / 100;
                Integer tmp = detail.getInteger("sourceMode");
                // getInteger keeps null for a missing key, which lets found default to 1.
                data.found = tmp == null ? 1 : tmp;
                data.count = detail.getIntValue("agentSourceType");

                response.add(data);
            }

            // If every entry was dropped, null is returned, the same as for an empty array.
            if( response.size() == 0 )
                response = null;
        }
        return response;
    }
}
