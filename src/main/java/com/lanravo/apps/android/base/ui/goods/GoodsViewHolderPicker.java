/*
 * Gives the GoodsAdapter its item types, spans and holders, and is meant to be subclassed. By
 * default every item has type -1, every type spans the full row, no holder is created, and binding
 * and attach or detach do nothing. GoodsView uses a plain instance when the builder supplies none.
 * Package code installs the two callbacks, and subclasses reach the holder callback through
 * getCallback.
 */
package com.lanravo.apps.android.base.ui.goods;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class GoodsViewHolderPicker
{
  private GoodsViewHolderPicker.IViewHolderPickerCallback pickerCallback;
  private IGoodViewHolderCallback viewHolderCallback;

  protected int getViewType(Object item)
  {
    return -1;
  }

  protected boolean isFullSpan(int viewType) {
    return true;
  }

  protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType)
  {
    return null;
  }

  protected void bindViewHolder(RecyclerView.ViewHolder holder, int viewType, Object item)
  {
  }

  protected void onViewAttached(RecyclerView.ViewHolder holder)
  {
  }

  protected void onViewDetached(RecyclerView.ViewHolder holder)
  {
  }

  /**
   * Final, so subclasses can read the callback but cannot replace how it is supplied.
   */
  protected final IGoodViewHolderCallback getCallback() {
    return viewHolderCallback;
  }

  void setPickerCallback(GoodsViewHolderPicker.IViewHolderPickerCallback callback)
  {
    pickerCallback = callback;
  }

  void setViewHolderCallback(IGoodViewHolderCallback callback) {
    viewHolderCallback = callback;
  }

  protected static abstract class IViewHolderPickerCallback
  {
  }
}
