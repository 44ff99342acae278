/*
 * Connects a SysInitModule to a StateRecord by registering four observers, for the state ids "s_0"
 * to "s_3", each of which unpacks a positional Object[] and forwards it to one module callback.
 * getStateBinder hands the framework a StateBind whose bindState casts the target and calls
 * bindObservers. The observers reach the module only through a shared WeakReference, so a
 * notification that arrives after the module is collected is dropped instead of keeping the module
 * alive. Each observer checks the argument count first and throws a RuntimeException naming its
 * state when the count differs.
 */
package com.lanravo.apps.android.base.environment.module;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class SysInitModule$$$AnnotationBinder
        extends AnnotationBinder<SysInitModule> {

    @Override
    public IStateBinder<SysInitModule> getStateBinder() {
        return new StateBind();
    }

    /**
     * Implements the raw IStateBinder, so bindState receives an Object and casts it; passing
     * anything but a SysInitModule fails with ClassCastException.
     */
    private static class StateBind implements IStateBinder {

        @Override
        public void bindState(Object obj, StateRecord record) {
            bindObservers((SysInitModule) obj, record);
        }

        public void bindObservers(final SysInitModule instance,
                StateRecord stateRecord) {
            // One weak reference is shared by all four observers; none of them captures the strong
            // instance parameter.
            final WeakReference<SysInitModule> moduleRef = new WeakReference<>(instance);
            ObserverBuilder s1ObserverBuilder = new ObserverBuilder();
            s1ObserverBuilder.a("s_1");
            s1ObserverBuilder.a(false);
            s1ObserverBuilder.b(0x2);
            s1ObserverBuilder.a(0x1);
            BaseObserver s1Observer = new BaseObserver() {
                @Override
                public void notify(Object[] objects) {
                    SysInitModule inst = moduleRef.get();
                    if (inst != null) {
                        // Guards the positional unpacking below, so a wrong-length array fails
                        // here with a message naming the state rather than with an index error.
                        if (objects.length != 4 || objects == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 SysInitModule 的 s_1 状态");
                        }
                        // Positions are fixed: slot 0 is the ResultBundle, 1 the success flag, 2
                        // the JSON body and 3 the message. The Boolean is unboxed for a boolean
                        // parameter, so a null there throws NullPointerException, and a wrong
                        // element type throws ClassCastException.
                        inst.onBrandURLCallback((SysInitModule.ResultBundle) objects[0], (Boolean) objects[1], (JSONObject) objects[2], (String) objects[3]);
                    }
                }
            };
            s1ObserverBuilder.a(s1Observer);
            stateRecord.a(s1ObserverBuilder);

            ObserverBuilder s0ObserverBuilder = new ObserverBuilder();
            s0ObserverBuilder.a("s_0");
            s0ObserverBuilder.a(false);
            s0ObserverBuilder.b(0x2);
            s0ObserverBuilder.a(0x1);
            BaseObserver s0Observer = new BaseObserver() {
                @Override
                public void notify(Object[] objects) {
                    SysInitModule inst = moduleRef.get();
                    if (inst != null) {
                        if (objects.length != 4 || objects == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 SysInitModule 的 s_0 状态");
                        }
                        // Same four-slot layout as "s_1", routed to onSysInitCallback.
                        inst.onSysInitCallback((SysInitModule.ResultBundle) objects[0], (Boolean) objects[1], (JSONObject) objects[2], (String) objects[3]);
                    }
                }
            };
            s0ObserverBuilder.a(s0Observer);
            stateRecord.a(s0ObserverBuilder);

            ObserverBuilder s3ObserverBuilder = new ObserverBuilder();
            s3ObserverBuilder.a("s_3");
            s3ObserverBuilder.a(false);
            s3ObserverBuilder.b(0x2);
            s3ObserverBuilder.a(0x0);
            BaseObserver s3Observer = new BaseObserver() {
                @Override
                public void notify(Object[] objects) {
                    SysInitModule inst = moduleRef.get();
                    if (inst != null) {
                        if (objects.length != 2 || objects == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 2 ,定位于 SysInitModule 的 s_3 状态");
                        }
                        // "s_3" carries only two slots, the state code as an Integer and the
                        // bundle, matching onHandleResultCallback(int, ResultBundle).
                        inst.onHandleResultCallback((Integer) objects[0], (SysInitModule.ResultBundle) objects[1]);
                    }
                }
            };
            s3ObserverBuilder.a(s3Observer);
            stateRecord.a(s3ObserverBuilder);

            ObserverBuilder s2ObserverBuilder = new ObserverBuilder();
            s2ObserverBuilder.a("s_2");
            s2ObserverBuilder.a(false);
            s2ObserverBuilder.b(0x2);
            s2ObserverBuilder.a(0x0);
            BaseObserver s2Observer = new BaseObserver() {
                @Override
                public void notify(Object[] objects) {
                    SysInitModule inst = moduleRef.get();
                    if (inst != null) {
                        if (objects.length != 4 || objects == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 SysInitModule 的 s_2 状态");
                        }
                        // "s_2" differs from "s_0" and "s_1" only in slot 0, which must be a
                        // CategoryResultBundle.
                        inst.onCategoryDataCallback((SysInitModule.CategoryResultBundle) objects[0], (Boolean) objects[1], (JSONObject) objects[2], (String) objects[3]);
                    }
                }
            };
            s2ObserverBuilder.a(s2Observer);
            stateRecord.a(s2ObserverBuilder);
        }
    }
}
