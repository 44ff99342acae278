/*
 * Registers six observers on a presenter's state record, one for each @BindObserver callback of
 * ArticlePresenter. getStateBinder hands out a StateBind, whose bindState adds them all. Each
 * observer unpacks its args array, checks the argument count, casts each argument and calls the
 * matching presenter method. The presenter is held only through a weak reference shared by all
 * six.
 */
package com.lanravo.apps.android.base.ui.article;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.community.ArticleDetailBean;
import com.lanravo.apps.android.base.dataset.community.CommentBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Registers ArticlePresenter's @BindObserver methods, in the form of the generated binders beside
 * it (annotation processing is off in this build).
 */
public class ArticlePresenter$$$AnnotationBinder extends AnnotationBinder<ArticlePresenter> {
    @Override
    public AnnotationBinder.IStateBinder<ArticlePresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder<ArticlePresenter> {

        @Override
        public void bindState(ArticlePresenter arg, StateRecord stateRecord) {
            bindObservers(arg, stateRecord);
        }

        @SuppressWarnings("unchecked")
        public void bindObservers(ArticlePresenter arg, StateRecord stateRecord) {
            // The observers reach the presenter only through this weak reference, so the
            // registrations alone do not keep it alive; after it is collected, notifications are
            // dropped.
            final WeakReference<ArticlePresenter> reference = new WeakReference<ArticlePresenter>(arg);
            ObserverBuilder builder = new ObserverBuilder();
            builder.a("s_0");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ArticlePresenter presenter = reference.get();
                    // A presenter that is already gone makes the notification a no-op instead of
                    // an error.
                    if (presenter == null) return;
                    // The message names the state "s_0" and the argument count it needs; a wrong
                    // count throws before any cast is tried.
                    if (args.length != 3 || args == null)
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 ArticlePresenter 的 s_0 状态");
                    // The order is success, detail, message. A null or non-Boolean first argument
                    // fails when the cast unboxes it.
                    presenter.onArticleDetailCallback((boolean) args[0], (ArticleDetailBean) args[1], (String) args[2]);
                }
            });
            stateRecord.a(builder);
            builder = new ObserverBuilder();
            builder.a("s_1_1");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ArticlePresenter presenter = reference.get();
                    if (presenter == null) return;
                    if (args.length != 3 || args == null)
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 ArticlePresenter 的 s_1_1 状态");
                    // The order is success, isEnd, list; the list cast is unchecked, so its
                    // element type is not verified here.
                    presenter.onCommentListCallback((boolean) args[0], (boolean) args[1], (List<CommentBean>) args[2]);
                }
            });
            stateRecord.a(builder);
            builder = new ObserverBuilder();
            builder.a("s_2_1");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ArticlePresenter presenter = reference.get();
                    if (presenter == null) return;
                    if (args.length != 3 || args == null)
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 ArticlePresenter 的 s_2_1 状态");
                    // The order is success, the new comment, message.
                    presenter.onAddCommentCallback((boolean) args[0], (CommentBean) args[1], (String) args[2]);
                }
            });
            stateRecord.a(builder);
            builder = new ObserverBuilder();
            builder.a("s_3_1");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ArticlePresenter presenter = reference.get();
                    if (presenter == null) return;
                    if (args.length != 3 || args == null)
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 ArticlePresenter 的 s_3_1 状态");
                    // The order is success, comment id, isLike.
                    presenter.onCommentLikeCallback((boolean) args[0], (String) args[1], (boolean) args[2]);
                }
            });
            stateRecord.a(builder);
            builder = new ObserverBuilder();
            builder.a("s_4_1");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ArticlePresenter presenter = reference.get();
                    if (presenter == null) return;
                    // The like and collect states carry two arguments, not three.
                    if (args.length != 2 || args == null)
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 2 ,定位于 ArticlePresenter 的 s_4_1 状态");
                    // The order is success, isLike.
                    presenter.onLikeCallback((boolean) args[0], (boolean) args[1]);
                }
            });
            stateRecord.a(builder);
            builder = new ObserverBuilder();
            builder.a("s_5_1");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    ArticlePresenter presenter = reference.get();
                    if (presenter == null) return;
                    if (args.length != 2 || args == null)
                        throw new RuntimeException("激活状态的参数有误，所需参数长度为 2 ,定位于 ArticlePresenter 的 s_5_1 状态");
                    // The order is success, isCollected.
                    presenter.onCollectCallback((boolean) args[0], (boolean) args[1]);
                }
            });
            stateRecord.a(builder);
        }
    }
}
