/*
 * Registers the "s_0" and "gs_14" observers of AliAuthFailureDialog on its state record, in the
 * same way as for AliAuthDialog. getStateBinder returns a StateBind whose bindState calls
 * bindObservers. That method builds one ObserverBuilder per state and attaches a BaseObserver that
 * unpacks the notification parameters into the matching onAliAuth overload: three values for
 * "s_0", one for "gs_14". The observers reach the dialog through a weak reference shared by both.
 */
package com.lanravo.apps.android.base.dialog;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class AliAuthFailureDialog$$$AnnotationBinder extends AnnotationBinder<AliAuthFailureDialog> {
    @Override
    public IStateBinder<AliAuthFailureDialog> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder<AliAuthFailureDialog> {
        @Override
        public void bindState(AliAuthFailureDialog instance, StateRecord stateRecord) {
            bindObservers(instance, stateRecord);
        }

        public void bindObservers(final AliAuthFailureDialog instance, StateRecord unionState) {
            // Because the dialog is held weakly, a notification for a dialog that has already been
            // collected is ignored rather than keeping it alive.
            final WeakReference<AliAuthFailureDialog> dialogRef = new WeakReference<AliAuthFailureDialog>(instance);
            ObserverBuilder stateObserver;
            {
                stateObserver = new ObserverBuilder();
                stateObserver.a("s_0");
                stateObserver.a(false);
                stateObserver.b(2);
                stateObserver.a(0);
                stateObserver.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] params) {
                        AliAuthFailureDialog dialog = dialogRef.get();
                        if (null != dialog) {
                            if (params.length != 3 || null == params) {
                                // The exception names the dialog and the state id, so a wrong
                                // parameter count from a sender can be traced back to this
                                // registration.
                                throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 AliAuthFailureDialog 的 s_0 状态");
                            }
                            // Expects a Boolean, a JSONObject and a String in that order; a null
                            // success value fails when it is unboxed.
                            dialog.onAliAuth((Boolean) params[0], (JSONObject) params[1], (String) params[2]);
                        }
                    }
                });
                unionState.a(stateObserver);
            }
            {
                stateObserver = new ObserverBuilder();
                stateObserver.a("gs_14");
                stateObserver.a(false);
                stateObserver.b(2);
                stateObserver.a(0);
                stateObserver.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] params) {
                        AliAuthFailureDialog dialog = dialogRef.get();
                        if (null != dialog) {
                            if (params.length != 1 || null == params) {
                                // "gs_14" must carry exactly one Boolean, which becomes the
                                // success flag of the single-argument overload.
                                throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 AliAuthFailureDialog 的 gs_14 状态");
                            }
                            dialog.onAliAuth((Boolean) params[0]);
                        }
                    }
                });
                unionState.b(stateObserver);
            }
        }
    }
}
