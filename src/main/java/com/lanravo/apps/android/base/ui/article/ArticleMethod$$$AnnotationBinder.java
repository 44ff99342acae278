/*
 * Wires ArticleMethod's result callbacks into a StateRecord: bindState delegates to bindObservers,
 * which creates one ObserverBuilder per state id s_1 to s_5 and hands each to the record. These
 * are the same ids ArticleMethod's requests set with setStateId. Each builder gets an anonymous
 * BaseObserver that reaches the target through one shared WeakReference, so the bindings do not
 * keep the ArticleMethod alive. Each observer checks for four arguments, then casts them into the
 * typed parameters of one @BindObserver method.
 */
package com.lanravo.apps.android.base.ui.article;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.community.CommentBean;

import java.lang.ref.WeakReference;

/**
 * Supplies the IStateBinder for ArticleMethod; getStateBinder returns a new StateBind on every
 * call and keeps no state of its own.
 */
public class ArticleMethod$$$AnnotationBinder extends AnnotationBinder<ArticleMethod> {
    @Override
    public AnnotationBinder.IStateBinder<ArticleMethod> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder<ArticleMethod> {

        @Override
        public void bindState(ArticleMethod arg, StateRecord stateRecord) {
            bindObservers(arg, stateRecord);
        }

        public void bindObservers(ArticleMethod arg, StateRecord stateRecord) {
            // All five observers share this weak reference; once the ArticleMethod has been
            // garbage collected, get() returns null and every observer returns without doing
            // anything.
            final WeakReference<ArticleMethod> reference = new WeakReference<ArticleMethod>(arg);
            ObserverBuilder builder;
            // The same block repeats for each state: a new builder, the state string, three
            // settings identical across all five, the observer, then handing the builder to the
            // record. Creating a fresh builder before each block keeps the states' settings apart
            // even though the variable is reused.
            builder = new ObserverBuilder();
            builder.a("s_1");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ArticleMethod method = reference.get();
                    if (method == null) return;
                    if (args.length != 4 || args == null)
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 ArticleMethod 的 s_1 状态");
                    // The int and boolean casts unbox Integer and Boolean elements, so a null or
                    // differently typed element throws here with a NullPointerException or
                    // ClassCastException rather than inside the callback.
                    method.onCommentRequestCallback((int) args[0], (boolean) args[1], (JSONObject) args[2], (String) args[3]);
                }
            });
            stateRecord.a(builder);
            builder = new ObserverBuilder();
            builder.a("s_3");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ArticleMethod method = reference.get();
                    if (method == null) return;
                    if (args.length != 4 || args == null)
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 ArticleMethod 的 s_3 状态");
                    // Because of type erasure this cast only checks that the element is a Pair;
                    // wrong element types would fail later, when onLikeCommentCallback reads first
                    // or second.
                    method.onLikeCommentCallback((Pair<String, Boolean>) args[0], (boolean) args[1], (JSONObject) args[2], (String) args[3]);
                }
            });
            stateRecord.a(builder);
            builder = new ObserverBuilder();
            builder.a("s_2");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ArticleMethod method = reference.get();
                    if (method == null) return;
                    if (args.length != 4 || args == null)
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 ArticleMethod 的 s_2 状态");
                    method.onCommentCallback((CommentBean) args[0], (boolean) args[1], (JSONObject) args[2], (String) args[3]);
                }
            });
            stateRecord.a(builder);
            builder = new ObserverBuilder();
            builder.a("s_5");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ArticleMethod method = reference.get();
                    if (method == null) return;
                    if (args.length != 4 || args == null)
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 ArticleMethod 的 s_5 状态");
                    // Both leading arguments for s_5, and for s_4 below, are booleans, so mixing
                    // them up would still pass the casts; the order here alone decides which value
                    // the callback receives as its first flag.
                    method.onCollectCallback((boolean) args[0], (boolean) args[1], (JSONObject) args[2], (String) args[3]);
                }
            });
            stateRecord.a(builder);
            builder = new ObserverBuilder();
            builder.a("s_4");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ArticleMethod method = reference.get();
                    if (method == null) return;
                    if (args.length != 4 || args == null)
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 ArticleMethod 的 s_4 状态");
                    method.onLikeCallback((boolean) args[0], (boolean) args[1], (JSONObject) args[2], (String) args[3]);
                }
            });
            stateRecord.a(builder);

        }
    }
}
