/*
 * Drives the contribution screen: onInit triggers the request through the method object, and the
 * reply arrives in onContributionCallback through the observer bound for it. A successful reply is
 * parsed from its data array and handed to the view, while a failed one shows its message as a
 * toast and switches the view to its error state.
 */
package com.lanravo.apps.android.base.ui.contribution;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;

public class ContributionPresenter extends IPresenter<IContributionContract.View, IContributionContract.Method> {

    public ContributionPresenter(IContributionContract.View view, IContributionContract.Method methods) {
        super(view, methods);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle extras) {
        loadContributions();
    }

    public void loadContributions() {
        methods.requestContributions();
    }

    @BindObserver
    public void onContributionCallback(boolean result, JSONObject object, String message) {
        if (result)
            view.showContributions(methods.parseContributions(object.getJSONArray("data")));
        else {
            view.showToast(message);
            view.showError();
        }
    }
}
