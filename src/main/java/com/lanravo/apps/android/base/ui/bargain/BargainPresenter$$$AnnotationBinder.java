/*
 * Registers a single observer on BargainPresenter's StateRecord that forwards a three-element
 * parameter array to onCancelBargainCallback as a success flag, a JSON description and an error
 * string. The presenter is reached through a WeakReference, so a collected presenter drops the
 * callback. getStateBinder returns a new StateBind each time, and bindState performs the
 * registration.
 */
package com.lanravo.apps.android.base.ui.bargain;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class BargainPresenter$$$AnnotationBinder extends AnnotationBinder<BargainPresenter> {
    @Override
    public AnnotationBinder.IStateBinder<BargainPresenter> getStateBinder() {
        return (AnnotationBinder.IStateBinder<BargainPresenter>) new StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder<BargainPresenter> {
        @Override
        public void bindState(BargainPresenter object, StateRecord stateRecord) {
            registerObserver(object, stateRecord);
        }

        public void registerObserver(BargainPresenter object, StateRecord stateRecord) {
            // A strong reference here would keep the presenter reachable for as long as the
            // observer stays registered.
            final WeakReference<BargainPresenter> weakPresenter = new WeakReference<>(object);
            ObserverBuilder observerBuilder = new ObserverBuilder();

            observerBuilder.a("");
            observerBuilder.a(false);
            observerBuilder.b(2);
            observerBuilder.a(0);

            observerBuilder.a(new BaseObserver() {
                @Override
                public void notify(Object[] param) {
                    BargainPresenter presenter = weakPresenter.get();
                    if (presenter != null) {
                        // Only length 3 is accepted; any other length throws a RuntimeException
                        // naming BargainPresenter.
                        if (param.length != 3 || param == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 BargainPresenter 的 s_0 状态");
                        }
                        // The first value is unboxed, so a null there throws, while the
                        // description and error text may be null.
                        presenter.onCancelBargainCallback((Boolean) param[0], (JSONObject) param[1], (String) param[2]);
                    }
                }
            });

            stateRecord.a(observerBuilder);
        }
    }
}
