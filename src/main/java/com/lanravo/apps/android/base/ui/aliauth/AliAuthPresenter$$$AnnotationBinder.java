/*
 * Connects AliAuthPresenter's onAuthCallback to the state framework. getStateBinder returns a
 * binder that builds an observer for the key "s_0" and hands the builder to the given StateRecord.
 * The presenter is held only through a WeakReference, so notifications after it has been collected
 * do nothing.
 */
package com.lanravo.apps.android.base.ui.aliauth;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class AliAuthPresenter$$$AnnotationBinder extends AnnotationBinder<AliAuthPresenter> {
    public AnnotationBinder.IStateBinder<AliAuthPresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder {

        public void bindState(Object target, StateRecord stateRecord) {
            bindObserver((AliAuthPresenter)target, stateRecord);
        }

        public void bindObserver(final AliAuthPresenter target, StateRecord record) {
            final WeakReference presenterRef = new WeakReference(target);
            ObserverBuilder builder = new ObserverBuilder();
            builder.a("s_0");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            // notify expects two arguments, a Boolean then a String, which matches what
            // postAuthResult passes with the same "s_0" key. Any other count throws with a message
            // that names the state.
            builder.a(new BaseObserver() {
                public void notify(Object[] args) {
                    AliAuthPresenter presenter = (AliAuthPresenter)presenterRef.get();
                    if(presenter != null) {
                        if(args.length == 2 && args != null) {
                            presenter.onAuthCallback(((Boolean)args[0]).booleanValue(), (String)args[1]);
                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 2 ,定位于 AliAuthPresenter 的 s_0 状态");
                        }
                    }
                }
            });
            record.a(builder);
        }
    }
}
