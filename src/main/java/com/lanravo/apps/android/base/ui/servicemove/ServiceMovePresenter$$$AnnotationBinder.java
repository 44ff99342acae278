/*
 * Hooks ServiceMovePresenter.onServiceMove to a StateRecord. getStateBinder returns a StateBind.
 * Its bindState casts the target and fills an ObserverBuilder with the id "s_0", several settings
 * and an observer, then passes the builder to the record.
 */
package com.lanravo.apps.android.base.ui.servicemove;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class ServiceMovePresenter$$$AnnotationBinder extends AnnotationBinder<ServiceMovePresenter> {

    @Override
    public IStateBinder<ServiceMovePresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder {

        @Override
        public void bindState(Object object, final StateRecord stateRecord) {
            bindObservers((ServiceMovePresenter) object, stateRecord);
        }

        public void bindObservers(ServiceMovePresenter t, final StateRecord stateRecord) {
            // Held weakly so the record does not keep the presenter alive; once the presenter is
            // collected, notifications are dropped silently.
            final WeakReference<ServiceMovePresenter> ref = new WeakReference<ServiceMovePresenter>(t);
            ObserverBuilder builder;
            builder = new ObserverBuilder();
            builder.a("s_0");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(final Object... p) {
                    ServiceMovePresenter reference = ref.get();
                    if (reference != null) {
                        // Exactly three arguments are expected, in the order Boolean result,
                        // JSONObject data and String message; any other count throws a
                        // RuntimeException that names the presenter and "s_0".
                        if (p.length != 3 || p == null)
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 ServiceMovePresenter 的 s_0 状态");
                        else
                            reference.onServiceMove((Boolean) p[0], (JSONObject) p[1], (String) p[2]);
                    }
                }
            });
            stateRecord.a(builder);
        }
    }
}
