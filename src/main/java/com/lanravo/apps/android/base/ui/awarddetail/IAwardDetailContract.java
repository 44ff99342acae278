/*
 * Declares the contract between the award-detail screen and its data layer. The View shows,
 * appends or reports errors for lists of AwardDetailData, and the Method sends requests and parses
 * their replies.
 */
package com.lanravo.apps.android.base.ui.awarddetail;

import com.alibaba.fastjson.JSONArray;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

import java.util.List;

public interface IAwardDetailContract {
    public interface View extends IExtendedView{
        void showDetails(List<AwardDetailData> details);
        void appendDetails(List<AwardDetailData> details);
        void showLoadError();
        void showMoreError();
        void goToMain();
    }

    public interface Method extends IMethod{
        void requestDetails(int page,String date);
        List<AwardDetailData> parseDetails(JSONArray details);
    }
}
