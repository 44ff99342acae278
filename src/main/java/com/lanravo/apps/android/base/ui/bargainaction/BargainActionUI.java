/*
 * Shows one bargain's page, driven by a BargainActionPresenter built over a BargainActionMethod.
 * The page starts in the loading state, and the presenter fills it through the View methods here:
 * showContent or showError, showCutInfo for the product and progress, and showHelpList for the
 * friends' helps and guide pictures. The invite, buy and retry taps only forward to the presenter,
 * whose answers come back through showShare and openProductDetail. The share dialog is the only
 * state kept between calls, and it is dismissed before a new one opens, when a target is picked,
 * on cancel and on destroy.
 */
package com.lanravo.apps.android.base.ui.bargainaction;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.other.BargainHelperBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.H5;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;
import com.lanravo.apps.android.util.DateUtils;

import java.util.List;

/**
 * One bargain: the product, how much the friends have cut and how many may still help, the
 * friends who helped, and sharing the bargain to more friends. Opened with "bargainCutInfo".
 */
public class BargainActionUI extends BaseUI<BargainActionPresenter> implements IBargainActionContract.View {

    /**
     * Switches the page between its loading, content and error states; tapping it in the error
     * state retries the load.
     */
    private RefreshHandlerView handlerView;
    private ImageView picView;
    private TextView titleView;
    private TextView priceView;
    private TextView cutView;
    private ProgressBar progressBar;
    private TextView progressView;
    private TextView timeView;
    private LinearLayout helpersView;
    private LinearLayout helpListView;
    private TextView helpEmptyView;
    private LinearLayout guideView;
    /**
     * The open share dialog, or null; dismissShareDialog keeps at most one open.
     */
    private Dialog shareDialog;


    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_bargain_action);
    }

    @Override
    protected BargainActionPresenter createPresenter(Bundle bundle) {
        // The presenter gets this screen as its view and a method object built on the application,
        // so all data work goes through it.
        return new BargainActionPresenter(this, new BargainActionMethod(getCustomApplication()));
    }

    @Override
    protected void initContent(Bundle bundle) {
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.s11_bargain_action_title);
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        handlerView = (RefreshHandlerView) findViewById(R.id.ui_bargain_action_handler);
        picView = (ImageView) findViewById(R.id.ui_bargain_action_pic);
        titleView = (TextView) findViewById(R.id.ui_bargain_action_title);
        priceView = (TextView) findViewById(R.id.ui_bargain_action_price);
        cutView = (TextView) findViewById(R.id.ui_bargain_action_cut);
        progressBar = (ProgressBar) findViewById(R.id.ui_bargain_action_progress);
        progressView = (TextView) findViewById(R.id.ui_bargain_action_progressTxt);
        timeView = (TextView) findViewById(R.id.ui_bargain_action_time);
        helpersView = (LinearLayout) findViewById(R.id.ui_bargain_action_helpers);
        helpListView = (LinearLayout) findViewById(R.id.ui_bargain_action_helpList);
        helpEmptyView = (TextView) findViewById(R.id.ui_bargain_action_helpEmpty);
        guideView = (LinearLayout) findViewById(R.id.ui_bargain_action_guide);

        findViewById(R.id.ui_bargain_action_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openShare();
            }
        });
        findViewById(R.id.ui_bargain_action_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showProductDetail();
            }
        });
        // A retry shows loading first, so the presenter's showContent or showError call is what
        // ends it.
        handlerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerView.showLoading();
                presenter.refreshDetail();
            }
        });
        // The page stays in loading until the presenter calls showContent or showError.
        handlerView.showLoading();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showContent() {
        handlerView.showContent();
    }

    @Override
    public void showError() {
        handlerView.showError();
    }

    @Override
    public void showCutInfo(BargainCutInfo cutInfo, List<FriendHelpDetailBean> helpers) {
        ProductBean product = cutInfo.productBean;
        // Without a product, the picture, title and price keep what they showed before; only the
        // cut, progress, end time and helpers update.
        if (product != null) {
            PicassoUtils.display(PicassoUtils.load(product.getPicUrl()).placeholder(R.drawable.img_placeholder_square), picView);
            String title = product.getShortTitle();
            // The short title is used when it is set; an empty or null short title falls back to
            // the full title.
            titleView.setText(TextUtils.isEmpty(title) ? product.getTitle() : title);
            // The price left is the product price minus everything cut so far, floored at zero:
            // 59.90 with 12.50 cut shows 47.40, and 59.90 with 70.00 cut shows 0.
            double price = product.getPrice() - cutInfo.totalPrice;
            priceView.setText(getString(R.string.s11_bargain_price, StringUtils.formatPrice(price < 0 ? 0 : price)));
        }
        cutView.setText(getString(R.string.s11_bargain_cut, StringUtils.formatPrice(cutInfo.totalPrice)));
        // The bar's max is never below 1, so a bargain with maxCutCount 0 still gets a valid bar.
        progressBar.setMax(Math.max(cutInfo.maxCutCount, 1));
        // Progress is capped at the max, so more helps than allowed cuts give a full bar: 12 cuts
        // with a max of 10 show 10 of 10.
        progressBar.setProgress(Math.min(cutInfo.totalCount, Math.max(cutInfo.maxCutCount, 1)));
        // The text uses the raw counts, so it can show more helps than the bar does, for example
        // "12/10".
        progressView.setText(getString(R.string.s11_bargain_progress, cutInfo.totalCount, cutInfo.maxCutCount));
        timeView.setText(getString(R.string.s11_bargain_end_time, DateUtils.formatDate(cutInfo.endTime)));

        // Old avatars are cleared so that each call redraws the row instead of adding to it.
        helpersView.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.s11_avatar_small);
        for (FriendHelpDetailBean helper : helpers) {
            ImageView avatar = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Avatars are spaced by a quarter of their size; a 40 px avatar gets a 10 px gap.
            params.rightMargin = size / 4;
            avatar.setLayoutParams(params);
            avatar.setContentDescription(helper.name);
            PicassoUtils.display(PicassoUtils.load(helper.avatar).placeholder(R.drawable.img_placeholder_circle), avatar);
            helpersView.addView(avatar);
        }
    }

    @Override
    public void showHelpList(List<FriendHelpDetailBean> helpList, BargainHelperBean helperBean) {
        // The list is rebuilt from scratch on each call, one inflated row per help, in the order
        // given, with the titles joined one per line (empty when there are none).
        helpListView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (FriendHelpDetailBean help : helpList) {
            View item = inflater.inflate(R.layout.item_bargain_help, helpListView, false);
            ImageView avatar = (ImageView) item.findViewById(R.id.item_bargain_help_avatar);
            PicassoUtils.display(PicassoUtils.load(help.avatar).placeholder(R.drawable.img_placeholder_circle), avatar);
            ((TextView) item.findViewById(R.id.item_bargain_help_name)).setText(help.name);
            ((TextView) item.findViewById(R.id.item_bargain_help_time)).setText(DateUtils.formatDate(help.createTime));
            ((TextView) item.findViewById(R.id.item_bargain_help_titles)).setText(help.titles == null ? "" : TextUtils.join("\n", help.titles));
            TextView state = (TextView) item.findViewById(R.id.item_bargain_help_state);
            // Status 200 shows the amount that help cut, 99 shows the too-late text, and any other
            // status, such as 100 or 101, shows the waiting text.
            switch (help.status) {
                case 200:
                    state.setText(getString(R.string.s11_bargain_help_cut, StringUtils.formatPrice(help.price)));
                    break;
                case 99:
                    state.setText(R.string.s11_bargain_help_late);
                    break;
                default:
                    state.setText(R.string.s11_bargain_help_waiting);
                    break;
            }
            helpListView.addView(item);
        }
        // The empty hint shows only when there are no helps at all.
        helpEmptyView.setVisibility(helpList.isEmpty() ? View.VISIBLE : View.GONE);

        // Guide pictures are rebuilt too, fill the width, and are skipped entirely when the helper
        // data or its URL list is null.
        guideView.removeAllViews();
        if (helperBean != null && helperBean.getUrls() != null) {
            for (String url : helperBean.getUrls()) {
                RatioImageView image = new RatioImageView(this);
                image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // A size of zero or less keeps the image view's own default ratio.
                if (helperBean.getSize() > 0) {
                    image.setRatio(helperBean.getSize());
                }
                PicassoUtils.display(PicassoUtils.load(url), image);
                guideView.addView(image);
            }
        }
    }

    /**
     * Shares the bargain's page to a WeChat friend or to moments.
     */
    @Override
    public void showShare(final BargainCutInfo cutInfo) {
        // Any dialog still open is closed first, so repeated invite taps never stack dialogs.
        dismissShareDialog();
        shareDialog = new Dialog(this, R.style.DialogStyle);
        shareDialog.setContentView(R.layout.view_share);
        Window window = shareDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog is widened to the screen and pinned to the bottom as a sheet.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        shareDialog.findViewById(R.id.view_share_friendItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true sends to a single friend; the moments item below passes false.
                shareBargain(cutInfo, true);
            }
        });
        shareDialog.findViewById(R.id.view_share_momentItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBargain(cutInfo, false);
            }
        });
        shareDialog.findViewById(R.id.view_share_cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareDialog();
            }
        });
        shareDialog.show();
    }

    private void shareBargain(BargainCutInfo cutInfo, boolean toFriend) {
        // The dialog closes before sharing, because the share hands control to the other app.
        dismissShareDialog();
        // The shared link points at the cut-price history page for this bargain, keyed by its mode
        // and uuid.
        UrlBuilder url = new UrlBuilder(H5.cutPriceHistoryUrl);
        url.addParam("mode", cutInfo.mode);
        url.addParam("bargainId", cutInfo.uuid);
        ProductBean product = cutInfo.productBean;
        String title = getString(R.string.s11_bargain_share_title);
        // With no product the description is an empty string, while the title always comes from
        // the string resource.
        String description = product == null ? "" : product.getTitle();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.s11_share_thumb);
        getCustomApplication().getWeChatModule().shareWebpage(title, description, url.build(), toFriend, thumb);
    }

    private void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    public void onShareResult(int resultCode) {
        // The result code is ignored: any return from sharing reloads the detail, since friends
        // may have helped meanwhile.
        presenter.refreshDetail();
    }

    @Override
    public void openProductDetail(BargainCutInfo cutInfo, ProductBean productBean) {
        // Without a product there is nothing to open, so the tap does nothing.
        if (productBean == null) {
            return;
        }
        Bundle extra = new Bundle();
        // The product page receives the bargain under "bargainCutInfo", the same key this page is
        // opened with.
        extra.putSerializable("bargainCutInfo", cutInfo);
        OpenMethodUtils.openProduct(this, productBean, new CommonMobileCountBody().setGoodsId(productBean.getGoodsId()), extra);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so its window is not left attached to
        // a destroyed activity.
        dismissShareDialog();
        super.onDestroy();
    }
}
