/*
 * Registers the presenter's "s_0" observer with a StateRecord and forwards each notification's
 * four arguments to BalanceDetailPresenter.onIncomeDetailCallback.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class BalanceDetailPresenter$$$AnnotationBinder extends AnnotationBinder<BalanceDetailPresenter> {
    @Override
    public IStateBinder<BalanceDetailPresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder {
        @Override
        public void bindState(Object presenter, StateRecord stateRecord) {
            bindIncomeObserver((BalanceDetailPresenter) presenter, stateRecord);
        }

        public void bindIncomeObserver(BalanceDetailPresenter origin, StateRecord stateRecord) {
            // Only a weak reference is held, so the observer does not keep the presenter alive.
            // Once the presenter is collected, notifications are silently dropped.
            final WeakReference<BalanceDetailPresenter> presenterRef = new WeakReference<>(origin);
            ObserverBuilder builder = new ObserverBuilder();
            builder.a("s_0");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] objects) {
                    BalanceDetailPresenter presenter = presenterRef.get();
                    if (presenter != null) {
                        // Exactly four arguments are expected, in order: Integer code, Boolean
                        // result, JSONObject data and String error. Any other count throws, and a
                        // null Boolean would fail when unboxed.
                        if (objects.length != 4 || objects == null)
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 BalanceDetailPresenter 的 s_0 状态");
                        presenter.onIncomeDetailCallback((Integer) objects[0], (Boolean) objects[1], (JSONObject) objects[2], (String) objects[3]);
                    }
                }
            });
            stateRecord.a(builder);
        }
    }
}
