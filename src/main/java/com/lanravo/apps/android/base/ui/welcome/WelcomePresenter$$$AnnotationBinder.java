/*
 * Connects WelcomePresenter's @BindObserver methods to its StateRecord. An observer for "gs_3"
 * with no arguments calls onLaunchInitialized, and an observer for "s_0" with two arguments calls
 * onGetPictureCallback with the page index and bitmap. getStateBinder returns a new StateBind on
 * each call, and bind registers both observers on the given record.
 */
package com.lanravo.apps.android.base.ui.welcome;

import android.graphics.Bitmap;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class WelcomePresenter$$$AnnotationBinder extends AnnotationBinder<WelcomePresenter> {

    @Override
    public IStateBinder<WelcomePresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder<WelcomePresenter> {

        @Override
        public void bindState(WelcomePresenter target, StateRecord stateRecord) {
            bind(target, stateRecord);
        }

        public void bind(WelcomePresenter target, StateRecord stateRecord) {
            // The observers hold the presenter only weakly, so after it is collected their
            // notifications are ignored instead of keeping it alive.
            final WeakReference<WelcomePresenter> wrOwner = new WeakReference<>(target);
            ObserverBuilder launchBuilder = new ObserverBuilder();
            launchBuilder.a("gs_3");
            launchBuilder.a(false);
            launchBuilder.b(2);
            launchBuilder.a(0);
            launchBuilder.a(new BaseObserver() {

                @Override
                public void notify(Object[] params) {
                    WelcomePresenter o = wrOwner.get();
                    if (o != null) {
                        // A notification with the wrong number of arguments throws a
                        // RuntimeException that names the presenter and the state.
                        if (params.length != 0 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 0 ,定位于 WelcomePresenter 的 gs_3 状态");
                        }
                        o.onLaunchInitialized();
                    }
                }

            });
            stateRecord.b(launchBuilder);
            ObserverBuilder pictureBuilder = new ObserverBuilder();
            pictureBuilder.a("s_0");
            pictureBuilder.a(false);
            pictureBuilder.b(2);
            pictureBuilder.a(0);
            pictureBuilder.a(new BaseObserver() {

                @Override
                public void notify(Object[] params) {
                    WelcomePresenter o = wrOwner.get();
                    if (o != null) {
                        if (params.length != 2 || params == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 2 ,定位于 WelcomePresenter 的 s_0 状态");
                        }
                        // The first argument is cast to Integer and unboxed into the page index;
                        // the second must be a Bitmap.
                        o.onGetPictureCallback((Integer) params[0],(Bitmap) params[1]);
                    }
                }

            });
            stateRecord.a(pictureBuilder);
        }
    }
}
