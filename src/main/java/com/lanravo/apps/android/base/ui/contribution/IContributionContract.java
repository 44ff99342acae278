/*
 * Pairs the screen's view callbacks with the request and parsing calls, so the presenter can drive
 * both without knowing their concrete classes.
 */
package com.lanravo.apps.android.base.ui.contribution;

import com.alibaba.fastjson.JSONArray;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

import java.util.List;

public interface IContributionContract {

    interface View extends IExtendedView {

        void showContributions(List<ContributionData> data);

        void showError();
    }

    interface Method extends IMethod {

        void requestContributions();

        List<ContributionData> parseContributions(JSONArray jsonArray);
    }
}
