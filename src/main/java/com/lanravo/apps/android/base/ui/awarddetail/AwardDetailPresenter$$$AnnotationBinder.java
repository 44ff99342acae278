/*
 * Registers an observer on state "s_0" for an AwardDetailPresenter. The observer unpacks a
 * four-element argument array and calls onAwardDetailCallback with it. The presenter is held
 * through a WeakReference, so the observer does not keep it alive, and it does nothing once the
 * presenter is gone. getStateBinder hands out a new StateBind, whose bindState casts the presenter
 * and builds the observer onto the given StateRecord.
 */
package com.lanravo.apps.android.base.ui.awarddetail;

import com.alibaba.fastjson.JSONArray;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

/**
 * 状态绑定器
 * Presenter: com.lanravo.apps.android.base.ui.awarddetail.AwardDetailPresenter
 */
public class AwardDetailPresenter$$$AnnotationBinder extends AnnotationBinder<AwardDetailPresenter>{

    @Override
    public IStateBinder<AwardDetailPresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder{

        @Override
        public void bindState(Object presenter, StateRecord stateRecord) {
            bindObserver((AwardDetailPresenter)presenter, stateRecord);
        }

        public void bindObserver(AwardDetailPresenter presenter, StateRecord stateRecord) {
            final WeakReference<AwardDetailPresenter> presenterRef = new WeakReference<>(presenter);
            ObserverBuilder builder = new ObserverBuilder();
            // This is the same state id that AwardDetailMethod.requestDetails sets on its request.
            builder.a("s_0");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] argArray) {
                    AwardDetailPresenter presenter = presenterRef.get();

                    if( presenter != null ){
                        // Any array whose length is not 4 throws. The slots are cast in order to
                        // Integer, Boolean, JSONArray and String, so a slot of another type fails
                        // with ClassCastException. A null first or second slot fails when it is
                        // unboxed into the int and boolean parameters.
                        if( argArray.length != 4 || argArray == null)
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 AwardDetailPresenter 的 s_0 状态");
                        presenter.onAwardDetailCallback(
                                (java.lang.Integer)argArray[0],
                                (java.lang.Boolean)argArray[1],
                                (com.alibaba.fastjson.JSONArray)argArray[2],
                                (java.lang.String)argArray[3]
                        );
                    }
                }
            });

            stateRecord.a(builder);
        }

    }
}
