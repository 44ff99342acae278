/*
 * Registers ContributionPresenter's observer for the state id s_0 on a StateRecord. The observer
 * holds the presenter only through a WeakReference, so a pending reply does not keep a finished
 * presenter alive and is simply dropped once the presenter is gone.
 */
package com.lanravo.apps.android.base.ui.contribution;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.lang.ref.WeakReference;

public class ContributionPresenter$$$AnnotationBinder extends AnnotationBinder<ContributionPresenter> {

  @Override
  public IStateBinder<ContributionPresenter> getStateBinder() {
    return new StateBind();
  }

  private static class StateBind implements IStateBinder {

    @Override
    public void bindState(Object target, StateRecord record) {
      this.bind((ContributionPresenter)target, record);
    }

    public void bind(ContributionPresenter target, StateRecord record) {
      final WeakReference<ContributionPresenter> presenterRef = new WeakReference(target);
      ObserverBuilder builder = new ObserverBuilder();
      builder.a("s_0");
      builder.a(false);
      builder.b(2);
      builder.a(0);
      builder.a(new BaseObserver() {
        @Override
        public void notify(Object[] data) {
          ContributionPresenter presenter = (ContributionPresenter)presenterRef.get();
          if(presenter != null) {
            // A notification must carry exactly three values, a Boolean result, a JSONObject and a
            // String message, which are cast in that order into onContributionCallback; any other
            // length throws.
            if(data.length != 3 || data == null) {
              throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 ContributionPresenter 的 s_0 状态");
            }

            presenter.onContributionCallback(((Boolean)data[0]).booleanValue(), (JSONObject)data[1], (String)data[2]);
          }

        }
      });
      record.a(builder);
    }
  }
}
