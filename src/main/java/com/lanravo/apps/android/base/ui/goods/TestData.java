/*
 * Serializable item with a single text field, fitting the List<Serializable> lists the adapter
 * takes.
 */
package com.lanravo.apps.android.base.ui.goods;

import java.io.Serializable;

public class TestData
  implements Serializable
{
  public String textData;
}
