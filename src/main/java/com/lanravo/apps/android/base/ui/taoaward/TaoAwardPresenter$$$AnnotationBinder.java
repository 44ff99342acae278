/*
 * Connects the presenter's two @BindObserver callbacks to its state record. The s_1 observer
 * unpacks four arguments into onReimburseCompletedCallback, and the s_0 observer unpacks three
 * into onFetchProductCallback. Both reach the presenter through a weak reference, so a
 * notification after the presenter has been collected does nothing and does not keep it alive. Any
 * other argument count throws a RuntimeException.
 */
package com.lanravo.apps.android.base.ui.taoaward;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.other.ProductBean;

import java.lang.ref.WeakReference;

public class TaoAwardPresenter$$$AnnotationBinder extends AnnotationBinder<com.lanravo.apps.android.base.ui.taoaward.TaoAwardPresenter> {
    @SuppressWarnings("unchecked")
    @Override
    public IStateBinder<com.lanravo.apps.android.base.ui.taoaward.TaoAwardPresenter> getStateBinder() {
        return new TaoAwardPresenter$$$AnnotationBinder.StateBind();
    }

    /**
     * bindState casts the untyped target to the presenter and hands it to bindObservers.
     */
    private static class StateBind implements IStateBinder {
        @Override
        public void bindState(Object target, StateRecord stateRecord) {
            bindObservers((com.lanravo.apps.android.base.ui.taoaward.TaoAwardPresenter) target, stateRecord);
        }

        public void bindObservers(final com.lanravo.apps.android.base.ui.taoaward.TaoAwardPresenter target, StateRecord stateRecord) {
            // One weak reference is shared by both observers; they run only if the presenter is
            // still reachable.
            WeakReference presenterRef = new WeakReference(target);
            ObserverBuilder reimburseObserverBuilder = new ObserverBuilder();
            reimburseObserverBuilder.a("s_1");
            reimburseObserverBuilder.a(false);
            reimburseObserverBuilder.b(2);
            reimburseObserverBuilder.a(0);
            reimburseObserverBuilder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    // The presenter is fetched when the notification arrives, not when binding
                    // happens.
                    com.lanravo.apps.android.base.ui.taoaward.TaoAwardPresenter presenter = (com.lanravo.apps.android.base.ui.taoaward.TaoAwardPresenter) presenterRef.get();
                    if (presenter != null) {
                        // The arguments are cast in order: sync code, success flag, response JSON,
                        // message. A wrong type fails with a ClassCastException.
                        if (args.length == 4 && args != null) {
                            presenter.onReimburseCompletedCallback((Integer) args[0], (Boolean) args[1], (JSONObject) args[2], (String) args[3]);
                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 TaoAwardPresenter 的 s_1 状态");
                        }
                    }
                }
            });
            stateRecord.a(reimburseObserverBuilder);
            ObserverBuilder fetchProductObserverBuilder = new ObserverBuilder();
            fetchProductObserverBuilder.a("s_0");
            fetchProductObserverBuilder.a(false);
            fetchProductObserverBuilder.b(2);
            fetchProductObserverBuilder.a(0);
            fetchProductObserverBuilder.a(new BaseObserver() {
                @Override
                public void notify(Object[] args) {
                    TaoAwardPresenter presenter = (com.lanravo.apps.android.base.ui.taoaward.TaoAwardPresenter) presenterRef.get();
                    if (presenter != null) {
                        // The order is success flag, fetched product, message.
                        if (args.length == 3 && args != null) {
                            presenter.onFetchProductCallback((Boolean) args[0], (ProductBean) args[1], (String) args[2]);
                        } else {
                            throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 TaoAwardPresenter 的 s_0 状态");
                        }
                    }
                }
            });
            stateRecord.a(fetchProductObserverBuilder);
        }
    }
}
