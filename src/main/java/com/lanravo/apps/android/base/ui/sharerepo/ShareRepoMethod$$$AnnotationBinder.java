/*
 * Connects ShareRepoMethod to the state record, so a notification for state s_16 ends in
 * onTaoAuthInfoCallback. getStateBinder returns a StateBind, whose bindObserver builds an observer
 * and hands it to the record. The observer keeps only a weak reference to the method.
 */
package com.lanravo.apps.android.base.ui.sharerepo;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;

import java.lang.ref.WeakReference;

public class ShareRepoMethod$$$AnnotationBinder extends AnnotationBinder<ShareRepoMethod> {

  private static class StateBind implements AnnotationBinder.IStateBinder {

    @Override public void bindState(Object o, StateRecord record) {
      bindObserver((ShareRepoMethod) o, record);
    }

    public void bindObserver(ShareRepoMethod o, StateRecord record) {
      // The weak reference lets the method be garbage collected; a notification that arrives after
      // that is dropped.
      final WeakReference<ShareRepoMethod> methodRef = new WeakReference<>(o);
      ObserverBuilder builder = new ObserverBuilder();
      builder.a("s_16");
      builder.a(false);
      builder.b(2);
      builder.a(0);
      builder.a(new BaseObserver() {
        @Override
        public void notify(Object[] args) {
          ShareRepoMethod method = methodRef.get();
          if (method != null) {
            // The arguments are cast by position to ShareRepoData, Boolean, TaoAuthBean and
            // String, matching the callback's parameters. Any other count throws.
            if (args.length != 4 || args == null) {
              throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 ShareRepoMethod 的 s_16 状态");
            }
            method.onTaoAuthInfoCallback(
              (ShareRepoData) args[0],
              (Boolean) args[1],
              (TaoAuthBean) args[2],
              (String) args[3]
            );
          }
        }
      });
      record.a(builder);
    }
  }

  @Override public AnnotationBinder.IStateBinder<ShareRepoMethod> getStateBinder() {
    return new StateBind();
  }
}
