/*
 * Registers LoginPresenter's ten observer callbacks with a StateRecord, so that a state emission
 * ends up as a typed call on the presenter. getStateBinder hands out a StateBind, and its
 * bindState casts the target and builds one ObserverBuilder per callback. Each observer reaches
 * the presenter only through one shared WeakReference, so a notification that arrives after the
 * presenter is gone returns silently. On notification, an observer checks the argument count,
 * casts each array element in order to the callback's parameter type, and invokes the matching
 * presenter method. The first four builders are passed to record.b and the remaining six to
 * record.a.
 */
package com.lanravo.apps.android.base.ui.login;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

/**
 * Concrete binder for LoginPresenter; its only job is to supply the StateBind that performs the
 * registrations.
 */
public class LoginPresenter$$$AnnotationBinder extends AnnotationBinder<LoginPresenter> {


    @Override
    public AnnotationBinder.IStateBinder<LoginPresenter> getStateBinder() {
        // StateBind has no fields, so a fresh instance per call behaves the same as a shared one.
        return new StateBind();
    }

    /**
     * Implements the raw IStateBinder, so bindState receives Object and casts it; a target that is
     * not a LoginPresenter throws ClassCastException before anything is registered.
     */
    private static class StateBind implements AnnotationBinder.IStateBinder {

        @Override
        public void bindState(Object target, StateRecord record) {
            bindObservers((LoginPresenter)target, record);
        }

