/*
 * Implements the share-repo screen's logic on top of ModuleMethod's modules. It sends paged list
 * requests and auth-info requests whose results come back through the state record, and parses the
 * list JSON into ShareRepoData. It runs one download transaction at a time on the thread pool, and
 * shares text or images through weChatModule before posting a count request. setStateRecord must
 * run before any request, because each request is handed the stored stateRecord. release cancels a
 * running download.
 */
package com.lanravo.apps.android.base.ui.sharerepo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.request.GetShareRepoRequest;
import com.lanravo.apps.android.base.request.GetTaoAuthInfoRequest;
import com.lanravo.apps.android.base.request.MobileCountRequest;
import com.lanravo.apps.android.base.transactions.DownloadShareRepoTransaction;
import com.lanravo.apps.android.base.utils.BitmapUtils;
import com.lanravo.apps.android.base.utils.RequestUtils;
import com.lanravo.apps.android.util.DateUtils;
import com.lanravo.apps.android.base.utils.SysUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShareRepoMethod extends ModuleMethod implements IShareRepoContract.Method {

  private DownloadShareRepoTransaction downloadTransaction;
  private Call taoAuthCall;

  public ShareRepoMethod(CustomApplication custom) {
    super(custom);
  }

  @Override public void setStateRecord(StateRecord record) {
    super.setStateRecord(record);
    Analyzer.a(this, record);
  }

  /**
   * Nothing is returned here. The request carries state id s_0 and the record, and start and size
   * are sent unchanged.
   */
  @Override public void requestShareRepos(int start, int size) {
    GetShareRepoRequest request = new GetShareRepoRequest();
    request.setStateId("s_0");
    request.setStateRecord(stateRecord);
    request.start = start;
    request.size = size;
    httpModule.newBackupCall(request);
  }

  @Override public void fetchTaoAuth(ShareRepoData shareRepoData) {
    // Only one auth request can be in flight. While taoAuthCall is set, further calls are ignored
    // until onTaoAuthInfoCallback clears it.
    if (taoAuthCall == null) {
      GetTaoAuthInfoRequest request = new GetTaoAuthInfoRequest();
      request.setStateId("s_16");
      request.setStateRecord(stateRecord);
      request.tag = shareRepoData;
      request.authCode = userModule.getUserEntity().getUid();
      taoAuthCall = HttpModule.newCall(request);
    }
  }

  /**
   * Reached through the s_16 observer in ShareRepoMethod$$$AnnotationBinder. Clearing taoAuthCall
   * first lets fetchTaoAuth start a new request; the four values are then passed on under the id
   * s_17.
   */
  @BindObserver public void onTaoAuthInfoCallback(ShareRepoData shareRepoData,
      boolean error, TaoAuthBean taoAuthBean, String message) {
    taoAuthCall = null;
    stateRecord.a("s_17", shareRepoData, error, taoAuthBean, message);
  }

  @Override public List<ShareRepoData> parseShareRepos(JSONArray array) {
    List<ShareRepoData> list = new ArrayList<>();
    for (int i = 0, size = array.size(); i < size; i++) {
      JSONObject json = array.getJSONObject(i);
      ShareRepoData data = new ShareRepoData();
      data.uuid = json.getString("uuid");
      data.imageUrl = json.getString("imgUrl");
      // Relative image paths get Constant.gsfUrl in front, so "/img/a.png" becomes gsfUrl +
      // "/img/a.png". A value starting with http, or an empty or null one, is kept as is.
      if (!TextUtils.isEmpty(data.imageUrl) && !data.imageUrl.startsWith("http")) {
        data.imageUrl = Constant.gsfUrl + data.imageUrl;
      }
      data.title = json.getString("title");
      data.createTime = json.getLongValue("createTime");
      data.timeText = DateUtils.formatTime(data.createTime);
      data.content = json.getString("content");
      data.selected = false; // default
      // pictures stays null when pList is missing or empty, so callers check for both null and
      // empty.
      JSONArray plist = json.getJSONArray("pList");
      if (plist != null && plist.size() != 0) {
        // One sourceType covers every entry in pList: 1 yields ProductBean and 2 yields
        // PictureData. Any other value skips every entry and leaves an empty list.
        int type = json.getIntValue("sourceType");
        data.pictures = new ArrayList<>();
        for (int j = 0, sz = plist.size(); j < sz; j++) {
          JSONObject object = plist.getJSONObject(j);
          switch (type) {
            case 1: //产品
              ProductBean bean = new ProductBean();
              bean.fromJson(object);
              data.pictures.add(bean);
              break;
            case 2:
              PictureData picture = new PictureData();
              picture.imageUrl = object.getString("imgUrl");
              data.pictures.add(picture);
              break;
          }
        }
      }
      list.add(data);
    }
    return list;
  }

  @Override public void startDownload(boolean hasUrl, ShareRepoData repoData) {
    // A new download starts only if none exists or the last one has stopped running. A call made
    // while a download is running is ignored.
    if (downloadTransaction == null || !downloadTransaction.isRunning()) {
      final DownloadShareRepoTransaction transaction = new DownloadShareRepoTransaction(
          app, "s_1", "s_2", hasUrl, repoData, stateRecord);
      downloadTransaction = transaction;
      threadPoolModule.execute(new Runnable() {
        @Override
        public void run() {
          transaction.execute();
        }
      });
    }
  }

  @Override public void cancelDownload() {
    if (downloadTransaction != null) {
      // The field is cleared before cancel, so a later startDownload creates a fresh transaction
      // instead of checking the cancelled one.
      DownloadShareRepoTransaction transaction = downloadTransaction;
      downloadTransaction = null;
      transaction.cancel();
    }
  }

  @Override public void shareToPlatform(boolean show2timeline, String uuid, String title,
      File[] filePaths) {
    // The title is copied to the clipboard before sharing, on every path.
    ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    cm.setPrimaryClip(ClipData.newPlainText(null, title));
    if (filePaths != null) {
      // Exactly one file is shared as a decoded bitmap with a 200x200 thumbnail. An empty array
      // falls through to the multi-image branch.
      if (filePaths.length == 1) {
        // Failures while decoding or sharing the single image are swallowed, and the count request
        // below is still sent.
        try {
          Bitmap bitmap = BitmapFactory.decodeFile(filePaths[0].getAbsolutePath());
          // The first argument is !show2timeline, the same as shareText below.
          if (show2timeline) {
            weChatModule.shareImage(false, bitmap, BitmapUtils.scaleBitmap(bitmap, 200, 200, false), null);
          } else {
            weChatModule.shareImage(true, bitmap, BitmapUtils.scaleBitmap(bitmap, 200, 200, false), null);
          }
        } catch (Exception e) {
          // ignored
        }
      } else {
        if (show2timeline) {
          weChatModule.shareImagesToTimeline(app, title, filePaths);
        } else {
          weChatModule.shareImagesToFriend(app, title, filePaths);
        }
      }
    } else {
      weChatModule.shareText(!show2timeline, title);
    }
    // A count request follows every share. It carries tact 550 for the timeline and 555 otherwise,
    // plus the entry's uuid.
    MobileCountRequest request = new MobileCountRequest();
    RequestUtils.fillCommonParams(request, memento);
    request.parameters.put("tact", show2timeline ? "550" : "555");
    request.parameters.put("allSourceID", uuid);
    httpModule.newBackupCall(request);
  }

  @Override public boolean hasIncome() {
    IncomeEntity entity = userModule.getIncomeEntity();
    // A missing income entity counts as no income.
    return entity != null && entity.getSelected();
  }

  @Override public boolean tryLogin() {
    // Returns true only when the tips flag is unset, then sets it, so later calls return false
    // while the flag stays set.
    if (!dataModule.isShowShareRepoTips()) {
      dataModule.setShowShareRepoTips(true);
      return true;
    }
    return false;
  }

  @Override public boolean isOffline() {
    return !SysUtils.isNetworkAvailable();
  }

  @Override public boolean isCurrentUser(String uuid) {
    // An empty or null uuid is never the current user. Otherwise it must equal the userid of the
    // AlibcLogin session.
    return !TextUtils.isEmpty(uuid) &&
        TextUtils.equals(AlibcLogin.getInstance().getSession().userid, uuid);
  }

  @Override public boolean isTaobaoInstalled() {
    return SysUtils.isAppInstalled("com.taobao.taobao");
  }

  @Override public String getShareTitle() {
    return sysInitModule.getCurrentSysInit().getShareTitle();
  }

  @Override public String getShareUrl() {
    return sysInitModule.getCurrentSysInit().getShareUrl();
  }

  /**
   * Cancels any download after the superclass releases, so a running download is cancelled when
   * this object is released.
   */
  @Override public void release() {
    super.release();
    cancelDownload();
  }
}
