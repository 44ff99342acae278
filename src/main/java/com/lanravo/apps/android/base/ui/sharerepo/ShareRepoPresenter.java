package com.lanravo.apps.android.base.ui.sharerepo;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;
import com.lanravo.apps.android.base.dialog.AliAuthDialog;

import java.io.File;
import java.util.List;

/**
 * The share library: loads the server's ready-made posts page by page; sharing a post first checks
 * the Taobao authorisation when it shows Taobao products, then lets the user pick friend or
 * moments, downloads its pictures and hands text and pictures to WeChat.
 */
public class ShareRepoPresenter extends IPresenter<IShareRepoContract.View, IShareRepoContract.Method> {

    /** Posts a page; the list's paging counts pages of the same size. */
    static final int PAGE_SIZE = 50;

    /** Where the page being loaded starts; -1 when none is loading. */
    private int loadingStart = -1;
    private int loadedCount;

    /** The post the user is sharing, and where to. */
    private ShareRepoData sharingRepo;
    private boolean shareToTimeline;

    public ShareRepoPresenter(IShareRepoContract.View view, IShareRepoContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a(ShareRepoPresenter.class);
    }

    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        view.setAuthorized(methods.hasIncome());
        if (methods.tryLogin()) {
            view.showLoginPrompt();
        }
        refresh();
    }

    /**
     * Loads the first page again.
     */
    public void refresh() {
        if (methods.isOffline()) {
            view.hideLoading();
            view.showNetworkError();
            return;
        }
        loadingStart = 0;
        methods.requestShareRepos(0, PAGE_SIZE);
    }

    /**
     * Loads the page after the posts shown; nothing while a page is loading.
     */
    public void loadMore() {
        if (loadingStart != -1) {
            return;
        }
        loadingStart = loadedCount;
        methods.requestShareRepos(loadedCount, PAGE_SIZE);
    }

    @BindObserver
    public void onShareReposCallback(boolean success, JSONArray array, String message) {
        int start = loadingStart;
        loadingStart = -1;
        view.hideLoading();
        if (!success) {
            if (start <= 0) {
                view.showNetworkError();
            } else {
                view.showToast(message);
                view.showRange(start, -1);
            }
            return;
        }
        List<ShareRepoData> list = methods.parseShareRepos(array);
        if (start <= 0) {
            loadedCount = list.size();
            if (list.isEmpty()) {
                view.showEmptyState();
            } else {
                view.showRepos(list);
            }
        } else {
            loadedCount += list.size();
            view.appendRepos(list);
        }
        view.showRange(Math.max(start, 0), list.size());
    }

    // ------------------------------------------------------------------ sharing

    /**
     * The user wants to share repo: posts with Taobao products ask for the Taobao authorisation
     * first.
     */
    public void shareRepo(ShareRepoData repo) {
        if (hasTaobaoProduct(repo)) {
            view.showProgress("请稍后...");
            methods.fetchTaoAuth(repo);
        } else {
            view.showShareRepo(repo);
        }
    }

    private static boolean hasTaobaoProduct(ShareRepoData repo) {
        if (repo.pictures != null) {
            for (Object picture : repo.pictures) {
                if (picture instanceof ProductBean && ((ProductBean) picture).isTaobao()) {
                    return true;
                }
            }
        }
        return false;
    }

    @BindObserver
    public void onTaoAuthCallback(final ShareRepoData repo, boolean success, TaoAuthBean authBean, String message) {
        view.dismissProgress();
        if (!success || authBean == null) {
            view.showToast(message);
            return;
        }
        if (authBean.isAuthorized() && methods.isCurrentUser(authBean.getLoginId())) {
            view.showShareRepo(repo);
        } else {
            view.showTaoAuthDialog(authBean, new AliAuthDialog.Callback() {
                @Override
                public void onResult(boolean authorized, String userId) {
                    if (authorized) {
                        view.showShareRepo(repo);
                    }
                }
            });
        }
    }

    /**
     * The user picked where to share repo: its pictures are downloaded first, a post without
     * pictures shares its text.
     */
    public void startShare(ShareRepoData repo, boolean toTimeline) {
        view.dismissDialog();
        sharingRepo = repo;
        shareToTimeline = toTimeline;
        if (repo.pictures == null || repo.pictures.isEmpty()) {
            String content = repo.content;
            if (TextUtils.isEmpty(content)) {
                content = methods.getShareTitle();
            }
            methods.shareToPlatform(toTimeline, repo.uuid, content, null);
            sharingRepo = null;
        } else {
            view.showProgress("图片下载中...");
            methods.startDownload(!TextUtils.isEmpty(methods.getShareUrl()), repo);
        }
    }

    public void cancelShare() {
        view.dismissDialog();
        if (sharingRepo != null) {
            sharingRepo = null;
            methods.cancelDownload();
            view.dismissProgress();
        }
    }

    @BindObserver
    public void onDownloadProgress(ShareRepoData repo, int done, int total) {
        if (repo == sharingRepo) {
            view.showProgress("图片下载中 " + done + "/" + total);
        }
    }

    @BindObserver
    public void onDownloadCompleted(ShareRepoData repo, boolean success, File[] pictures, String content, String picDir) {
        if (repo != sharingRepo) {
            return;
        }
        sharingRepo = null;
        view.dismissProgress();
        if (!success) {
            view.showToast("图片下载失败，请重试");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            content = methods.getShareTitle();
        }
        methods.shareToPlatform(shareToTimeline, repo.uuid, content, pictures);
        view.showShareContent(content, picDir);
    }
}
