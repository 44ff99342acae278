/*
 * Drives the service-move screen. The picture URL comes from the launch intent or the saved state
 * and is shown in a dialog, and the dialog's button triggers the request. onServiceMove then
 * either closes the view or shows a new picture; picUrl is the only state kept.
 */
package com.lanravo.apps.android.base.ui.servicemove;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;

public class ServiceMovePresenter extends IPresenter<IServiceMoveContract.View, IServiceMoveContract.Method> {

    private String picUrl;

    public ServiceMovePresenter(IServiceMoveContract.View view, IServiceMoveContract.Method methods) {
        super(view, methods);
    }


    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        MixDataBundle bundle = new MixDataBundle(view.getIntent(), savedInstanceState);
        picUrl = bundle.getString("pic", null);
        if (picUrl != null) {
            view.showServiceMoveDialog(picUrl);
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        MixDataBundle bundle = new MixDataBundle(outState);
        // Written under the same "pic" key that onInit reads, so a recreated screen can show the
        // same picture again.
        bundle.putString("pic", picUrl);
    }

    public void requestServiceMove(){
        methods.requestServiceMove();
    }

    @BindObserver
    public void onServiceMove(boolean result, JSONObject serviceMoveObj, String message) {
        // A failed result is ignored. getBooleanValue yields false for a missing key, so a reply
        // without "serviceOff" closes the view. With serviceOff true, a dialog appears only when
        // "image" differs from picUrl; picUrl "a" and image "a" leave the open dialog as it is.
        if (result) {
            boolean serviceOff = serviceMoveObj.getBooleanValue("serviceOff");
            if(!serviceOff){
                view.closeView();
            }else{
               String pic =  serviceMoveObj.getString("image");
                if(!TextUtils.equals(pic,picUrl)){
                    picUrl = pic;
                    view.showServiceMoveDialog(picUrl);
                }//url相同  考虑界面重构 不再继续
            }
        }
    }
}
