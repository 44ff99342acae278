/*
 * Registers two observers on a StateRecord for a NewSysInitTransaction: state "s_1" results go to
 * onSysInitCallback and "s_0" results go to onSysInitCDNCallback. getStateBinder returns a
 * StateBind. Its bindState casts the target and calls bindObservers, which builds each observer
 * with an ObserverBuilder and adds it to the record. Both observers reach the transaction only
 * through one shared weak reference, so a notification does nothing once the transaction has been
 * collected.
 */
package com.lanravo.apps.android.base.transactions;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class NewSysInitTransaction$$$AnnotationBinder extends AnnotationBinder<NewSysInitTransaction> {

@Override
public IStateBinder<NewSysInitTransaction> getStateBinder() {
    return new StateBind();
}

private static class StateBind implements IStateBinder {

    @Override
    public void bindState(Object target, StateRecord stateRecord) {
        this.bindObservers((NewSysInitTransaction)target, stateRecord);
    }

    public void bindObservers(final NewSysInitTransaction target, StateRecord stateRecord) {
        // Both observers read the transaction through this weak reference and skip the callback
        // once it has been cleared.
        final WeakReference reference = new WeakReference<>(target);
        ObserverBuilder sysInitBuilder = new ObserverBuilder();
        // This id must match the one sendSysInitRequest sets, so server replies reach
        // onSysInitCallback.
        sysInitBuilder.a("s_1");
        sysInitBuilder.a(false);
        sysInitBuilder.b(2);
        sysInitBuilder.a(1);
        sysInitBuilder.a(new BaseObserver() {
            public void notify(Object[] args) {
                NewSysInitTransaction transaction = (NewSysInitTransaction)reference.get();
                if(transaction != null) {
                    // Arguments must come in the order success flag, JSON body, callback text; any
                    // other count throws with a message naming the class and state.
                    if(args.length != 3 || args == null) {
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 NewSysInitTransaction 的 s_1 状态");
                    }

                    transaction.onSysInitCallback((Boolean)args[0], (JSONObject)args[1], (String)args[2]);
                }

            }
        });
        stateRecord.a(sysInitBuilder);
        ObserverBuilder cdnBuilder = new ObserverBuilder();
        // Matches the id sendCdnRequest sets, so CDN replies reach onSysInitCDNCallback.
        cdnBuilder.a("s_0");
        cdnBuilder.a(false);
        cdnBuilder.b(2);
        cdnBuilder.a(1);
        cdnBuilder.a(new BaseObserver() {
            public void notify(Object[] args) {
                NewSysInitTransaction transaction = (NewSysInitTransaction)reference.get();
                if(transaction != null) {
                    if(args.length != 3 || args == null) {
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 NewSysInitTransaction 的 s_0 状态");
                    }

                    // args[0] is unboxed into the boolean parameter, so it must be a non-null
                    // Boolean.
                    transaction.onSysInitCDNCallback((Boolean)args[0], (JSONObject)args[1], (String)args[2]);
                }

            }
        });
        stateRecord.a(cdnBuilder);
    }
}
}
