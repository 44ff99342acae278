/*
 * Exposes a React Native module named ApplicationManager whose methods hand a URL to Android as a
 * VIEW intent started from the application context. open launches it unconditionally. openApp
 * first checks that some activity can handle the URL and reports through the callback when none
 * can.
 */
package com.lanravo.apps.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ApplicationManager extends ReactContextBaseJavaModule {
  public ApplicationManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "ApplicationManager";
  }

  @ReactMethod
  public void open(String url) {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // Starting an activity from the application context rather than an activity requires NEW_TASK.
    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getReactApplicationContext().startActivity(browserIntent);
  }

  @ReactMethod
  public void openApp(String url, Callback callback) {
    PackageManager packageManager = getReactApplicationContext().getPackageManager();
    Intent taobaoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    taobaoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The callback fires, with true, only when nothing resolves. On a successful launch it is
    // never invoked.
    if(taobaoIntent.resolveActivity(packageManager) == null) {
      callback.invoke(true);
    } else {
      getReactApplicationContext().startActivity(taobaoIntent);
    }
  }
}
