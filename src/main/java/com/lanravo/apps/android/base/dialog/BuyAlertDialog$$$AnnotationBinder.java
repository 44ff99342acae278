/*
 * Registers BuyAlertDialog's @BindObserver method with a StateRecord. bindObservers builds one
 * observer and passes it to the state record. That observer forwards its single argument to
 * onLoadPicCallback as a Boolean. The dialog is reached only through a WeakReference, so this
 * registration does not keep the dialog alive, and a notification that arrives after the dialog is
 * collected does nothing.
 */
package com.lanravo.apps.android.base.dialog;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class BuyAlertDialog$$$AnnotationBinder extends AnnotationBinder<BuyAlertDialog> {
  @Override
  public IStateBinder<BuyAlertDialog> getStateBinder() {
    return new StateBind();
  }

  private static class StateBind implements IStateBinder {
    @Override
    public void bindState(Object target, StateRecord stateCenter) {
      bindObservers((BuyAlertDialog) target, stateCenter);
    }

    public void bindObservers(BuyAlertDialog target, StateRecord stateCenter) {
      final WeakReference<BuyAlertDialog> reference = new WeakReference<>(target);
      ObserverBuilder builder;
      builder = new ObserverBuilder();
      builder.a("");
      builder.a(false);
      builder.b(2);
      builder.a(0);
      builder.a(new BaseObserver() {
        @Override
        public void notify(Object[] p) {
          BuyAlertDialog anno = reference.get();
          if (anno != null) {
            // Exactly one argument is required; any other count raises a RuntimeException whose
            // message names the s_0 state of BuyAlertDialog.
            if (p.length != 1 || p == null) {
              throw new RuntimeException("激活状态的参数有误，所需参数长度为 1 ,定位于 " + BuyAlertDialog.class
                  .getSimpleName() + " 的 s_0 状态");
            }
            anno.onLoadPicCallback((Boolean) p[0]);
          }
        }
      });
      stateCenter.a(builder);
    }
  }
}
