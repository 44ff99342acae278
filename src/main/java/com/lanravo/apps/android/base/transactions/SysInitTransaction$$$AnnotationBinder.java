/*
 * Registers three observers on a StateRecord for a SysInitTransaction, one for each request it
 * sends. "s_1" goes to onSysInitCDNCallback, "s_0" to onSysInitCallback and "s_2" to
 * onBrandCallback. bindState casts the target and calls bindObservers, which builds each observer
 * with an ObserverBuilder and adds it to the record. Every observer reads the transaction through
 * one weak reference and drops the notification if it has been cleared.
 */
package com.lanravo.apps.android.base.transactions;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class SysInitTransaction$$$AnnotationBinder extends AnnotationBinder<SysInitTransaction> {
@Override
public IStateBinder<SysInitTransaction> getStateBinder() {
        return new SysInitTransaction$$$AnnotationBinder.StateBind();
        }

private static class StateBind implements IStateBinder {
    @Override
    public void bindState(Object target, StateRecord stateRecord) {
        this.bindObservers((SysInitTransaction)target, stateRecord);
    }

    public void bindObservers(final SysInitTransaction target, StateRecord stateRecord) {
        final WeakReference reference = new WeakReference<>(target);

        ObserverBuilder cdnBuilder = new ObserverBuilder();
        // The ids are swapped compared with NewSysInitTransaction: here "s_1" is the CDN reply,
        // matching the id set in sendCdnRequest.
        cdnBuilder.a("s_1");
        cdnBuilder.a(false);
        cdnBuilder.b(2);
        cdnBuilder.a(0);
        cdnBuilder.a(new BaseObserver() {
            public void notify(Object[] args) {
                SysInitTransaction transaction = (SysInitTransaction)reference.get();
                if(transaction != null) {
                    // Expects exactly three arguments in the order success flag, JSON body,
                    // callback text; any other count throws with a message naming the class and
                    // state.
                    if(args.length != 3 || args == null) {
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 SysInitTransaction 的 s_1 状态");
                    }

                    transaction.onSysInitCDNCallback((Boolean)args[0], (JSONObject)args[1], (String)args[2]);
                }

            }
        });
        stateRecord.a(cdnBuilder);
        ObserverBuilder sysInitBuilder = new ObserverBuilder();
        // Matches the id set on every fallback SysInitRequest the transaction sends.
        sysInitBuilder.a("s_0");
        sysInitBuilder.a(false);
        sysInitBuilder.b(2);
        sysInitBuilder.a(0);
        sysInitBuilder.a(new BaseObserver() {
            public void notify(Object[] args) {
                SysInitTransaction transaction = (SysInitTransaction)reference.get();
                if(transaction != null) {
                    if(args.length != 3 || args == null) {
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 SysInitTransaction 的 s_0 状态");
                    }

                    transaction.onSysInitCallback((Boolean)args[0], (JSONObject)args[1], (String)args[2]);
                }

            }
        });
        stateRecord.a(sysInitBuilder);
        ObserverBuilder brandBuilder = new ObserverBuilder();
        // Matches the id set on the MutableUrlRequest that fetches the brand list.
        brandBuilder.a("s_2");
        brandBuilder.a(false);
        brandBuilder.b(2);
        brandBuilder.a(0);
        brandBuilder.a(new BaseObserver() {
            public void notify(Object[] args) {
                SysInitTransaction transaction = (SysInitTransaction)reference.get();
                if(transaction != null) {
                    // This state carries four arguments, matching onBrandCallback's parameter
                    // order: the request payload first, then the success flag, the JSON result and
                    // the text.
                    if(args.length != 4 || args == null) {
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 SysInitTransaction 的 s_2 状态");
                    }

                    transaction.onBrandCallback((JSONObject)args[0], (Boolean)args[1], (JSONObject)args[2], (String)args[3]);
                }

            }
        });
        stateRecord.a(brandBuilder);
    }
}
}
