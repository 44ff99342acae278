/*
 * Connects BargainDialog to a StateRecord. getStateBinder returns a StateBind, and its bindState
 * casts the target and builds an observer that reaches the dialog only through a WeakReference.
 * When the observer is notified with three arguments, it passes them to onBargainCallback as a
 * Boolean success flag, a fastjson JSONObject and a String error message. The "s_0" string given
 * to the builder is the same state id that BargainDialog sets on its DoBargainRequest.
 */
package com.lanravo.apps.android.base.dialog;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class BargainDialog$$$AnnotationBinder extends AnnotationBinder<BargainDialog> {

    @Override
    public IStateBinder<BargainDialog> getStateBinder() {
        return new com.lanravo.apps.android.base.dialog.BargainDialog$$$AnnotationBinder.StateBind();
    }

    private static class StateBind implements IStateBinder {

        @Override
        public void bindState(Object target, StateRecord state) {
            bindObserver((BargainDialog)target, state);
        }

        public void bindObserver(BargainDialog target, StateRecord state) {
            // The weak reference keeps the observer from holding the dialog in memory. Once the
            // dialog is collected, get() returns null and notify does nothing.
            final WeakReference dialogRef = new WeakReference(target);
            ObserverBuilder builder = new ObserverBuilder();
            builder.a("s_0");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {

                @Override
                public void notify(Object[] args) {
                    BargainDialog dialog = (BargainDialog) dialogRef.get();
                    if(dialog != null) {
                        // Exactly three arguments are required, and any other count throws with a
                        // message naming BargainDialog and state s_0. The casts expect the order
                        // Boolean, JSONObject, String, and a null first element fails when it is
                        // unboxed to boolean.
                        if(args.length == 3 && args != null) {
                            dialog.onBargainCallback((Boolean) args[0], (JSONObject) args[1], (String) args[2]);
                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 BargainDialog 的 s_0 状态");
                        }
                    }
                }

            });
            state.a(builder);
        }

    }

}
