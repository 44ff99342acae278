/*
 * Declares the two sides of the share-repo screen. View lets the logic render entry lists and
 * appended pages, dialogs, the login prompt, error and empty states, and loading. Method holds the
 * work the View side asks for: paged requests, JSON parsing, downloads, sharing and environment
 * checks. ShareRepoMethod implements Method.
 */
package com.lanravo.apps.android.base.ui.sharerepo;

import com.alibaba.fastjson.JSONArray;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;
import com.lanravo.apps.android.base.dialog.AliAuthDialog;

import java.io.File;
import java.util.List;

public interface IShareRepoContract {

  interface View extends IExtendedView {
    void showRange(int start, int size);

    void dismissDialog();

    void showShareRepo(ShareRepoData shareRepoData);

    void showTaoAuthDialog(TaoAuthBean bean, AliAuthDialog.Callback callback);

    void showShareContent(String content, String picDir);

    void showLoginPrompt();

    void showRepos(List<ShareRepoData> list);
    void appendRepos(List<ShareRepoData> list);

    void setAuthorized(boolean authorized);

    void showNetworkError();
    void showEmptyState();

    void hideLoading();
  }

  interface Method extends IMethod {

    /**
     * ShareRepoMethod treats the first value as a start offset and passes it straight to the
     * request.
     */
    void requestShareRepos(int page, int size);

    List<ShareRepoData> parseShareRepos(JSONArray repos);

    void startDownload(boolean hasUrl, ShareRepoData repoData);
    void cancelDownload();

    void fetchTaoAuth(ShareRepoData data);

    void shareToPlatform(boolean show2Timeline, String uuid, String content, File[] pictures);

    boolean isOffline();

    boolean hasIncome();

    boolean tryLogin();
    boolean isCurrentUser(String uuid);

    boolean isTaobaoInstalled();

    String getShareTitle();
    String getShareUrl();
  }
}
