/*
 * Registers four MyDetailPresenter callbacks with a StateRecord. For each one, bindObservers
 * builds an ObserverBuilder, attaches a BaseObserver that checks for three arguments and casts
 * them by position, and passes the builder to the record. The presenter is reached through a
 * single WeakReference, so a collected presenter simply stops receiving calls. These callbacks
 * take processed results (the user detail, article lists with an end flag, like outcomes) rather
 * than raw JSON.
 */
package com.lanravo.apps.android.base.ui.mydetail;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class MyDetailPresenter$$$AnnotationBinder extends AnnotationBinder<MyDetailPresenter> {

    @Override
    public IStateBinder<MyDetailPresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder<MyDetailPresenter> {
        @Override
        public void bindState(MyDetailPresenter target, StateRecord record) {
            bindObservers(target, record);
        }

        public void bindObservers(MyDetailPresenter target, StateRecord record) {
            // Every observer below captures this reference instead of target, so none of them
            // holds the presenter strongly.
            final WeakReference<MyDetailPresenter> ref = new WeakReference<>(target);
            ObserverBuilder builder_0 = new ObserverBuilder();
            builder_0.a("");
            builder_0.a(false);
            builder_0.b(2);
            builder_0.a(0);
            builder_0.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    // A null here means the presenter was collected, and the notification is
                    // dropped.
                    MyDetailPresenter method = ref.get();
                    if (method != null) {
                        // Exactly three arguments are required. Otherwise a RuntimeException names
                        // the s_0 state so the failing binding can be found.
                        if (args.length != 3 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于" + " MyDetailPresenter 的 s_0 状态");
                        } else {
                            // Slot order is success flag, UserDetailBean, then error message,
                            // matching onUserDetailCallback's parameters.
                            method.onUserDetailCallback((java.lang.Boolean) args[0], (com.lanravo.apps.android.base.dataset.community.UserDetailBean) args[1], (java.lang.String) args[2]);
                        }
                    }
                }
            });
            record.a(builder_0);
            ObserverBuilder builder_1 = new ObserverBuilder();
            builder_1.a("");
            builder_1.a(false);
            builder_1.b(2);
            builder_1.a(0);
            builder_1.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    MyDetailPresenter method = ref.get();
                    if (method != null) {
                        if (args.length != 3 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于" + " MyDetailPresenter 的 s_1_1 状态");
                        } else {
                            // Slots are the success flag, the end-of-list flag and the article
                            // list. This is the order of the values
                            // MyDetailMethod.onCommentHistoryCallback passes to stateRecord.a
                            // after its first argument.
                            method.onCommentHistoryCallback((java.lang.Boolean) args[0], (java.lang.Boolean) args[1], (java.util.List<com.lanravo.apps.android.base.dataset.community.ArticleBean>) args[2]);
                        }
                    }
                }
            });
            record.a(builder_1);
            ObserverBuilder builder_2 = new ObserverBuilder();
            builder_2.a("");
            builder_2.a(false);
            builder_2.b(2);
            builder_2.a(0);
            builder_2.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    MyDetailPresenter method = ref.get();
                    if (method != null) {
                        if (args.length != 3 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于" + " MyDetailPresenter 的 s_2_1 状态");
                        } else {
                            // Collect history uses the same three-slot layout. The list is null
                            // when the page was empty or the request failed.
                            method.onCollectHistoryCallback((java.lang.Boolean) args[0], (java.lang.Boolean) args[1], (java.util.List<com.lanravo.apps.android.base.dataset.community.ArticleBean>) args[2]);
                        }
                    }
                }
            });
            record.a(builder_2);
            ObserverBuilder builder_3 = new ObserverBuilder();
            builder_3.a("");
            builder_3.a(false);
            builder_3.b(2);
            builder_3.a(0);
            builder_3.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    MyDetailPresenter method = ref.get();
                    if (method != null) {
                        if (args.length != 3 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于" + " MyDetailPresenter 的 s_3_1 状态");
                        } else {
                            // Like results arrive as the article, the success flag and the new
                            // liked state. MyDetailMethod computes that last value as the inverse
                            // of the article's current flag.
                            method.onLikeCallback((com.lanravo.apps.android.base.dataset.community.ArticleBean) args[0], (java.lang.Boolean) args[1], (java.lang.Boolean) args[2]);
                        }
                    }
                }
            });
            record.a(builder_3);
        }
    }
}
