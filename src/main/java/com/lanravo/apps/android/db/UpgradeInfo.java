package com.lanravo.apps.android.db;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.lanravo.apps.android.base.environment.Constant;

import java.io.Serializable;

/**
 * A newer build of the app, as sysinit ("version") and the update check give it: its version code
 * ("v") and name, what changed, whether the update is forced, and where the apk is. Written back
 * to JSON (fastjson, public fields) under the same keys parseJSON reads. The download in progress
 * and its listener live only in memory.
 */
public class UpgradeInfo implements Serializable {

    /** Told how the apk's download goes. */
    public interface IDownloadNotifier {
        void onProgress(int progress);

        void onSuccess(String filePath);

        void onFailure();
    }

    @JSONField(name = "v")
    public int versionCode;
    public String version;
    public String content;
    public boolean forceUpgrade;
    public String url;

    /** The download running for this upgrade, or null. */
    public transient Runnable mTask;
    public transient IDownloadNotifier notifier;

    public UpgradeInfo() {
    }

    /** json must not be null. */
    public UpgradeInfo(JSONObject json) {
        parseJSON(json);
    }

    /**
     * Reads "v", "version", "content", "forceUpgrade" and "url"; a url without a host gets
     * Constant.baseUrl in front.
     */
    public void parseJSON(JSONObject json) {
        versionCode = json.getIntValue("v");
        version = json.getString("version");
        content = json.getString("content");
        forceUpgrade = json.getBooleanValue("forceUpgrade");
        String path = json.getString("url");
        if (path != null && path.startsWith("/")) {
            path = Constant.baseUrl + path;
        }
        url = path;
    }
}
