/*
 * Hooks SettingMethod.onAliAuthCallback to a StateRecord. bindState casts the target and fills an
 * ObserverBuilder with the id "s_3" (the id releaseAuthor also sets on its request) and an
 * observer, then passes the builder to the record.
 */
package com.lanravo.apps.android.base.ui.setting;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class SettingMethod$$$AnnotationBinder extends AnnotationBinder<SettingMethod> {

    @Override
    public IStateBinder<SettingMethod> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder {

        @Override
        public void bindState(Object object, final StateRecord stateRecord) {
            bindObservers((SettingMethod) object, stateRecord);
        }

        public void bindObservers(SettingMethod t, final StateRecord stateRecord) {
            // Only a weak reference is kept, so once SettingMethod is collected each notification
            // does nothing.
            final WeakReference<SettingMethod> ref = new WeakReference<SettingMethod>(t);
            ObserverBuilder builder;
            builder = new ObserverBuilder();
            builder.a("s_3");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(final Object... p) {
                    SettingMethod reference = ref.get();
                    if (reference != null) {
                        // The arguments must be Boolean, JSONObject and String, three in all; any
                        // other count throws a RuntimeException that names SettingMethod and
                        // "s_3".
                        if (p.length != 3 || p == null)
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 SettingMethod 的 s_3 状态");
                        else
                            reference.onAliAuthCallback((Boolean) p[0], (JSONObject) p[1], (String) p[2]);
                    }
                }
            });
            stateRecord.a(builder);
        }
    }
}
