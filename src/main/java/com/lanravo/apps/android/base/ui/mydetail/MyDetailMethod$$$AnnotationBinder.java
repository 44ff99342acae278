/*
 * Wires three MyDetailMethod callbacks into a StateRecord. bindState delegates to bindObservers,
 * which builds one ObserverBuilder per callback, attaches a BaseObserver that unpacks an argument
 * array into that callback's typed parameters, and passes each builder to the record. The
 * observers reach the target only through a WeakReference, so they do not keep the MyDetailMethod
 * reachable. They are registered in the order onCommentHistoryCallback, onLikeArticleCallback,
 * onCollectHistoryCallback.
 */
package com.lanravo.apps.android.base.ui.mydetail;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class MyDetailMethod$$$AnnotationBinder extends AnnotationBinder<MyDetailMethod> {

    @Override
    public IStateBinder<MyDetailMethod> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder<MyDetailMethod> {
        @Override
        public void bindState(MyDetailMethod target, StateRecord record) {
            bindObservers(target, record);
        }

        public void bindObservers(MyDetailMethod target, StateRecord record) {
            // All three anonymous observers capture this one reference instead of target, so none
            // of them holds the MyDetailMethod strongly.
            final WeakReference<MyDetailMethod> ref = new WeakReference<>(target);
            ObserverBuilder builder_0 = new ObserverBuilder();
            builder_0.a("");
            builder_0.a(false);
            builder_0.b(2);
            builder_0.a(0);
            builder_0.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    // If the target has already been collected, the notification is ignored
                    // without error.
                    MyDetailMethod method = ref.get();
                    if (method != null) {
                        // The callback takes exactly four arguments. Any other count throws a
                        // RuntimeException whose message names the s_1 state, so a mismatched
                        // binding fails loudly instead of casting the wrong slots.
                        if (args.length != 4 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于" + " MyDetailMethod 的 s_1 状态");
                        } else {
                            // Casts go by position: a Pair of UserBean and page number (the tag
                            // type MyDetailMethod sets on comment-history requests), the success
                            // Boolean, the JSON response and the error message. A wrong type
                            // throws ClassCastException.
                            method.onCommentHistoryCallback((android.util.Pair<com.lanravo.apps.android.base.dataset.community.UserBean, Integer>) args[0], (java.lang.Boolean) args[1], (com.alibaba.fastjson.JSONObject) args[2], (java.lang.String) args[3]);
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
                    MyDetailMethod method = ref.get();
                    if (method != null) {
                        if (args.length != 4 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于" + " MyDetailMethod 的 s_3 状态");
                        } else {
                            // Same four-slot layout, except the first slot is the ArticleBean that
                            // the like and unlike requests carry as their tag.
                            method.onLikeArticleCallback((com.lanravo.apps.android.base.dataset.community.ArticleBean) args[0], (java.lang.Boolean) args[1], (com.alibaba.fastjson.JSONObject) args[2], (java.lang.String) args[3]);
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
                    MyDetailMethod method = ref.get();
                    if (method != null) {
                        if (args.length != 4 || args == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于" + " MyDetailMethod 的 s_2 状态");
                        } else {
                            // Collect-history results use the same Pair layout as comment history.
                            // Only the target method and the s_2 label differ.
                            method.onCollectHistoryCallback((android.util.Pair<com.lanravo.apps.android.base.dataset.community.UserBean, Integer>) args[0], (java.lang.Boolean) args[1], (com.alibaba.fastjson.JSONObject) args[2], (java.lang.String) args[3]);
                        }
                    }
                }
            });
            record.a(builder_2);
        }
    }
}
