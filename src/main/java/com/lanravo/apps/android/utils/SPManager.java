package com.lanravo.apps.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanravo.apps.android.R;

public class SPManager {
  /**
   * Returns the pid LunchActivity saved, or the fallback value when none has been saved.
   */
  public static String getPid(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("tb_settings", Context.MODE_PRIVATE);
    return sharedPreferences.getString("pid","YOUR_DEFAULT_PID");
  }

  /**
   * The server that the code's fixed hosts stand for: a stored "host" in the same preferences, or
   * the one that ships with the app (R.string.server_host).
   */
  public static String getHost(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("tb_settings", Context.MODE_PRIVATE);
    return sharedPreferences.getString("host", context.getString(R.string.server_host));
  }
}
