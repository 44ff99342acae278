/*
 * Connects BecomeAgentDialog to a StateRecord in the same way as the bargain binder.
 * getStateBinder returns a StateBind, and its bindState builds an observer that reaches the dialog
 * only through a WeakReference. Each notification with three arguments is passed to
 * onBecomeAgentCallback as a Boolean, a JSONObject and a String. The "s_0" id given to the builder
 * matches the one BecomeAgentDialog sets on its BecomeAgentRequest.
 */
package com.lanravo.apps.android.base.dialog;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class BecomeAgentDialog$$$AnnotationBinder extends AnnotationBinder<BecomeAgentDialog> {

    @Override
    public IStateBinder<BecomeAgentDialog> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder {

        @Override
        public void bindState(Object target, StateRecord state) {
            bindObserver((BecomeAgentDialog) target, state);
        }

        public void bindObserver(BecomeAgentDialog target, StateRecord state) {
            // A weak reference, so a dialog that has been garbage-collected is simply skipped when
            // notified.
            final WeakReference dialogRef = new WeakReference(target);
            final ObserverBuilder builder = new ObserverBuilder();
            builder.a("s_0");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    final BecomeAgentDialog dialog = (BecomeAgentDialog) dialogRef.get();
                    if (dialog != null) {
                        // Any argument count other than three throws a RuntimeException naming
                        // BecomeAgentDialog and state s_0. A null first element fails when it is
                        // unboxed to boolean.
                        if (args.length == 3 && args != null) {
                            dialog.onBecomeAgentCallback((Boolean) args[0], (JSONObject) args[1], (String) args[2]);
                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 BecomeAgentDialog 的 s_0 状态");
                        }
                    }
                }
            });
            state.a(builder);
        }

    }

}
