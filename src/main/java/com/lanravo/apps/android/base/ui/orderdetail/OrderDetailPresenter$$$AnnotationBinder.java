/*
 * Connects OrderDetailPresenter's observer callbacks to a StateRecord. getStateBinder hands out a
 * StateBind, and its bindState casts the source to the presenter and registers one observer per
 * state id. Each observer checks the length of the Object[] it is notified with, casts each slot
 * in order and calls the matching presenter method: s_0 goes to onAwardDetailCallback, s_1 to
 * onRemoveOrderCallback, s_2 to onOrderPrivateCallback, s_3 to onChangeOrderPrivateCallback and
 * s_4 to onMatchOrderCallback. All five observers share one weak reference to the presenter.
 */
package com.lanravo.apps.android.base.ui.orderdetail;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class OrderDetailPresenter$$$AnnotationBinder extends AnnotationBinder<OrderDetailPresenter> {
    
    @Override
    public IStateBinder<OrderDetailPresenter> getStateBinder() {
        // A fresh binder is returned on every call; StateBind has no fields, so its instances are
        // interchangeable.
        return new StateBind();
    }
        
    private static class StateBind implements IStateBinder {
        
        @Override
        public void bindState(Object source,StateRecord state) {
            bindObservers((OrderDetailPresenter)source,state);
        }
        
        /**
         * All five blocks have the same shape and differ only in the state id, the expected
         * argument count and the target method, so adding a callback means adding a block with its
         * own id and argument order.
         */
        public void bindObservers(OrderDetailPresenter obj,StateRecord stateRecord) {

            // Observers reach the presenter only through this weak reference, so registering them
            // does not keep the presenter alive; once it is collected, the null check in each
            // observer drops notifications silently.
            final WeakReference<OrderDetailPresenter> ref = new WeakReference<>(obj);

            {
                ObserverBuilder observerBuilder1 = new ObserverBuilder();
                observerBuilder1.a("s_1");
                observerBuilder1.a(false);
                observerBuilder1.b(2);
                observerBuilder1.a(0);
                observerBuilder1.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] objs) {
                        OrderDetailPresenter obj = ref.get();
                        if (obj != null) {            
                            // Arguments must arrive in exactly this count; a mismatch throws with
                            // a message naming the expected length and the state id, while a wrong
                            // element type surfaces as a ClassCastException from the casts below.
                            if (objs.length != 4 || objs == null) {
                                throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 OrderDetailPresenter 的 s_1 状态");
                            }
                            // Slot 0 is the removed order, slot 1 the success flag, slot 2 is
                            // passed through as a raw Object and slot 3 is the error message; a
                            // null in slot 1 fails when unboxed into the primitive boolean
                            // parameter.
                            obj.onRemoveOrderCallback((com.lanravo.apps.android.base.ui.orderdetail.OrderDetailData)objs[0],(java.lang.Boolean)objs[1],objs[2],(java.lang.String)objs[3]);
                        }
                    }
                });
                stateRecord.a(observerBuilder1);
            }

            {
                ObserverBuilder observerBuilder2 = new ObserverBuilder();
                observerBuilder2.a("s_0");
                observerBuilder2.a(false);
                observerBuilder2.b(2);
                observerBuilder2.a(0);
                observerBuilder2.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] objs) {
                        OrderDetailPresenter obj = ref.get();
                        if (obj != null) {            
                            if (objs.length != 4 || objs == null) {
                                throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 OrderDetailPresenter 的 s_0 状态");
                            }
                            // The Integer in slot 0 is unboxed into the int request code that the
                            // presenter decodes with its SyncCode, so it must not be null.
                            obj.onAwardDetailCallback((java.lang.Integer)objs[0],(java.lang.Boolean)objs[1],(com.alibaba.fastjson.JSONObject)objs[2],(java.lang.String)objs[3]);
                        }
                    }
                });
                stateRecord.a(observerBuilder2);
            }

            {
                ObserverBuilder observerBuilder3 = new ObserverBuilder();
                observerBuilder3.a("s_3");
                observerBuilder3.a(false);
                observerBuilder3.b(2);
                observerBuilder3.a(0);
                observerBuilder3.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] objs) {
                        OrderDetailPresenter obj = ref.get();
                        if (obj != null) {            
                            if (objs.length != 3 || objs == null) {
                                throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 OrderDetailPresenter 的 s_3 状态");
                            }
                            // Only three arguments here: the success flag, the new visibility
                            // state (kept as Boolean, so it may be null) and the error message.
                            obj.onChangeOrderPrivateCallback((java.lang.Boolean)objs[0],(java.lang.Boolean)objs[1],(java.lang.String)objs[2]);
                        }
                    }
                });
                stateRecord.a(observerBuilder3);
            }

            {
                ObserverBuilder observerBuilder4 = new ObserverBuilder();
                observerBuilder4.a("s_2");
                observerBuilder4.a(false);
                observerBuilder4.b(2);
                observerBuilder4.a(0);
                observerBuilder4.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] objs) {
                        OrderDetailPresenter obj = ref.get();
                        if (obj != null) {            
                            if (objs.length != 3 || objs == null) {
                                throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 OrderDetailPresenter 的 s_2 状态");
                            }
                            obj.onOrderPrivateCallback((java.lang.Boolean)objs[0],(com.alibaba.fastjson.JSONObject)objs[1],(java.lang.String)objs[2]);
                        }
                    }
                });
                stateRecord.a(observerBuilder4);
            }

            {
                ObserverBuilder observerBuilder5 = new ObserverBuilder();
                observerBuilder5.a("s_4");
                observerBuilder5.a(false);
                observerBuilder5.b(2);
                observerBuilder5.a(0);
                observerBuilder5.a(new BaseObserver() {
                    @Override
                    public void notify(Object[] objs) {
                        OrderDetailPresenter obj = ref.get();
                        if (obj != null) {            
                            if (objs.length != 4 || objs == null) {
                                throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 OrderDetailPresenter 的 s_4 状态");
                            }
                            // Slot 0 becomes searchTitle, which the presenter hands on to
                            // showSearchResult together with the matches.
                            obj.onMatchOrderCallback((java.lang.String)objs[0],(java.lang.Boolean)objs[1],(com.alibaba.fastjson.JSONObject)objs[2],(java.lang.String)objs[3]);
                        }
                    }
                });
                stateRecord.a(observerBuilder5);
            }

        }
        
    }
    
}
