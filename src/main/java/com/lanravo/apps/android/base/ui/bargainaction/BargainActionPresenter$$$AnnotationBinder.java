/*
 * Wires BargainActionPresenter into a StateRecord. bindState builds one observer and registers it
 * on the record. That observer forwards three-element argument arrays to onBargainDetailCallback
 * as a Boolean, a JSONObject and a String.
 */
package com.lanravo.apps.android.base.ui.bargainaction;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class BargainActionPresenter$$$AnnotationBinder extends AnnotationBinder<BargainActionPresenter> {
    @Override
    public IStateBinder<BargainActionPresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder<BargainActionPresenter> {

        @Override
        public void bindState(BargainActionPresenter bindObject, final StateRecord bindStateRecord) {
            bindObserver(bindObject, bindStateRecord);
        }

        public void bindObserver(final BargainActionPresenter bindObject, final StateRecord bindStateRecord) {
            // The weak reference lets the presenter be collected while the record still holds the
            // observer; after that, notifications are silently dropped.
            final WeakReference<BargainActionPresenter> presenterRef = new WeakReference<>(bindObject);
            ObserverBuilder builder = new ObserverBuilder();
            builder.a("s_0");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    BargainActionPresenter presenter = presenterRef.get();
                    if (presenter != null) {
                        // Any other argument count throws, so whoever fires this state must pass
                        // exactly the success flag, the data and the cause, in that order.
                        if (args.length == 3 && args != null) {
                            // A null in args[0] fails when it is unboxed to the boolean parameter.
                            presenter.onBargainDetailCallback((Boolean) args[0], (com.alibaba.fastjson.JSONObject) args[1],(java.lang.String) args[2]);
                        }else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 BargainActionPresenter 的 s_0 状态");
                        }
                    }
                }
            });
            bindStateRecord.a(builder);
        }
    }
}
