/*
 * Connects a ServicePresenter to a StateRecord by registering two observers, one for state "s_1"
 * and one for "s_0". Each observer reaches the presenter only through a WeakReference, so
 * registration does not keep it alive, and notifications arriving after it is collected are
 * dropped. On notification, the params array is checked for the expected length. It is then
 * unpacked with casts into the matching @BindObserver method. The order and types of the values
 * sent for a state must therefore match that method's parameters.
 */
package com.lanravo.apps.android.base.ui.service;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

/**
 * 系统自动生成
 */
public class ServicePresenter$$$AnnotationBinder extends AnnotationBinder<ServicePresenter> {
    public IStateBinder<ServicePresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder<ServicePresenter> {
        public void bindState(ServicePresenter target, StateRecord stateRecord) {
            bindObservers(target, stateRecord);
        }

        public void bindObservers(ServicePresenter target, StateRecord stateRecord) {
            // Shared by both observers; get() returns null once the presenter has been collected,
            // which silently skips the callback.
            final WeakReference<ServicePresenter> $$$refHolder = new WeakReference(target);
            ObserverBuilder observerBuilder = new ObserverBuilder();
            observerBuilder.a("s_1");
            observerBuilder.a(false);
            observerBuilder.b(2);
            observerBuilder.a(0);
            observerBuilder.a(new BaseObserver() {
                public void notify(Object[] params) {
                    ServicePresenter targetHolder = (ServicePresenter) $$$refHolder.get();
                    if (targetHolder != null) {
                        // Expects exactly [Boolean saved, String path], the order ServiceMethod
                        // sends. Any other count throws with a message naming the state.
                        if (params.length == 2 && params != null) {
                            targetHolder.onSubscriptionSave((Boolean) params[0], (String) params[1]);
                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 2 ,定位于 ServicePresenter 的 s_1 状态");
                        }
                    }
                }
            });
            stateRecord.a(observerBuilder);
            ObserverBuilder observerBuilder2 = new ObserverBuilder();
            observerBuilder2.a("s_0");
            observerBuilder2.a(false);
            observerBuilder2.b(2);
            observerBuilder2.a(0);
            observerBuilder2.a(new BaseObserver() {
                public void notify(Object[] params) {
                    ServicePresenter targetHolder = (ServicePresenter) $$$refHolder.get();
                    if (targetHolder != null) {
                        // Expects [Boolean success, JSONObject body, String message] in that
                        // order; a value of another type fails at the cast.
                        if (params.length == 3 && params != null) {
                            targetHolder.onServiceCallback((Boolean) params[0], (JSONObject) params[1], (String) params[2]);
                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 ServicePresenter 的 s_0 状态");
                        }
                    }
                }
            });
            stateRecord.a(observerBuilder2);
        }
    }
}
