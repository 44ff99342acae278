/*
 * Connects InviteCodePresenter to its state record by registering two observers, one forwarding to
 * onCheckRecommendId and one to onBindRecommendId. getStateBinder returns a StateBind whose
 * bindState adds both observers to the record passed in. Each observer keeps only a weak reference
 * to the presenter, so registering them does not keep the presenter alive, and a notification that
 * arrives after it has been collected is dropped. Each observer expects exactly three arguments,
 * in this order: a boolean success flag, a JSONObject and an error message string.
 */
package com.lanravo.apps.android.base.ui.invitecode;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class InviteCodePresenter$$$AnnotationBinder extends AnnotationBinder<InviteCodePresenter> {

    @Override
    public IStateBinder<InviteCodePresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder<InviteCodePresenter> {

        @Override
        public void bindState(final InviteCodePresenter target, StateRecord stateRecord) {
            bindObservers(target, stateRecord);
        }

        public void bindObservers(final InviteCodePresenter target, StateRecord stateRecord) {
            // Both observers share this one weak reference.
            final WeakReference<InviteCodePresenter> s_presenter = new WeakReference<>(target);
            ObserverBuilder s_state1Builder = new ObserverBuilder();
            s_state1Builder.a("");
            s_state1Builder.a(false);
            s_state1Builder.b(2);
            s_state1Builder.a(0);
            BaseObserver baseObserver1 = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    InviteCodePresenter presenter = s_presenter.get();
                    // A collected presenter makes the notification a no-op rather than an error.
                    if (presenter != null) {
                        // Any other argument count throws a RuntimeException that names the s_1
                        // state. The casts below throw ClassCastException if the arguments arrive
                        // in the wrong order or with the wrong types.
                        if (args.length == 3 && args != null) {
                            presenter.onCheckRecommendId((boolean) args[0], (JSONObject) args[1], (String) args[2]);
                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 InviteCodePresenter 的 s_1 状态");
                        }
                    }
                }
            };
            s_state1Builder.a(baseObserver1);
            stateRecord.a(s_state1Builder);

            ObserverBuilder s_state2Builder = new ObserverBuilder();
            s_state2Builder.a("");
            s_state2Builder.a(false);
            s_state2Builder.b(2);
            s_state2Builder.a(0);
            BaseObserver baseObserver2 = new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    InviteCodePresenter presenter = s_presenter.get();
                    if (presenter != null) {
                        // Follows the same contract as the first observer, but routes to
                        // onBindRecommendId and names the s_2 state when it fails.
                        if (args.length == 3 && args != null) {
                            presenter.onBindRecommendId((boolean) args[0], (JSONObject) args[1], (String) args[2]);
                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 InviteCodePresenter 的 s_2 状态");
                        }
                    }
                }
            };
            s_state2Builder.a(baseObserver2);
            stateRecord.a(s_state2Builder);
        }
    }
}
