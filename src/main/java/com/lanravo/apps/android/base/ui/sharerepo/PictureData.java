/*
 * Holds the image URL of one picture in an entry's picture list.
 */
package com.lanravo.apps.android.base.ui.sharerepo;

public class PictureData {
  public String imageUrl;
}
