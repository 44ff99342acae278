/*
 * Services an item view holder draws on through GoodsViewHolderPicker.getCallback: its context,
 * image loading from a resource, a URL with an optional placeholder, or a Picasso RequestCreator,
 * image clearing, click actions, and state flags.
 */
package com.lanravo.apps.android.base.ui.goods;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public abstract interface IGoodViewHolderCallback
{
  public abstract Context getContext();

  public abstract void clearImage(ImageView imageView);

  public abstract void loadImage(int resId, ImageView imageView);

  public abstract void loadImage(String url, Integer placeholder, ImageView imageView);

  public abstract void loadImage(RequestCreator request, ImageView imageView);

  public abstract void onClick(int action, Object... args);

  public abstract boolean isVip();

  public abstract boolean isSpecialIcon();

  public abstract boolean isDataLoading();
}
