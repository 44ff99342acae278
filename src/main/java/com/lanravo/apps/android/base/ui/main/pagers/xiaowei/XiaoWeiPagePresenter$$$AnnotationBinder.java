/*
 * Registers on a StateRecord an observer for state "s_0" that passes each notification to
 * XiaoWeiPagePresenter.onPageCallback. The presenter is reached through a WeakReference, so the
 * registration does not keep it alive. Once the presenter has been collected, notifications are
 * ignored.
 */
package com.lanravo.apps.android.base.ui.main.pagers.xiaowei;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class XiaoWeiPagePresenter$$$AnnotationBinder extends AnnotationBinder<XiaoWeiPagePresenter> {

    @Override
    public IStateBinder<XiaoWeiPagePresenter> getStateBinder() {
        return new StateBind();
    }

    static private class StateBind implements IStateBinder {

        @Override
        public void bindState(Object t, StateRecord r) {
            XiaoWeiPagePresenter target = (XiaoWeiPagePresenter) t;
            bindObservers(target, r);
        }

        public void bindObservers(XiaoWeiPagePresenter t, StateRecord s) {
            // The weak reference lets the presenter be collected even while the state record still
            // holds this observer.
            final WeakReference<XiaoWeiPagePresenter> presenterRef = new WeakReference<>(t);
            ObserverBuilder builder = new ObserverBuilder();
            builder.a("s_0");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] params) {
                    XiaoWeiPagePresenter p = null;
                    if ((p = presenterRef.get()) != null) {
                        // Exactly four parameters are expected, in order: page number, success
                        // flag, JSON result and tag string. Any other length throws a
                        // RuntimeException.
                        if (params.length == 4 && params != null) {
                            p.onPageCallback((Integer) params[0], (Boolean) params[1], (JSONObject) params[2], (String) params[3]);
                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 XiaoWeiPagePresenter 的 s_0 状态");
                        }
                    }
                }
            });
            s.a(builder);
        }
    }
}
