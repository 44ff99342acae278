/*
 * Hosts the React Native root component mmmios inside an auto-updating activity and passes the
 * build's channel cid and the stored pid to JavaScript as launch props. Update metadata is fetched
 * from a path under the host chosen by SPManager, and a bundled asset name is supplied alongside
 * it.
 */
package com.lanravo.apps.android;

import android.os.Bundle;

import com.aerofs.reactnativeautoupdater.ReactNativeAutoUpdaterActivity;
import com.facebook.react.ReactActivityDelegate;
import com.lanravo.apps.android.utils.SPManager;

import java.io.InputStream;
import java.util.Properties;

public class MainActivity extends ReactNativeAutoUpdaterActivity {

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "mmmios";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
      return new ReactActivityDelegate(this, getMainComponentName()) {
        @Override
        protected Bundle getLaunchOptions() {
          Bundle initialProps = new Bundle();
          Properties properties = new Properties();

          // If the channel resource cannot be read, neither key is set, because pid is put only
          // after cid, and an empty bundle is returned.
          try (InputStream channelInput = getResources().openRawResource(R.raw.channel)) {
            properties.load(channelInput);
            initialProps.putString("cid", properties.getProperty("cid"));
            initialProps.putString("pid", SPManager.getPid(MainActivity.this));
          }
          catch (Exception e) {

          }
          return initialProps;
        }
      };
    }


    @Override
  protected String getUpdateMetadataUrl() {
      return SPManager.getHost(this) + "/gsf/apps/update.android.json";
  }

  @Override
  protected String getMetadataAssetName() {
      return "metadata.android.json";
  }

}
