/*
 * Registers on a StateRecord an observer for state s_0 that forwards each notification to
 * ArrangeBrandPage2.onBrandDataCallback. The page is held only weakly, so once it is collected,
 * notifications are dropped silently.
 */
package com.lanravo.apps.android.base.ui.arrangebrand;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.brand.BrandBean;

import java.lang.ref.WeakReference;

public class ArrangeBrandPage2$$$AnnotationBinder extends AnnotationBinder<ArrangeBrandPage2> {

    @Override
    public IStateBinder<ArrangeBrandPage2> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder {
        @Override
        public void bindState(Object who, StateRecord stateRecord) {
            ArrangeBrandPage2 object = (ArrangeBrandPage2) who;
            bindObserver(object, stateRecord);
        }

        public void bindObserver(ArrangeBrandPage2 object, StateRecord stateRecord) {
            // The weak reference keeps the registered observer from holding the page alive.
            final WeakReference reference = new WeakReference<>(object);
            final ObserverBuilder builder;
            final String stateName;
            final int idx;

            // This is the same state id that ArrangeBrandMethod sets on its request.
            stateName = "s_0";
            builder = new ObserverBuilder();
            builder.a(stateName);
            builder.a(false);
            builder.b(2);
            idx = 0;
            builder.a(idx);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] objects) {
                    Object obj = reference.get();
                    if (obj != null) {
                        // Exactly three values are required, in the order Boolean success,
                        // BrandBean brand, String message; any other count throws, and a value of
                        // another type fails the casts below.
                        if (objects.length != 3 || objects == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ," + "定位于 ArrangeBrandPage2 的 s_0 状态");
                        }
                        ((ArrangeBrandPage2) obj).onBrandDataCallback((Boolean) objects[0], (BrandBean) objects[1], (String) objects[2]);
                    }
                }
            });
            stateRecord.a(builder);
        }
    }
}
