/*
 * Wires GoodSharePresenter's @BindObserver methods to a StateRecord. getStateBinder returns a
 * binder whose bindState builds three observers and passes each builder to the record. Each
 * observer reaches the presenter only through a WeakReference, so notifications are dropped once
 * the presenter has been collected. Each checks the argument count before casting the array
 * elements, in order, to the target method's parameter types. The targets are
 * onTaoPasswordCallback with 3 arguments, onShareCompleted under "_s_share" with 3, and
 * onFetchBitmap under "_s_fetch" with 4.
 */
package com.lanravo.apps.android.base.ui.goodshare;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class GoodSharePresenter$$$AnnotationBinder extends AnnotationBinder<GoodSharePresenter> {

    @Override
    public IStateBinder<GoodSharePresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder {
        @Override
        public void bindState(Object presenter, StateRecord stateRecord) {
            bindObservers((GoodSharePresenter) presenter, stateRecord);
        }

        public void bindObservers(GoodSharePresenter presenter, StateRecord stateRecord) {
            // One weak reference is shared by all three observers, so the record never keeps the
            // presenter alive.
            final WeakReference<GoodSharePresenter> presenterWeakReference = new WeakReference<GoodSharePresenter>(presenter);

            ObserverBuilder builder0 = new ObserverBuilder();
            builder0.a("");
            builder0.a(false);
            builder0.b(2);
            builder0.a(0);
            builder0.a(new BaseObserver() {
                @Override
                public void notify(Object[] p) {
                    GoodSharePresenter presenter = presenterWeakReference.get();
                    if (presenter != null) {
                        // A wrong argument count throws a RuntimeException naming the state. The
                        // casts unbox into boolean parameters, so a null Boolean element would
                        // throw a NullPointerException.
                        if (p.length == 3 && p != null) {
                            /**生成的代码*/
                            presenter.onTaoPasswordCallback((java.lang.Boolean)p[0],(java.lang.String)p[1],(java.lang.String)p[2]);

                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 GoodSharePresenter 的 s_0 状态");
                        }
                    }
                }
            });
            stateRecord.a(builder0);

            ObserverBuilder builder1 = new ObserverBuilder();
            // Same shape as the first observer, but keyed by the share state name and calling
            // onShareCompleted.
            builder1.a("_s_share");
            builder1.a(false);
            builder1.b(2);
            builder1.a(0);
            builder1.a(new BaseObserver() {
                @Override
                public void notify(Object[] p) {
                    GoodSharePresenter presenter = presenterWeakReference.get();
                    if (presenter != null) {
                        // Elements are the Integer channel id, Boolean success flag and Bitmap. A
                        // null id or flag fails on unboxing.
                        if (p.length == 3 && p != null) {
                            /**生成的代码*/
                            presenter.onShareCompleted((java.lang.Integer)p[0],(java.lang.Boolean)p[1],(android.graphics.Bitmap)p[2]);

                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 GoodSharePresenter 的 _s_share 状态");
                        }
                    }
                }
            });
            stateRecord.a(builder1);

            ObserverBuilder builder2 = new ObserverBuilder();
            // The fetch observer expects four elements: index, flag, bitmap and file, in that
            // order.
            builder2.a("_s_fetch");
            builder2.a(false);
            builder2.b(2);
            builder2.a(0);
            builder2.a(new BaseObserver() {
                @Override
                public void notify(Object[] p) {
                    GoodSharePresenter presenter = presenterWeakReference.get();
                    if (presenter != null) {
                        // Only the count is checked. A wrong element type surfaces as a
                        // ClassCastException at the cast.
                        if (p.length == 4 && p != null) {
                            /**生成的代码*/
                            presenter.onFetchBitmap((java.lang.Integer)p[0],(java.lang.Boolean)p[1],(android.graphics.Bitmap)p[2],(java.io.File)p[3]);

                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 GoodSharePresenter 的 _s_fetch 状态");
                        }
                    }
                }
            });
            stateRecord.a(builder2);

        }

    }
}
