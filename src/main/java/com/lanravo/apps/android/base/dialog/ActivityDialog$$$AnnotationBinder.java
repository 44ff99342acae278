/*
 * Connects ActivityDialog to the state framework. getStateBinder returns a StateBind, whose
 * bindState casts the target, builds an ObserverBuilder carrying a BaseObserver, and passes it to
 * the StateRecord. When notified, the observer forwards its single boolean to onLoadPicCallback.
 */
package com.lanravo.apps.android.base.dialog;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class ActivityDialog$$$AnnotationBinder extends AnnotationBinder<ActivityDialog> {
    private static class StateBind implements AnnotationBinder.IStateBinder {
        @Override
        @SuppressWarnings("unchecked")
        public void bindState(Object bindTarget, final StateRecord stateRecord) {
            // Throws ClassCastException unless the target is an ActivityDialog.
            ActivityDialog target = (ActivityDialog) bindTarget;
            bindObserver(target, stateRecord);
        }

        @SuppressWarnings("unchecked")
        public void bindObserver(final ActivityDialog target, final StateRecord stateRecord) {
            // The observer reaches the dialog only through this WeakReference, so a pending
            // notification does not keep a dismissed dialog alive, and one arriving after
            // collection is ignored.
            final WeakReference<ActivityDialog> weakTarget = new WeakReference<>(target);
            ObserverBuilder builder = new ObserverBuilder();
            builder.a("");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                        @Override
                        public void notify(Object[] data) {
                            ActivityDialog target = weakTarget.get();
                            if (target != null) {
                                // Any array length other than one is rejected with a
                                // RuntimeException.
                                if (data.length != 1 || data == null) {
                                    throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 ActivityDialog 的 s_0 状态");
                                }
                                // The element must be a Boolean; unboxing a null or any other type
                                // throws.
                                target.onLoadPicCallback(
                                        (boolean) data[0]  //s_0
                                );
                            }
                        }
                    });
            stateRecord.a(builder);
        }
    }

    @Override
    public AnnotationBinder.IStateBinder<ActivityDialog> getStateBinder() {
        return new StateBind();
    }
}
