/*
 * Binds two observers on a StateRecord to a UserMainInfoMethod instance. Each observer checks that
 * it received four arguments, casts them and forwards them to onUserArticleListCallback or
 * onLikeArticleCallback. The target is reached only through a WeakReference. Once the instance has
 * been collected, notifications are ignored rather than keeping it alive.
 */
package com.lanravo.apps.android.base.ui.usermaininfo;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class UserMainInfoMethod$$$AnnotationBinder extends AnnotationBinder<UserMainInfoMethod> {
    @Override
    public IStateBinder<UserMainInfoMethod> getStateBinder() {
        return new StateBind();
    }
    private static class StateBind implements IStateBinder<UserMainInfoMethod> {
        @Override
        public void bindState(final UserMainInfoMethod annotationTarget, StateRecord stateRecord) {
            // Shared by both anonymous observers so that neither holds a strong reference to the
            // method object.
            final WeakReference<UserMainInfoMethod> target = new WeakReference<>(annotationTarget);
            com.virtualightning.stateframework.state.ObserverBuilder ob_0 = new com.virtualightning.stateframework.state.ObserverBuilder();
            ob_0.a("");
            ob_0.a(false);
            ob_0.b(2);
            ob_0.a(0);
            ob_0.a(new com.virtualightning.stateframework.state.BaseObserver() {
                @Override
                public void notify(Object[] o) {
                    // Looked up on every notification, because the target may have been collected
                    // since binding.
                    UserMainInfoMethod m = target.get();
                    if(m != null) {
                        // A wrong argument count throws a RuntimeException naming the target class
                        // and state. A wrong element type fails at the casts below instead.
                        if(o.length != 4 || o == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 UserMainInfoMethod 的 s_1 状态");
                        }
                        // The array order must match the parameter order: the user and page Pair,
                        // the success flag, the fastjson result and the error string.
                        m.onUserArticleListCallback((android.util.Pair<com.lanravo.apps.android.base.dataset.community.UserBean, java.lang.Integer>) o[0],(boolean) o[1],(com.alibaba.fastjson.JSONObject) o[2],(java.lang.String) o[3]);
                    }
                }
            });
            // Registers the configured builder with the record. ob_1 repeats the same setup for
            // the like reply.
            stateRecord.a(ob_0);
            com.virtualightning.stateframework.state.ObserverBuilder ob_1 = new com.virtualightning.stateframework.state.ObserverBuilder();
            ob_1.a("");
            ob_1.a(false);
            ob_1.b(2);
            ob_1.a(0);
            ob_1.a(new com.virtualightning.stateframework.state.BaseObserver() {
                @Override
                public void notify(Object[] o) {
                    UserMainInfoMethod m = target.get();
                    if(m != null) {
                        if(o.length != 4 || o == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 UserMainInfoMethod 的 s_2 状态");
                        }
                        // The ArticleBean here is the tag the like or unlike request carried.
                        m.onLikeArticleCallback((com.lanravo.apps.android.base.dataset.community.ArticleBean) o[0],(boolean) o[1],(com.alibaba.fastjson.JSONObject) o[2],(java.lang.String) o[3]);
                    }
                }
            });
            stateRecord.a(ob_1);
        }
        
    }
}
