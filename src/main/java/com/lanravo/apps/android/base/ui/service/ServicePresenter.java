/*
 * Coordinates the service screen. On init, it resolves which service to load and whether the user
 * is a partner, then asks Method to request it. It turns the asynchronous results delivered to its
 * @BindObserver methods into View calls.
 */
package com.lanravo.apps.android.base.ui.service;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;

public class ServicePresenter extends IPresenter<IServiceContract.View,IServiceContract.Method>{
    private boolean isPartner;
    private String serviceId;
    public ServicePresenter(IServiceContract.View view, IServiceContract.Method methods) {
        super(view, methods);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle bundle) {
        Intent intent = view.getIntent();
        // An explicit "serviceId" intent extra wins; otherwise the id from the user's income data
        // is used, which is an empty string when there is none.
        serviceId = intent.getStringExtra("serviceId");
        if(serviceId==null){
            serviceId = methods.getServiceId();
        }
        isPartner = methods.isPartner();
        loadService();
    }

    public void loadService() {
        // Non-partners always request with a null id, so the resolved serviceId only matters for
        // partners.
        if(isPartner) {
            methods.requestService(serviceId);
        }else{
            methods.requestService(null);
        }
    }

    @BindObserver
    public void onServiceCallback(boolean getSuccess,JSONObject json,String msg){
        if(getSuccess){
            // Maps the response fields headImg, wxName and wxUser to the picture, nickname and
            // number shown.
            view.showServiceInfo(isPartner,json.getString("headImg"),json.getString("wxName"),json.getString("wxUser"));
        }else{
            view.showToast(msg);
            view.showLoadError();
        }
    }

    public void onSaveClicked() {
        // false means a save is already in progress, so the user is told to wait instead of
        // starting another.
        if(!methods.saveSubscriptionCode()){
            view.showToast("正在保存请稍后");
        }
    }

    @BindObserver
    public void onSubscriptionSave(boolean save,String path){
        if(save){
            view.showToast("已保存到 : "+path);
        }else{
            view.showToast("二维码保存失败,请重试");
        }
    }
}
