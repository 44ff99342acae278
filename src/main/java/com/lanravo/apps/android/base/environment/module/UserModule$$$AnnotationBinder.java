/*
 * Connects UserModule's observer methods to state ids in a StateRecord. bindState casts the
 * target, then bindObservers builds one ObserverBuilder per id and hands each to the record: s_1
 * goes to onInitActionCallback, s_0 to onIncomeInitCallback and s_2 to handleResult. Each observer
 * reaches the module only through a shared WeakReference. It checks that exactly the expected
 * number of parameters arrived, then casts them in order and calls the module method.
 */
package com.lanravo.apps.android.base.environment.module;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class UserModule$$$AnnotationBinder extends AnnotationBinder<UserModule> {

    @Override
    public IStateBinder<UserModule> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder {

        @Override
        public void bindState(Object x, StateRecord stateRecord) {
            // Any object that is not a UserModule fails here with a ClassCastException before any
            // observer is built.
            UserModule userModule = (UserModule) x;
            bindObservers(userModule, stateRecord);
        }

        public void bindObservers(final UserModule userModule, StateRecord stateRecord) {

            // All three observers share this weak reference, so registering them does not keep the
            // module reachable; once the module is collected, each notify does nothing.
            final WeakReference<UserModule> WEAK_MODULE_REFERENCE = new WeakReference<>(userModule);

            ObserverBuilder onInitActionCallback = new ObserverBuilder();

            onInitActionCallback.a("s_1");

            onInitActionCallback.a(false);

            onInitActionCallback.b(2);

            onInitActionCallback.a(1);

            onInitActionCallback.a(new BaseObserver() {

                @Override
                public void notify(Object[] params) {

                    // Read once per notification. A null here means the module is gone, and the
                    // notification is dropped silently without checking any parameters.
                    UserModule module = WEAK_MODULE_REFERENCE.get();

                    if (module != null) {

                        // Parameters are matched by position: index 0 is the ResultBundle, 1 the
                        // success flag (unboxed into the module's boolean), 2 the JSON response
                        // and 3 a description. Any other count throws instead of calling the
                        // module.
                        if (params.length == 4 && params != null) {

                            module.onInitActionCallback((UserModule.ResultBundle) params[0], (java.lang.Boolean) params[1], (JSONObject) params[2], (java.lang.String) params[3]);

                        } else {

                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 UserModule 的 s_1 状态");
                        }
                    }
                }
            });

            stateRecord.a(onInitActionCallback);

            ObserverBuilder onIncomeInitCallback = new ObserverBuilder();

            onIncomeInitCallback.a("s_0");

            onIncomeInitCallback.a(false);

            onIncomeInitCallback.b(2);

            onIncomeInitCallback.a(1);

            onIncomeInitCallback.a(new BaseObserver() {

                @Override
                public void notify(Object[] params) {

                    UserModule module = WEAK_MODULE_REFERENCE.get();

                    if (module != null) {

                        if (params.length == 4 && params != null) {

                            module.onIncomeInitCallback((UserModule.ResultBundle) params[0], (java.lang.Boolean) params[1], (JSONObject) params[2], (java.lang.String) params[3]);

                        } else {

                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 UserModule 的 s_0 状态");
                        }
                    }
                }
            });

            stateRecord.a(onIncomeInitCallback);

            ObserverBuilder handleResult = new ObserverBuilder();

            handleResult.a("s_2");

            handleResult.a(false);

            handleResult.b(2);

            // This builder is the only one of the three given 0 rather than 1 in this call.
            handleResult.a(0);

            // Unlike the two reply observers, this one expects a single ResultBundle, matching
            // what UserModule.dispatchResult passes along with the s_2 id.
            handleResult.a(new BaseObserver() {

                @Override
                public void notify(Object[] params) {

                    UserModule module = WEAK_MODULE_REFERENCE.get();

                    if (module != null) {

                        if (params.length == 1 && params != null) {

                            module.handleResult((UserModule.ResultBundle) params[0]);

                        } else {

                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 UserModule 的 s_2 状态");
                        }
                    }
                }
            });

            stateRecord.a(handleResult);

        }
    }
}
