/*
 * Registers two observers on a presenter's state record: one for the share state, calling
 * onShareCompleted, and one for the fetch state, calling onFetchBitmap. Each observer holds the
 * presenter only weakly, so registration does not keep it alive, and notifications that arrive
 * after it is collected are dropped.
 */
package com.lanravo.apps.android.base.ui.inviteshare;

import android.graphics.Bitmap;

import com.virtualightning.stateframework.state.AnnotationBinder;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.io.File;
import java.lang.ref.WeakReference;

public class InviteSharePresenter$$$AnnotationBinder
  extends AnnotationBinder<InviteSharePresenter>
{
  public AnnotationBinder.IStateBinder<InviteSharePresenter> getStateBinder()
  {
    return new StateBind();
  }
  
  private static class StateBind
    implements AnnotationBinder.IStateBinder<InviteSharePresenter>
  {
    public void bindState(InviteSharePresenter target, StateRecord stateRecord)
    {
      bindObservers(target, stateRecord);
    }
    
    public void bindObservers(InviteSharePresenter target, StateRecord stateRecord)
    {
      final WeakReference<InviteSharePresenter> presenterRef = new WeakReference<>(target);
      ObserverBuilder builder0 = new ObserverBuilder();
      builder0.a("_s_share");
      builder0.a(false);
      builder0.b(2);
      builder0.a(0);
      builder0.a(new BaseObserver()
      {
        public void notify(Object[] args)
        {
          // This is null once the presenter is collected, and the arguments are then ignored.
          InviteSharePresenter target = (InviteSharePresenter)presenterRef.get();
          if (target != null)
          {
            // The share state must carry exactly three arguments (position, success flag, bitmap),
            // cast by position. Another length throws with a message naming the state, and wrong
            // types fail the casts.
            if (args.length != 3 || args == null) {
              throw new RuntimeException("激活状态的参数有误，所需参数长度为 3 ,定位于 InviteSharePresenter 的 _s_share 状态");
            }
            target.onShareCompleted(((Integer)args[0]).intValue(), ((Boolean)args[1]).booleanValue(), (Bitmap)args[2]);
          }
        }
      });
      // The builder is handed to the record only after its observer is set.
      stateRecord.a(builder0);
      ObserverBuilder builder1 = new ObserverBuilder();
      builder1.a("_s_fetch");
      builder1.a(false);
      builder1.b(2);
      builder1.a(0);
      builder1.a(new BaseObserver()
      {
        public void notify(Object[] args)
        {
          InviteSharePresenter target = (InviteSharePresenter)presenterRef.get();
          if (target != null)
          {
            // The fetch state needs four arguments: position, flag, bitmap and file, in that
            // order.
            if (args.length != 4 || args == null) {
              throw new RuntimeException("激活状态的参数有误，所需参数长度为 4 ,定位于 InviteSharePresenter 的 _s_fetch 状态");
            }
            target.onFetchBitmap(((Integer)args[0]).intValue(), ((Boolean)args[1]).booleanValue(), (Bitmap)args[2], (File)args[3]);
          }
        }
      });
      stateRecord.a(builder1);
    }
  }
}
