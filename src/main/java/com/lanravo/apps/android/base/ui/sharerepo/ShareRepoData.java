/*
 * Holds one parsed share-repo entry. pictures mixes ProductBean and PictureData items, and
 * selected is toggled by the adapter.
 */
package com.lanravo.apps.android.base.ui.sharerepo;

import java.util.List;

public class ShareRepoData {
  public String uuid;
  public String imageUrl;
  public String title;
  public long createTime;
  public String timeText;
  public String content;
  public List<Object> pictures;

  public boolean selected;
}
