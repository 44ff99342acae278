/*
 * Registers two observers on the dialog's state record so that framework notifications reach the
 * dialog's two onAliAuth overloads. getStateBinder returns a StateBind, whose bindState passes
 * straight to bindObservers. Each block there fills a new ObserverBuilder with a state id, fixed
 * settings and a BaseObserver, then hands it to the record. The "s_0" observer unpacks three
 * parameters into the three-argument onAliAuth, and the "gs_14" observer unpacks one into the
 * single-argument overload.
 */
package com.lanravo.apps.android.base.dialog;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class AliAuthDialog$$$AnnotationBinder extends AnnotationBinder<AliAuthDialog> {
    @Override
    public IStateBinder<AliAuthDialog> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder<AliAuthDialog> {
        @Override
        public void bindState(AliAuthDialog instance, StateRecord stateRecord) {
            bindObservers(instance, stateRecord);
        }

        public void bindObservers(final AliAuthDialog instance, StateRecord unionState) {
            // Both observers hold the dialog only weakly, so the registrations do not keep it
            // reachable; once it has been collected, notify drops the notification without error.
            final WeakReference<AliAuthDialog> dialogRef = new WeakReference<AliAuthDialog>(instance);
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
                        AliAuthDialog dialog = dialogRef.get();
                        if (null != dialog) {
                            if (params.length != 3 || null == params) {
                                // A parameter count other than three stops the notification with
                                // an exception that names the dialog and the state id, before any
                                // cast or index runs.
                                throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 AliAuthDialog 的 s_0 状态");
                            }
                            // The casts expect a Boolean, a JSONObject and a String in that order;
                            // a null first element fails when it is unboxed to boolean.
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
                        AliAuthDialog dialog = dialogRef.get();
                        if (null != dialog) {
                            if (params.length != 1 || null == params) {
                                // The "gs_14" notification must carry exactly one element, a
                                // Boolean, which becomes the success flag.
                                throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 AliAuthDialog 的 gs_14 状态");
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
