package com.lanravo.apps.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPManager {
  /**
   * Returns the pid LunchActivity saved, or the fallback value when none has been saved.
   */
  public static String getPid(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("tb_settings", Context.MODE_PRIVATE);
    return sharedPreferences.getString("pid","YOUR_DEFAULT_PID");
  }
}
