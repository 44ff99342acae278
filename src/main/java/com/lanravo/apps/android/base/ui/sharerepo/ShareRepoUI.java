/*
 * Implements the share-library view for ShareRepoPresenter. initContent wires the toolbar, the
 * RecyclerView with its ShareRepoAdapter, and the RefreshHandlerView; the adapter's callbacks
 * route share taps and bottom retries back into the presenter. The presenter then drives the
 * screen through the view methods. A first page replaces the list, later pages append to it, and
 * showRange reports how a page ended. The bottom share dialog hands the user's choice to
 * startShare or cancelShare, and shareDialog holds the one open dialog until dismissDialog or
 * onDestroy closes it.
 */
package com.lanravo.apps.android.base.ui.sharerepo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;
import com.lanravo.apps.android.base.dialog.AliAuthDialog;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.picpreview.PicPreviewUI;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import java.util.List;

/**
 * The share library: the server's ready-made posts, each with its text and pictures, shared to a
 * WeChat friend or to moments.
 */
public class ShareRepoUI extends BaseUI<ShareRepoPresenter> implements IShareRepoContract.View {

    private RecyclerView listView;
    private RefreshHandlerView handlerView;
    private TextView tipsView;
    private ShareRepoAdapter adapter;
    private Dialog shareDialog;

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_share_repo);
    }

    @Override
    protected ShareRepoPresenter createPresenter(Bundle bundle) {
        // Each presenter gets its own ShareRepoMethod, built on the application.
        return new ShareRepoPresenter(this, new ShareRepoMethod(getCustomApplication()));
    }

    @Override
    protected void initContent(Bundle bundle) {
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.s11_share_repo_title);
        ((ImageView) findViewById(R.id.actionbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipsView = (TextView) findViewById(R.id.ui_share_repo_tips);
        handlerView = (RefreshHandlerView) findViewById(R.id.ui_share_repo_handler);
        listView = (RecyclerView) findViewById(R.id.ui_share_repo_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareRepoAdapter(listView, new ShareRepoAdapter.Callback() {
            @Override
            public void onShareClick(ShareRepoData shareRepoData) {
                presenter.shareRepo(shareRepoData);
            }

            @Override
            public void onProductClick(ProductBean productBean) {
                // Counts the open by the product's goods id.
                OpenMethodUtils.openProduct(ShareRepoUI.this, productBean, new CommonMobileCountBody().setGoodsId(productBean.getGoodsId()));
            }

            @Override
            public void onPictureClick(PictureData pictureData) {
                Bundle arguments = new Bundle();
                arguments.putString("picUrl", pictureData.imageUrl);
                openActivity(PicPreviewUI.class, arguments);
            }

            @Override
            public void onBottomRetry() {
                // After a failed page, the bottom row asks for the next page again; loadMore
                // ignores the request while another page is loading.
                presenter.loadMore();
            }
        });
        listView.setAdapter(adapter);
        handlerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the state view shows loading and reloads from the first page.
                handlerView.showLoading();
                presenter.refresh();
            }
        });
        // Loading shows until the presenter's first answer; hideLoading only replaces this loading
        // state.
        handlerView.showLoading();
    }

    @Override
    public void showRepos(List<ShareRepoData> list) {
        adapter.replaceData(list);
        handlerView.showContent();
    }

    @Override
    public void appendRepos(List<ShareRepoData> list) {
        adapter.appendList(list);
    }

    /**
     * The page that started at start brought size posts; 0 ends the list, less than 0 is a failed
     * page, which the list's bottom row offers to load again.
     */
    @Override
    public void showRange(int start, int size) {
        if (size < 0) {
            // A failed page keeps the posts already listed, and the adapter's bottom row takes the
            // error.
            adapter.showLoadError();
        } else if (size == 0 && adapter.getDataCount() != 0) {
            // An empty page: the list's paging counts it and shows the end.
            adapter.notifyItemRangeInserted(start, 0);
            // getDataCount() is one past the last post, so with 50 posts position 50 is the bottom
            // row that gets redrawn.
            adapter.notifyItemChanged(adapter.getDataCount());
        }
    }

    @Override
    public void showEmptyState() {
        adapter.clearData();
        handlerView.showState(RefreshHandlerView.EMPTY);
    }

    @Override
    public void showNetworkError() {
        // With nothing listed, the whole page shows the error state; otherwise the posts stay and
        // only a toast reports the error.
        if (adapter.getDataCount() == 0) {
            handlerView.showError();
        } else {
            showToast(getString(R.string.s11_network_error));
        }
    }

    @Override
    public void hideLoading() {
        // Only the loading state is replaced, so an empty or error state set by another call
        // stays.
        if (RefreshHandlerView.LOAD.equals(handlerView.getCurrentTag())) {
            handlerView.showContent();
        }
    }

    @Override
    public void setAuthorized(boolean authorized) {
        // The tips line shows only when the presenter reports no authorisation.
        tipsView.setVisibility(authorized ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoginPrompt() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.s11_share_repo_guide)
                .setPositiveButton(R.string.s11_known, null)
                .show();
    }

    @Override
    public void showShareRepo(final ShareRepoData shareRepoData) {
        // Closes any earlier share dialog, so repeated taps cannot stack dialogs.
        dismissDialog();
        shareDialog = new Dialog(this, R.style.DialogStyle);
        shareDialog.setContentView(R.layout.view_share);
        Window window = shareDialog.getWindow();
        // Stretches the dialog across the bottom of the screen when it has a window.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        shareDialog.findViewById(R.id.view_share_friendItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false shares to a friend, and true (the friend item's sibling) shares to
                // moments.
                presenter.startShare(shareRepoData, false);
            }
        });
        shareDialog.findViewById(R.id.view_share_momentItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startShare(shareRepoData, true);
            }
        });
        shareDialog.findViewById(R.id.view_share_cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelShare also closes this dialog and stops a running download.
                presenter.cancelShare();
            }
        });
        shareDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    public void showTaoAuthDialog(TaoAuthBean bean, AliAuthDialog.Callback callback) {
        new AliAuthDialog(this, bean, true, callback).show();
    }

    @Override
    public void showShareContent(String content, String picDir) {
        // Toasts the folder the pictures were saved in.
        showToast(getString(R.string.s11_share_repo_saved, picDir));
    }

    @Override
    protected void onDestroy() {
        // Closes an open share dialog before the activity is destroyed.
        dismissDialog();
        super.onDestroy();
    }
}
