/*
 * Drives the award-detail screen. Each load asks the method layer for details under a fresh
 * SyncCode: type 0 for a refresh and type 1 for loading more. The bound callback reads that type
 * back from the code it receives, sends the parsed list to showDetails or appendDetails, and
 * reports failures through a toast plus the matching error view. It also handles the result of the
 * search screen opened under request code 103.
 */
package com.lanravo.apps.android.base.ui.awarddetail;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.tools.SyncCode;

public class AwardDetailPresenter extends IPresenter<IAwardDetailContract.View,IAwardDetailContract.Method> {
    /**
     * Issues the codes sent with each request and decodes them in the callback, so refresh,
     * requestMore and onAwardDetailCallback all share it.
     */
    private SyncCode awardDetailSync = new SyncCode();
    public AwardDetailPresenter(IAwardDetailContract.View view, IAwardDetailContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle bundle) {
        // Loads the list as soon as the presenter is initialised.
        refresh();
    }

    public void refresh(){
        // A null date asks for the latest details, and type 0 marks the reply as a refresh.
        methods.requestDetails(awardDetailSync.newCode(0), null);
    }

    public void requestMore(String date){
        // Type 1 marks the reply so its items are appended below the current list.
        methods.requestDetails(awardDetailSync.newCode(1), date);
    }

    @BindObserver
    public void onAwardDetailCallback(int syncCode, boolean success, JSONArray data, String errorMessage){
        int type = awardDetailSync.getType(syncCode);
        // When getType returns -1, the reply is ignored entirely.
        if( type != -1 ) {
            switch (type) {
                case 0:
                    // parseDetails may return null, which showDetails shows as the empty state.
                    if( success )
                        view.showDetails(methods.parseDetails(data));
                    else {
                        view.showToast(errorMessage);
                        view.showLoadError();
                    }
                    break;
                case 1:
                    // A null result here adds nothing, and the view calls showContent on its
                    // adapter instead.
                    if( success )
                        view.appendDetails(methods.parseDetails(data));
                    else {
                        view.showToast(errorMessage);
                        view.showMoreError();
                    }
                    break;
            }
        }
    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = true;

        // 103 is the code AwardDetailUI uses to open SearchOrderUI. Result 1 reloads the list,
        // result 2 leaves for the main screen, and any other result is still reported as handled.
        if( requestCode == 103){
            if( resultCode == 1 )
                refresh();
            else if( resultCode == 2)
                view.goToMain();
        }else
            result = super.handleActivityResult(requestCode, resultCode, data);

        return result;
    }
}