        public void bindObservers(final LoginPresenter target, StateRecord record) {
            // One weak reference is shared by all ten observers, and they never use the final
            // target parameter, so the registered observers do not hold the presenter strongly.
            final WeakReference<LoginPresenter> presenterRef = new WeakReference<LoginPresenter>(target);

            {
                // Each braced block builds and hands over its own builder, so the ten
                // registrations are independent and share no builder settings.
                ObserverBuilder observerBuilder = new ObserverBuilder();

                observerBuilder.a("");
                observerBuilder.a(false);
                observerBuilder.b(2);
                // The leading builder calls are the same in every block; only this last int
                // varies, 0 here and 1 in exactly the five blocks whose callback takes four
                // arguments.
                observerBuilder.a(0);

                observerBuilder.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] params) {
                        // If the presenter has already been collected, the notification is dropped
                        // without error, before the arguments are checked.
                        LoginPresenter target = presenterRef.get();
                        if (target == null) {
                            return;
                        }
                        // An array whose length is not exactly two is rejected with a
                        // RuntimeException; its message names the expected length and the gs_4
                        // state, which points to the mismatched emitter.
                        if (params.length != 2 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 2 ,定位于 LoginPresenter 的 gs_4 状态");
                        }

                        // Both elements are cast to Integer and unboxed into onSysInitCallback's
                        // int parameters, so a null element throws NullPointerException and a
                        // non-Integer element throws ClassCastException.
                        target.onSysInitCallback((java.lang.Integer) params[0], (java.lang.Integer) params[1]);
                    }
                });

                record.b(observerBuilder);
            }
            {
                ObserverBuilder observerBuilder = new ObserverBuilder();

                observerBuilder.a("");
                observerBuilder.a(false);
                observerBuilder.b(2);
                observerBuilder.a(0);

                observerBuilder.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] params) {
                        LoginPresenter target = presenterRef.get();
                        if (target == null) {
                            return;
                        }
                        // Same guard with one expected element; the gs_5 name in the message tells
                        // it apart from gs_6, the other one-argument state.
                        if (params.length != 1 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 LoginPresenter 的 gs_5 状态");
                        }

                        // The single Boolean is unboxed into onIncomeInitCallback's boolean, so
                        // emitting null here throws NullPointerException during unboxing.
                        target.onIncomeInitCallback((java.lang.Boolean) params[0]);
                    }
                });

                record.b(observerBuilder);
            }
            {
                ObserverBuilder observerBuilder = new ObserverBuilder();

                observerBuilder.a("");
                observerBuilder.a(false);
                observerBuilder.b(2);
                observerBuilder.a(0);

                observerBuilder.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] params) {
                        LoginPresenter target = presenterRef.get();
                        if (target == null) {
                            return;
                        }
                        if (params.length != 1 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 LoginPresenter 的 gs_6 状态");
                        }

                        // The single String is forwarded unchanged to onWxAuthSuccessCallback,
                        // which starts the login chain.
                        target.onWxAuthSuccessCallback((java.lang.String) params[0]);
                    }
                });

                record.b(observerBuilder);
            }
            {
                ObserverBuilder observerBuilder = new ObserverBuilder();

                observerBuilder.a("");
                observerBuilder.a(false);
                observerBuilder.b(2);
                observerBuilder.a(0);

                observerBuilder.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] params) {
                        LoginPresenter target = presenterRef.get();
                        if (target == null) {
                            return;
                        }
                        if (params.length != 0 || params == null) {
                            // Zero arguments are expected, so any non-empty array is rejected and
                            // this state must be emitted with no arguments.
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 0 ,定位于 LoginPresenter 的 gs_7 状态");
                        }

                        // There is nothing to cast; the presenter only reports the failure.
                        target.onWxAuthFailureCallback();
                    }
                });

                record.b(observerBuilder);
            }
            {
                ObserverBuilder observerBuilder = new ObserverBuilder();

                observerBuilder.a("");
                observerBuilder.a(false);
                observerBuilder.b(2);
                observerBuilder.a(1);

                observerBuilder.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] params) {
                        LoginPresenter target = presenterRef.get();
                        if (target == null) {
                            return;
                        }
                        if (params.length != 4 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 LoginPresenter 的 s_1 状态");
                        }

                        // Arguments are positional: bundle, success flag, response JSON and an
                        // extra string. The Boolean is unboxed, so a null in slot 1 fails before
                        // the presenter runs.
                        target.onWxAccessTokenCallback((com.lanravo.apps.android.base.ui.login.ResultBundle) params[0], (java.lang.Boolean) params[1], (com.alibaba.fastjson.JSONObject) params[2], (java.lang.String) params[3]);
                    }
                });

                // From this block on, builders go to record.a instead of record.b, which the first
                // four blocks used.
                record.a(observerBuilder);
            }
            {
                ObserverBuilder observerBuilder = new ObserverBuilder();

                observerBuilder.a("");
                observerBuilder.a(false);
                observerBuilder.b(2);
                observerBuilder.a(0);

                observerBuilder.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] params) {
                        LoginPresenter target = presenterRef.get();
                        if (target == null) {
                            return;
                        }
                        if (params.length != 2 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 2 ,定位于 LoginPresenter 的 s_0 状态");
                        }

                        // This two-argument form carries the bundle and the overall outcome flag
                        // into onWxLoginResult.
                        target.onWxLoginResult((com.lanravo.apps.android.base.ui.login.ResultBundle) params[0], (java.lang.Boolean) params[1]);
                    }
                });

                record.a(observerBuilder);
            }
            {
                ObserverBuilder observerBuilder = new ObserverBuilder();

                observerBuilder.a("");
                observerBuilder.a(false);
                observerBuilder.b(2);
                observerBuilder.a(1);

                observerBuilder.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] params) {
                        LoginPresenter target = presenterRef.get();
                        if (target == null) {
                            return;
                        }
                        if (params.length != 4 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 LoginPresenter 的 s_3 状态");
                        }

                        // Same four-slot layout as s_1, routed to onCheckUnionIdCallback.
                        target.onCheckUnionIdCallback((com.lanravo.apps.android.base.ui.login.ResultBundle) params[0], (java.lang.Boolean) params[1], (com.alibaba.fastjson.JSONObject) params[2], (java.lang.String) params[3]);
                    }
                });

                record.a(observerBuilder);
            }
            {
                ObserverBuilder observerBuilder = new ObserverBuilder();

                observerBuilder.a("");
                observerBuilder.a(false);
                observerBuilder.b(2);
                observerBuilder.a(1);

                observerBuilder.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] params) {
                        LoginPresenter target = presenterRef.get();
                        if (target == null) {
                            return;
                        }
                        if (params.length != 4 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 LoginPresenter 的 s_2 状态");
                        }

                        // Same four-slot layout, routed to onWxUserInfoCallback.
                        target.onWxUserInfoCallback((com.lanravo.apps.android.base.ui.login.ResultBundle) params[0], (java.lang.Boolean) params[1], (com.alibaba.fastjson.JSONObject) params[2], (java.lang.String) params[3]);
                    }
                });

                record.a(observerBuilder);
            }
            {
                ObserverBuilder observerBuilder = new ObserverBuilder();

                observerBuilder.a("");
                observerBuilder.a(false);
                observerBuilder.b(2);
                observerBuilder.a(1);

                observerBuilder.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] params) {
                        LoginPresenter target = presenterRef.get();
                        if (target == null) {
                            return;
                        }
                        if (params.length != 4 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 LoginPresenter 的 s_5 状态");
                        }

                        // Same layout again, routed to onBindUserInfoCallback.
                        target.onBindUserInfoCallback((com.lanravo.apps.android.base.ui.login.ResultBundle) params[0], (java.lang.Boolean) params[1], (com.alibaba.fastjson.JSONObject) params[2], (java.lang.String) params[3]);
                    }
                });

                record.a(observerBuilder);
            }
            {
                ObserverBuilder observerBuilder = new ObserverBuilder();

                observerBuilder.a("");
                observerBuilder.a(false);
                observerBuilder.b(2);
                observerBuilder.a(1);

                observerBuilder.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] params) {
                        LoginPresenter target = presenterRef.get();
                        if (target == null) {
                            return;
                        }
                        if (params.length != 4 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 LoginPresenter 的 s_4 状态");
                        }

                        // Same layout, routed to onGetCollectDataCallback; the presenter completes
                        // its task even when the flag is false.
                        target.onGetCollectDataCallback((com.lanravo.apps.android.base.ui.login.ResultBundle) params[0], (java.lang.Boolean) params[1], (com.alibaba.fastjson.JSONObject) params[2], (java.lang.String) params[3]);
                    }
                });

                record.a(observerBuilder);
            }

        }
    }
}
