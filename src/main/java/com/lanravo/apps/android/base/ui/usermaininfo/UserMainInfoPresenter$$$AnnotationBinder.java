/*
 * Binds three observers on a StateRecord to a UserMainInfoPresenter instance. Each observer casts
 * a three-element Object[] and forwards it to onUserDetailCallback, onUserArticleListCallback or
 * onLikeCallback. These receive the user detail reply, the list notification published by
 * UserMainInfoMethod.onUserArticleListCallback and the like notification from
 * onLikeArticleCallback. The presenter is held weakly, so notifications that arrive after it has
 * been collected are ignored.
 */
package com.lanravo.apps.android.base.ui.usermaininfo;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.community.ArticleBean;

import java.lang.ref.WeakReference;

public class UserMainInfoPresenter$$$AnnotationBinder extends AnnotationBinder<UserMainInfoPresenter> {
    @Override
    public IStateBinder<UserMainInfoPresenter> getStateBinder() {
        return new StateBind();
    }
    private static class StateBind implements IStateBinder<UserMainInfoPresenter> {
        @Override
        public void bindState(final UserMainInfoPresenter annotationTarget, StateRecord stateRecord) {
            // Shared by all three observers so that none of them keeps the presenter alive.
            final WeakReference<UserMainInfoPresenter> target = new WeakReference<>(annotationTarget);
            com.virtualightning.stateframework.state.ObserverBuilder ob_0 = new com.virtualightning.stateframework.state.ObserverBuilder();
            ob_0.a("");
            ob_0.a(false);
            ob_0.b(2);
            ob_0.a(0);
            ob_0.a(new com.virtualightning.stateframework.state.BaseObserver() {
                @Override
                public void notify(Object[] o) {
                    UserMainInfoPresenter m = target.get();
                    if(m != null) {
                        // A wrong argument count throws a RuntimeException naming the presenter
                        // and the state.
                        if(o.length != 3 || o == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 UserMainInfoPresenter 的 s_0 状态");
                        }
                        // Expected order: the success flag, the loaded UserMainInfoBean and the
                        // error message.
                        m.onUserDetailCallback((boolean) o[0],(com.lanravo.apps.android.base.dataset.community.UserMainInfoBean) o[1],(java.lang.String) o[2]);
                    }
                }
            });
            stateRecord.a(ob_0);
            com.virtualightning.stateframework.state.ObserverBuilder ob_1 = new com.virtualightning.stateframework.state.ObserverBuilder();
            ob_1.a("");
            ob_1.a(false);
            ob_1.b(2);
            ob_1.a(0);
            ob_1.a(new com.virtualightning.stateframework.state.BaseObserver() {
                @Override
                public void notify(Object[] o) {
                    UserMainInfoPresenter m = target.get();
                    if(m != null) {
                        if(o.length != 3 || o == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 UserMainInfoPresenter 的 s_1_1 状态");
                        }
                        // Matches the method object's list notification: a true flag, the
                        // under-10-articles flag and the article list, which may be null.
                        m.onUserArticleListCallback((boolean) o[0],(boolean) o[1],(java.util.List<ArticleBean>) o[2]);
                    }
                }
            });
            stateRecord.a(ob_1);
            com.virtualightning.stateframework.state.ObserverBuilder ob_2 = new com.virtualightning.stateframework.state.ObserverBuilder();
            ob_2.a("");
            ob_2.a(false);
            ob_2.b(2);
            ob_2.a(0);
            ob_2.a(new com.virtualightning.stateframework.state.BaseObserver() {
                @Override
                public void notify(Object[] o) {
                    UserMainInfoPresenter m = target.get();
                    if(m != null) {
                        if(o.length != 3 || o == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 UserMainInfoPresenter 的 s_2_1 状态");
                        }
                        // Matches the like notification: the article, the success flag and the new
                        // liked value.
                        m.onLikeCallback((com.lanravo.apps.android.base.dataset.community.ArticleBean) o[0],(boolean) o[1],(boolean) o[2]);
                    }
                }
            });
            stateRecord.a(ob_2);
        }
        
    }
}
