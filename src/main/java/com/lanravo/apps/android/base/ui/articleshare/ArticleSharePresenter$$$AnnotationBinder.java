/*
 * Registers one observer on a presenter's StateRecord that turns a three-element parameter array
 * into a call to ArticleSharePresenter.onPictureCallback. The presenter is held only through a
 * WeakReference, so once it has been collected the notification is dropped and does not keep the
 * screen alive. getStateBinder hands out a fresh StateBind each time, and its bindState does the
 * registration.
 */
package com.lanravo.apps.android.base.ui.articleshare;

import android.graphics.Bitmap;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class ArticleSharePresenter$$$AnnotationBinder extends AnnotationBinder<ArticleSharePresenter> {
    @Override
    public AnnotationBinder.IStateBinder<ArticleSharePresenter> getStateBinder() {
        return (AnnotationBinder.IStateBinder<ArticleSharePresenter>) new StateBind();
    }

    private static class StateBind implements AnnotationBinder.IStateBinder<ArticleSharePresenter> {
        @Override
        public void bindState(ArticleSharePresenter object, StateRecord stateRecord) {
            registerObserver(object, stateRecord);
        }

        public void registerObserver(ArticleSharePresenter object, StateRecord stateRecord) {
            // A strong reference here would keep the presenter and its view reachable for as long
            // as the observer stays registered.
            final WeakReference<ArticleSharePresenter> weakPresenter = new WeakReference<>(object);
            ObserverBuilder observerBuilder = new ObserverBuilder();

            observerBuilder.a("");
            observerBuilder.a(false);
            observerBuilder.b(2);
            observerBuilder.a(0);

            observerBuilder.a(new BaseObserver() {
                @Override
                public void notify(Object[] param) {
                    ArticleSharePresenter presenter = weakPresenter.get();
                    if (presenter != null) {
                        // Exactly three values are accepted, in the order success flag, share
                        // flag, bitmap; any other length raises a RuntimeException naming this
                        // presenter and state.
                        if (param.length != 3 || param == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 ArticleSharePresenter 的 s_0 状态");
                        }
                        // The two Booleans are unboxed, so a null in either of the first two slots
                        // throws here, while a null bitmap passes through.
                        presenter.onPictureCallback((Boolean) param[0], (Boolean) param[1], (Bitmap) param[2]);
                    }
                }
            });

            stateRecord.a(observerBuilder);
        }
    }
}
