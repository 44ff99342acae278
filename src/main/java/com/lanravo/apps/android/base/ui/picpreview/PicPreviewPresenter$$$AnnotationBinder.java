/*
 * Connects the presenter to the "s_0" state. It builds an observer that, while the presenter is
 * still reachable, takes the three reported values and calls onSavedBitmapCallback with them.
 */
package com.lanravo.apps.android.base.ui.picpreview;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class PicPreviewPresenter$$$AnnotationBinder extends AnnotationBinder<PicPreviewPresenter> {

    @Override
    public IStateBinder<PicPreviewPresenter> getStateBinder() {
        return new StateBind();
    }

    private static class StateBind implements IStateBinder<PicPreviewPresenter> {

        @Override
        public void bindState(PicPreviewPresenter presenter, StateRecord record) {
            bind(presenter, record);
        }

        public void bind(final PicPreviewPresenter presenter, StateRecord record) {
            // The observer holds the presenter weakly, so registering it in the record does not
            // keep the presenter alive; once the presenter is collected, notifications are
            // silently dropped.
            final WeakReference<PicPreviewPresenter> reference = new WeakReference<>(presenter);
            ObserverBuilder builder = new ObserverBuilder();
            builder.a("s_0");
            builder.a(false);
            builder.b(2);
            builder.a(0);
            builder.a(new BaseObserver() {
                @Override
                public void notify(Object[] data) {
                    PicPreviewPresenter p = reference.get();
                    if (p != null) {
                        if (data.length != 3 || data == null) {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 PicPreviewPresenter 的 s_0 状态");
                        }
                        // The casts expect the values in the order Boolean, Integer, String, as
                        // the save task passes them; a null first or second value would fail on
                        // unboxing.
                        p.onSavedBitmapCallback(((Boolean) data[0]), ((Integer) data[1]), ((String) data[2]));
                    }
                }
            });
            record.a(builder);
        }
    }
}
