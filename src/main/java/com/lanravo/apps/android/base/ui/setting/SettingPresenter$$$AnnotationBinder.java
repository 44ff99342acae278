/*
 * Connects the presenter's observer methods to a StateRecord. getStateBinder returns a StateBind.
 * Its bindState casts the target and builds one ObserverBuilder for each state key (s_1, gs_8,
 * s_2, s_5, s_4 and s_6). Each builder gets the same four settings and an anonymous BaseObserver.
 * Every observer reaches the presenter only through one shared WeakReference, checks the argument
 * count, casts each argument to the matching parameter type and calls the named presenter method.
 * Five builders go to record.a, and the gs_8 builder goes to record.b.
 */
package com.lanravo.apps.android.base.ui.setting;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

/**
 * AnnotationBinder
 */
public class SettingPresenter$$$AnnotationBinder extends AnnotationBinder<SettingPresenter> {

    /**
     * Returns a new StateBind on every call; StateBind has no fields, so any two instances behave
     * the same.
     */
    @Override
    public AnnotationBinder.IStateBinder<SettingPresenter> getStateBinder() {
        return new StateBind();
    }

    /**
     * Implements the raw IStateBinder type, so bindState receives a plain Object and has to cast
     * it itself.
     */
    private static class StateBind implements AnnotationBinder.IStateBinder {

        @Override
        public void bindState(Object target, StateRecord record) {
            // A target that is not a SettingPresenter fails here with ClassCastException before
            // any observer is built.
            bindObservers((SettingPresenter) target, record);
        }

        public void bindObservers(SettingPresenter target, StateRecord record) {
            // All six observers share this one weak reference, so they do not keep the presenter
            // reachable. Once the presenter is collected, get returns null and each later
            // notification is dropped without error.
            WeakReference<SettingPresenter> presenterRef = new WeakReference<>(target);

            ObserverBuilder onCheckRecommendId = new ObserverBuilder();
            onCheckRecommendId.a("s_1");
            onCheckRecommendId.a(false);
            onCheckRecommendId.b(2);
            onCheckRecommendId.a(0);
            // Maps state s_1 to onCheckRecommendId, passing a Boolean, a JSONObject and a String.
            onCheckRecommendId.a(new BaseObserver() {
                @Override
                public void notify(Object[] params) {
                    SettingPresenter _target = presenterRef.get();
                    if (_target != null) {
                        // Exactly three arguments are required; any other count throws
                        // RuntimeException, and its message names the expected length and the s_1
                        // key.
                        if (params.length != 3 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 SettingPresenter 的 s_1 状态");
                        } else {
                            // The Boolean is unboxed into a boolean parameter, so a null first
                            // argument throws NullPointerException, and an argument of the wrong
                            // type throws ClassCastException.
                            _target.onCheckRecommendId(
                                    (java.lang.Boolean) params[0],
                                    (com.alibaba.fastjson.JSONObject) params[1],
                                    (java.lang.String) params[2]
                            );
                        }
                    }
                }
            });
            // Registered through record.a, like every builder here except gs_8.
            record.a(onCheckRecommendId);


            ObserverBuilder onUserEntityChanged = new ObserverBuilder();
            onUserEntityChanged.a("gs_8");
            onUserEntityChanged.a(false);
            onUserEntityChanged.b(2);
            onUserEntityChanged.a(0);
            // gs_8 carries a single Integer, which is unboxed into onUserEntityChanged's int
            // parameter, so a null value there throws NullPointerException.
            onUserEntityChanged.a(new BaseObserver() {
                @Override
                public void notify(Object[] params) {
                    SettingPresenter _target = presenterRef.get();
                    if (_target != null) {
                        if (params.length != 1 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 SettingPresenter 的 gs_8 状态");
                        } else {
                            _target.onUserEntityChanged(
                                    (java.lang.Integer) params[0]
                            );
                        }
                    }
                }
            });
            // Unlike the other five builders, this one is registered through record.b.
            record.b(onUserEntityChanged);


            ObserverBuilder onBindRecommendId = new ObserverBuilder();
            onBindRecommendId.a("s_2");
            onBindRecommendId.a(false);
            onBindRecommendId.b(2);
            onBindRecommendId.a(0);
            // s_2 has the same three-argument shape as s_1 and is routed to onBindRecommendId.
            onBindRecommendId.a(new BaseObserver() {
                @Override
                public void notify(Object[] params) {
                    SettingPresenter _target = presenterRef.get();
                    if (_target != null) {
                        if (params.length != 3 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 SettingPresenter 的 s_2 状态");
                        } else {
                            _target.onBindRecommendId(
                                    (java.lang.Boolean) params[0],
                                    (com.alibaba.fastjson.JSONObject) params[1],
                                    (java.lang.String) params[2]
                            );
                        }
                    }
                }
            });
            record.a(onBindRecommendId);


            ObserverBuilder onCheckUpdate = new ObserverBuilder();
            onCheckUpdate.a("s_5");
            onCheckUpdate.a(false);
            onCheckUpdate.b(2);
            onCheckUpdate.a(0);
            // s_5 expects a Boolean, an UpgradeInfo and a String; its second argument is cast to
            // UpgradeInfo instead of JSONObject.
            onCheckUpdate.a(new BaseObserver() {
                @Override
                public void notify(Object[] params) {
                    SettingPresenter _target = presenterRef.get();
                    if (_target != null) {
                        if (params.length != 3 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 SettingPresenter 的 s_5 状态");
                        } else {
                            _target.onCheckUpdate(
                                    (java.lang.Boolean) params[0],
                                    (com.lanravo.apps.android.db.UpgradeInfo) params[1],
                                    (java.lang.String) params[2]
                            );
                        }
                    }
                }
            });
            record.a(onCheckUpdate);


            ObserverBuilder onUnAuthAliCallback = new ObserverBuilder();
            onUnAuthAliCallback.a("s_4");
            onUnAuthAliCallback.a(false);
            onUnAuthAliCallback.b(2);
            onUnAuthAliCallback.a(0);
            // s_4 is the only state with two arguments, a Boolean and a String, passed to
            // onUnAuthAliCallback.
            onUnAuthAliCallback.a(new BaseObserver() {
                @Override
                public void notify(Object[] params) {
                    SettingPresenter _target = presenterRef.get();
                    if (_target != null) {
                        if (params.length != 2 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 2 ,定位于 SettingPresenter 的 s_4 状态");
                        } else {
                            _target.onUnAuthAliCallback(
                                    (java.lang.Boolean) params[0],
                                    (java.lang.String) params[1]
                            );
                        }
                    }
                }
            });
            record.a(onUnAuthAliCallback);


            ObserverBuilder onUnregister = new ObserverBuilder();
            onUnregister.a("s_6");
            onUnregister.a(false);
            onUnregister.b(2);
            onUnregister.a(0);
            // s_6 forwards three arguments to onUnregister; if the presenter has already been
            // collected, the call is skipped.
            onUnregister.a(new BaseObserver() {
                @Override
                public void notify(Object[] params) {
                    SettingPresenter _target = presenterRef.get();
                    if (_target != null) {
                        if (params.length != 3 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 SettingPresenter 的 s_6 状态");
                        } else {
                            _target.onUnregister(
                                    (java.lang.Boolean) params[0],
                                    (com.alibaba.fastjson.JSONObject) params[1],
                                    (java.lang.String) params[2]
                            );
                        }
                    }
                }
            });
            record.a(onUnregister);


        }
    }
}
