/*
 * Registers one observer for PullNewDialog on a StateRecord, through which a single Boolean
 * argument reaches the dialog's onLoadPicCallback. The observer holds the dialog only weakly, so
 * once the dialog is collected, a notification does nothing.
 */
package com.lanravo.apps.android.base.dialog;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class PullNewDialog$$$AnnotationBinder extends AnnotationBinder<PullNewDialog> {
    @Override
    public IStateBinder<PullNewDialog> getStateBinder() {
        // Returns a new binder on each call; the binder keeps no state of its own.
        return new StateBind();
    }

    private static class StateBind implements IStateBinder<PullNewDialog> {
        @Override
        public void bindState(PullNewDialog pullNewDialog, StateRecord stateRecord) {
            bindObserver(pullNewDialog, stateRecord);
        }

        public void bindObserver(final PullNewDialog pullNewDialog, StateRecord stateRecord) {
            // The weak reference keeps the registered observer from holding the dialog in memory
            // after the dialog is gone.
            final WeakReference weakReference = new WeakReference(pullNewDialog);

            ObserverBuilder builder = new ObserverBuilder();
            builder.a("");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] objects) {
                    PullNewDialog pullNewDialog = (PullNewDialog) weakReference.get();
                    if (null != pullNewDialog)
                        if (objects.length != 1 || null == objects) {
                            // Any argument count other than exactly one raises this exception; its
                            // message names the PullNewDialog state being activated.
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 PullNewDialog 的 s_0 状态");
                        } else {
                            // The single argument is cast to Boolean and unboxed for the primitive
                            // parameter.
                            pullNewDialog.onLoadPicCallback((Boolean) objects[0]);
                        }
                }
            });
            stateRecord.a(builder);
        }
    }
}
