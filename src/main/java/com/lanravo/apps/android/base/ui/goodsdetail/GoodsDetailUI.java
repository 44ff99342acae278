/*
 * Renders one product's detail page as the view side of a presenter pair. The presenter built in
 * createPresenter loads the data and calls back into showLoading, showError, showExpired or
 * showGoodDetail, and each of these switches which state viewHandler displays. showGoodDetail
 * fills the banner, prices, coupons, reviews, shop, recommendations and detail pictures from a
 * GoodDetailBean and a GoodsVariableBean; it can run again on the same page, so each section
 * reuses views inflated on an earlier run. Every scroll then goes through updateTopBar, which
 * picks the highlighted tab, fades the top bar and starts loading detail pictures as they come
 * near the screen. Most dialogs live in one field each, are replaced through a dismiss-then-create
 * pattern and are closed in onDestroy, while the static instances list lets a close button finish
 * every open detail page at once.
 */
package com.lanravo.apps.android.base.ui.goodsdetail;

import android.animation.ArgbEvaluator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.adapter.GoodsListViewAdapter;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.award.ReimburseCutInfo;
import com.lanravo.apps.android.base.dataset.container.ThreeTuple;
import com.lanravo.apps.android.base.dataset.other.BuyAlertBean;
import com.lanravo.apps.android.base.dataset.other.GoodDetailBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dataset.other.TaoAuthBean;
import com.lanravo.apps.android.base.dialog.AliAuthDialog;
import com.lanravo.apps.android.base.dialog.BecomeAgentDialog;
import com.lanravo.apps.android.base.dialog.BecomeAgentSuccessDialog;
import com.lanravo.apps.android.base.dialog.BindBargainDialog;
import com.lanravo.apps.android.base.dialog.BindReimburseDialog;
import com.lanravo.apps.android.base.dialog.BuyAlertDialog;
import com.lanravo.apps.android.base.dialog.ContinueShareDialog;
import com.lanravo.apps.android.base.dialog.DownloadJDDialog;
import com.lanravo.apps.android.base.dialog.DownloadTaobaoDialog;
import com.lanravo.apps.android.base.dialog.PDDAuthDialog;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.EAMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountModule;
import com.lanravo.apps.android.base.protocol.cmd.Action;
import com.lanravo.apps.android.base.protocol.cmd.RunProtocol;
import com.lanravo.apps.android.base.tools.SpanBuilder;
import com.lanravo.apps.android.base.tools.WeakRef;
import com.lanravo.apps.android.base.ui.goodshare.GoodShareUI;
import com.lanravo.apps.android.base.ui.login.LoginUI;
import com.lanravo.apps.android.base.ui.picpreview.PicPreviewUI;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.SysUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.ExtendVideoView;
import com.lanravo.apps.android.base.widgets.OnceImageView;
import com.lanravo.apps.android.base.widgets.RatioImageView;
import com.lanravo.apps.android.base.widgets.ScrollView;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;
import com.lanravo.apps.android.http.NetWorkUtil;
import com.lanravo.apps.android.util.DateUtils;
import com.lanravo.apps.android.util.KeplerUtils;
import com.lanravo.apps.android.view.CustomBanner;
import com.lanravo.apps.android.view.ViewHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import pl.droidsonroids.gif.GifImageView;

public class GoodsDetailUI extends BaseUI implements IGoodsDetailContract.View {
    /**
     * Static and filled once by the static block, so every page shares the same set. onStop passes
     * it to ViewUtils.releaseImages as the ids to leave alone. Adding an icon that onStop must
     * keep means adding its id in the static block.
     */
    private static HashSet<Integer> ignoredViewIds = new HashSet<>();
    /**
     * One weak reference per page, added in configureActionBar and removed in onDestroy.
     * finishAllInstances walks the list and then clears it. Because only WeakRef wrappers are
     * stored, removing a page depends on the equals override below, which unwraps a WeakRef before
     * comparing.
     */
    private static LinkedList<WeakRef<GoodsDetailUI>> instances = new LinkedList<>();
    /**
     * Used only by updateTopBar to blend the status-bar guide and top-bar colours while the page
     * scrolls through the first scrollThreshold pixels.
     */
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * Holds the loading, error, expired and content states. show(id) displays one of them and
     * returns its view, which the show methods use to attach listeners or to fill content.
     */
    private ViewHandler viewHandler;
    /**
     * Pixel form of 120dp, set in initContent. Over this much vertical scroll the top bar goes
     * from the transparent first set of icons to the opaque second set. For example, at density 3
     * it is 360px.
     */
    private int scrollThreshold;

    private ScrollView contentScroll;
    /**
     * Assigned only inside showGoodDetail, and only when the platform has a status_bar_height
     * dimen. Tab clicks and updateTopBar subtract its height from section tops, so they expect it
     * to have been set.
     */
    private View topGuide;
    private View topBarContainer;
    /**
     * Null whenever the current detail has no recommended products. updateTopBar treats null as
     * "no recommend section" and never selects tab 1 then.
     */
    private View recommendContainer;
    /**
     * Null whenever the current detail has no detail pictures. updateTopBar then skips both the
     * detail tab and the lazy image loading.
     */
    private View detailContainer;
    /**
     * Parent of the OnceImageView rows built in showGoodDetail. updateTopBar reads its children to
     * decide which pictures to load, and it is set to null together with detailContainer.
     */
    private LinearLayout detailContentLayout;
    /**
     * collectTxt and collectIcon are bound in showGoodDetail and then updated by showCollected
     * each time the presenter reports a new collected state.
     */
    private TextView collectTxt;
    private ImageView collectIcon;
    /**
     * Non-null only once a detail with a video URL has been shown. onStop pauses it and onDestroy
     * releases it.
     */
    private ExtendVideoView videoView;
    /**
     * Created on the first showCommunity call and reused afterwards. onBackPressed hides it before
     * the page itself may close, and onDestroy destroys it.
     */
    private CommunityWebUI2 communityWeb;
    /**
     * Each dialog field holds the dialog shown most recently of its kind. The matching dismiss
     * method closes it and sets the field back to null, which lets show methods and onDestroy call
     * dismiss unconditionally.
     */
    private BindReimburseDialog reimburseDialog;
    private BindBargainDialog bargainDialog;
    private BecomeAgentDialog becomeAgentDialog;
    private ContinueShareDialog continueShareDialog;
    private BecomeAgentSuccessDialog becomeAgentSuccessDialog;
    private AliAuthDialog aliAuthDialog;
    private BuyAlertDialog buyAlertDialog;
    private PDDAuthDialog pddAuthDialog;
    private DownloadTaobaoDialog downloadTaobaoDialog;
    private DownloadJDDialog downloadJDDialog;

    static {
        // Ids of the back and close buttons, tab indicator images, share icons and action-bar
        // back. They are registered once per process, before any page exists.
        ignoredViewIds.add(R.id.topShadow);
        ignoredViewIds.add(R.id.productBack1);
        ignoredViewIds.add(R.id.productBack2);
        ignoredViewIds.add(R.id.productClose1);
        ignoredViewIds.add(R.id.productClose2);
        ignoredViewIds.add(R.id.productBarImg);
        ignoredViewIds.add(R.id.recommendBarImg);
        ignoredViewIds.add(R.id.detailBarImg);
        ignoredViewIds.add(R.id.shareIcon);
        ignoredViewIds.add(R.id.shareHotIcon);
        ignoredViewIds.add(R.id.actionbar_back);
    }

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        // All presenter calls in this class cast presenter to GoodsDetailPresenter, so whatever
        // createDetailPresenter returns must be of that type.
        return createDetailPresenter(savedInstanceState);
    }

    protected GoodsDetailPresenter createDetailPresenter(Bundle savedInstanceState) {
        // The presenter receives this page as its view and a GoodsDetailMethod built on the
        // application object, so the presenter holds no activity context of its own apart from
        // this view.
        return new GoodsDetailPresenter(this, new GoodsDetailMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        // Registration happens here, when the action bar is configured, and it is paired with
        // instances.remove in onDestroy. A page that never reaches this point is invisible to
        // finishAllInstances.
        instances.add(new WeakRef<>(this));
        creator.setContentLayout(R.layout.ui_goods_detail);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // With an immersive status bar the content draws under it, which is why showGoodDetail pads
        // topGuide to the status bar height.
        SysUtils.setTranslucentStatusBar(this);

        // Looked up before the callback is set and before show(R.id.loading), because both calls
        // below go through it.
        viewHandler = findViewById(R.id.viewHandler);

        // The threshold is converted from dp once, so the fade distance is the same on screen
        // whatever the device density.
        scrollThreshold = MeasureUtils.dpToPx(120f);

        // Images for the loading, error and expired states are set only while that state is
        // visible and cleared when it is hidden, so the GIF and error bitmaps are not held while
        // the content is shown.
        viewHandler.setVisibleCallback(new ViewHandler.IVisibleCallback() {
            @Override
            public void onVisible(int viewId, View contentView) {
                // The loading and error views use different child ids (gifView and errorImg). The
                // error and expired layouts both use errorImg and differ only in the drawable set
                // here.
                if (viewId == R.id.loading) {
                    GifImageView gifView = contentView.findViewById(R.id.gifView);

                    gifView.setImageResource(R.drawable.gif_loading2);
                } else if (viewId == R.id.error) {
                    ImageView imgView = contentView.findViewById(R.id.errorImg);

                    imgView.setImageResource(R.drawable.img_network_failed);
                } else if (viewId == R.id.expired) {
                    ImageView imgView = contentView.findViewById(R.id.errorImg);

                    imgView.setImageResource(R.drawable.img_expired);
                }
            }

            @Override
            public void onInvisible(int viewId, View contentView) {
                if (viewId == R.id.loading) {
                    GifImageView gifView = contentView.findViewById(R.id.gifView);

                    // Null-checked because onInvisible may get a content view without the expected
                    // child.
                    if (gifView != null) {
                        gifView.setImageDrawable(null);
                        gifView.setBackgroundDrawable(null);
                    }
                } else if (viewId == R.id.error) {
                    ImageView imgView = contentView.findViewById(R.id.errorImg);

                    if (imgView != null) {
                        imgView.setImageDrawable(null);
                        imgView.setBackgroundDrawable(null);
                    }
                } else if (viewId == R.id.expired) {
                    ImageView imgView = contentView.findViewById(R.id.errorImg);

                    if (imgView != null) {
                        imgView.setImageDrawable(null);
                        imgView.setBackgroundDrawable(null);
                    }
                }
            }
        });

        // Loading stays visible until the presenter calls showGoodDetail, showError or showExpired.
        viewHandler.show(R.id.loading);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showError() {
        // show returns the error view itself, so the whole error screen acts as a retry button
        // that asks the presenter to load the detail again.
        viewHandler.show(R.id.error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsDetailPresenter) presenter).loadGoodsDetail();
            }
        });
    }

    @Override
    public void showExpired() {
        // Tapping anywhere on the expired screen closes the page, because an expired product gives
        // the user nothing to retry.
        viewHandler.show(R.id.expired).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void showLoading() {
        viewHandler.show(R.id.loading);
    }

    @Override
    public void showGoodDetail(GoodDetailBean detail, final GoodsVariableBean variable) {
        final ProductBean productBean = detail.productBean;
        double productPrice = productBean.getPrice();
        int couponValue = productBean.getCouponAmount();
        long couponEndTime = productBean.getCouponEndTime();

        final View contentView = viewHandler.show(R.id.content);

        // Despite its name, this holds a resource id, not a height. getIdentifier returns 0 when
        // the platform lacks the dimen, and in that case topGuide is neither looked up nor
        // resized.
        final int statusBarHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeight > 0) {
            topGuide = contentView.findViewById(R.id.topGuide);

            ViewGroup.LayoutParams params = topGuide.getLayoutParams();
            // getDimension returns pixels as a float. It is truncated to int for the layout
            // height, so the guide exactly covers the translucent status bar set in initContent.
            params.height = (int) getResources().getDimension(statusBarHeight);
            topGuide.setLayoutParams(params);
        }

        contentScroll = contentView.findViewById(R.id.contentScroll);

        topBarContainer = contentView.findViewById(R.id.topBarContainer);

        View productBar = topBarContainer.findViewById(R.id.productBar);
        View recommendBar = topBarContainer.findViewById(R.id.recommendBar);
        View detailBar = topBarContainer.findViewById(R.id.detailBar);

        View productBack1 = topBarContainer.findViewById(R.id.productBack1);
        View productBack2 = topBarContainer.findViewById(R.id.productBack2);
        View productClose1 = topBarContainer.findViewById(R.id.productClose1);
        View productClose2 = topBarContainer.findViewById(R.id.productClose2);

        // There are two back buttons and two close buttons because updateTopBar cross-fades
        // between them. Both members of each pair must do the same thing, since either one may be
        // the visible one.
        productBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        productBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Close differs from back: it finishes every detail page still in instances, including
        // pages opened from recommendations underneath this one.
        productClose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAllInstances();
            }
        });

        productClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAllInstances();
            }
        });

        productBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the product tab always scrolls to the very top, and updateTopBar maps
                // scrollY 0 to tab 0.
                contentScroll.smoothScrollTo(0, 0);
            }
        });

        recommendBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is the section top minus the top bar and status guide heights, so the
                // section lands just below the fixed header. For example, a top of 1500, a bar of
                // 100 and a guide of 60 give 1340. updateTopBar uses the same formula, so the tab
                // it highlights matches the one tapped.
                contentScroll.smoothScrollTo(0, recommendContainer.getTop() - topBarContainer.getHeight() - topGuide.getHeight());
            }
        });

        detailBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentScroll.smoothScrollTo(0, detailContainer.getTop() - topBarContainer.getHeight() - topGuide.getHeight());
            }
        });

        contentScroll.setListener(new ScrollView.OnScrollerChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Every scroll position change re-runs updateTopBar, which is where the tab
                // highlight, header fade and lazy detail-picture loading all happen.
                updateTopBar(scrollY);
            }
        });

        ViewHandler bannerContainer = contentView.findViewById(R.id.bannerContainer);

        CustomBanner bannerView;

        // When the detail has a video, the banner container shows the video variant, which holds a
        // pager with the video and the picture banner side by side. Otherwise it shows the plain
        // banner, and both paths end with bannerView set for the shared setup below.
        if (!TextUtils.isEmpty(detail.videoUrl)) {
            View videoBtn;
            TextView pictureBtn;
            final SplitSquareLinearLayout bannerScroller;
            View videoBanner = bannerContainer.show(R.id.videoBanner);
            bannerView = videoBanner.findViewById(R.id.bannerView);
            // Auto-turning is disabled in the video variant. This is the only difference from the
            // plain banner's defaults that this method applies.
            bannerView.setAutoTurning(false);

            videoView = videoBanner.findViewById(R.id.videoView);

            // The video starts muted and plays automatically only on Wi-Fi. Its URL is kept in the
            // view tag so that the controller callback can read it back when opening the
            // full-screen player.
            videoView.setMute(true);
            videoView.setHttpDataSource(detail.videoUrl);
            videoView.setTag(detail.videoUrl);
            if (NetWorkUtil.isWifi(GoodsDetailUI.this)) {
                videoView.start();
            }

            // The controller gets the product picture as its preview. When it asks to open the
            // video, the value it reports as duration is passed to GoodsDetailVideoUI under the
            // key "position", together with the URL and preview.
            videoView.setMediaController(new GoodsDetailMediaController(productBean.getPicUrl(), new GoodsDetailMediaController.Callback() {
                @Override
                public void onOpenVideo(String previewUrl, int duration) {
                    Bundle args = new Bundle();

                    args.putString("url", (String) videoView.getTag());
                    args.putString("previewUrl", previewUrl);
                    args.putInt("position", duration);

                    openActivity(GoodsDetailVideoUI.class, args);
                }
            }));

            videoBtn = videoBanner.findViewById(R.id.videoBtn);

            pictureBtn = videoBanner.findViewById(R.id.pictureBtn);

            // Initial state: the video pane is in front, so the video button is selected with
            // white text and the chosen icon, and the picture button is unselected with black
            // text. The snap logic and button handlers keep these two buttons in opposite states.
            videoBtn.setSelected(true);

            TextView videoBtnTxt = videoBtn.findViewById(R.id.videoBtnTxt);
            videoBtnTxt.setTextColor(0xFFFFFFFF);

            ImageView videoBtnImg = videoBtn.findViewById(R.id.videoBtnImg);
            videoBtnImg.setImageResource(R.drawable.video_icon_choose);

            pictureBtn.setSelected(false);

            pictureBtn.setTextColor(0xFF000000);

            // A split count of 1 with ratio 1.0 makes each pane one square screen wide. Scroll x 0
            // is therefore the video, and scroll x equal to the width is the pictures.
            bannerScroller = videoBanner.findViewById(R.id.bannerScroller);
            bannerScroller.setRatio(1.0f);
            bannerScroller.setSplitCount(1);

            bannerScroller.setScrollChangeListener(new SplitSquareLinearLayout.onScrollChangeListener() {
                @Override
                public Integer computeSnapDistance(int oldWidth, int scrollX) {
                    boolean scrollToVideo;

                    if (oldWidth > bannerScroller.getWidth() / 2) {
                        scrollToVideo = scrollX < bannerScroller.getWidth() - 200;
                    } else {
                        scrollToVideo = scrollX <= 200;
                    }

                    // The button states are flipped only when they disagree with the target pane,
                    // so a snap back to the same pane leaves the views untouched.
                    if (scrollToVideo) {
                        if (!videoBtn.isSelected()) {
                            videoBtn.setSelected(true);

                            TextView videoBtnTxt = videoBtn.findViewById(R.id.videoBtnTxt);
                            videoBtnTxt.setTextColor(0xFFFFFFFF);

                            ImageView videoBtnImg = videoBtn.findViewById(R.id.videoBtnImg);
                            videoBtnImg.setImageResource(R.drawable.video_icon_choose);

                            pictureBtn.setSelected(false);

                            pictureBtn.setTextColor(0xFF000000);
                        }

                        return -scrollX;
                    } else {
                        if (videoBtn.isSelected()) {
                            videoBtn.setSelected(false);

                            TextView videoBtnTxt = videoBtn.findViewById(R.id.videoBtnTxt);
                            videoBtnTxt.setTextColor(0xFF000000);

                            ImageView videoBtnImg = videoBtn.findViewById(R.id.videoBtnImg);
                            videoBtnImg.setImageResource(R.drawable.video_icon);

                            pictureBtn.setSelected(true);

                            pictureBtn.setTextColor(0xFFFFFFFF);
                        }

                        return bannerScroller.getWidth() - scrollX;
                    }
                }

                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {

                }
            });

            videoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handlers apply the same state change as the snap logic and then
                    // scroll to the pane: x 0 for the video, and the scroller width for the
                    // pictures.
                    if (!videoBtn.isSelected()) {
                        videoBtn.setSelected(true);

                        TextView videoBtnTxt = videoBtn.findViewById(R.id.videoBtnTxt);
                        videoBtnTxt.setTextColor(0xFFFFFFFF);

                        ImageView videoBtnImg = videoBtn.findViewById(R.id.videoBtnImg);
                        videoBtnImg.setImageResource(R.drawable.video_icon_choose);

                        pictureBtn.setSelected(false);

                        pictureBtn.setTextColor(0xFF000000);
                    }

                    bannerScroller.smoothScrollToX(0);
                }
            });

            pictureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoBtn.isSelected()) {
                        videoBtn.setSelected(false);

                        TextView videoBtnTxt = videoBtn.findViewById(R.id.videoBtnTxt);
                        videoBtnTxt.setTextColor(0xFF000000);

                        ImageView videoBtnImg = videoBtn.findViewById(R.id.videoBtnImg);
                        videoBtnImg.setImageResource(R.drawable.video_icon);

                        pictureBtn.setSelected(true);

                        pictureBtn.setTextColor(0xFFFFFFFF);
                    }

                    bannerScroller.smoothScrollToX(bannerScroller.getWidth());
                }
            });
        } else {
            bannerView = (CustomBanner) bannerContainer.show(R.id.banner);
        }

        // The banner items are taken to be URL strings. Both callbacks cast the item to String, so
        // bannerList must contain only strings.
        bannerView.setPictureSources(detail.bannerList);
        bannerView.setGetPictureInterface(new CustomBanner.OnFetchPictureInterface() {
            @Override
            public void onNeedGetPicture(Context context, int pos, Object place, ImageView container) {
                loadPicture(context, pos, (String) place, container);
            }

            public void loadPicture(Context context, int pos, String place, ImageView container) {
                PicassoUtils.display(PicassoUtils.load(place), container);
            }
        });

        bannerView.setItemClickListener(new CustomBanner.OnItemClickListener() {
            @Override
            public void onItemClick(View currentView, Object place) {
                onPictureClick(currentView, (String) place);
            }

            public void onPictureClick(View currentView, String place) {
                previewPicture(place);
            }
        });

        TextView productTitleTxt = contentView.findViewById(R.id.productTitleTxt);

        productTitleTxt.setText(productBean.getTitle());
        // The long press copies the full title, and the toast is shown even when the clipboard
        // service is missing or copying throws. Returning false leaves the long click unconsumed,
        // unlike the description's handler, which returns true.
        productTitleTxt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, productBean.getTitle()));
                    }
                } catch (Throwable t) {
                    // ignored
                }

                showToast("已经复制到粘贴板");

                return false;
            }
        });

        TextView priceSignTxt = contentView.findViewById(R.id.priceSignTxt);
        // sortOrder 4 prefixes the currency sign with a red bargain label. All other values show
        // the bare sign.
        if (variable.sortOrder == 4) {
            priceSignTxt.setText(new SpanBuilder()
                    .appendColored("助砍至", 0xFFFF0000)
                    .append("¥")
                    .build());
        } else {
            priceSignTxt.setText("¥");
        }

        TextView priceTxt = contentView.findViewById(R.id.priceTxt);

        // The headline price is the product price minus the rebate, e.g. 59.9 - 10.0 shows 49.9.
        // The full-refund label needs both reimbursement enabled and an exact result of 0.
        double realPrice = productPrice - variable.rebateAmount;
        priceTxt.setText(StringUtils.formatPrice(realPrice));

        TextView priceTipsTxt = contentView.findViewById(R.id.priceTipsTxt);
        TextView priceOtherTipsTxt = contentView.findViewById(R.id.priceOtherTipsTxt);
        TextView priceOtherTxt = contentView.findViewById(R.id.priceOtherTxt);

        if (variable.isReimburseEnabled && realPrice == 0) {
            priceTipsTxt.setText("首单全返");
        } else {
            priceTipsTxt.setText("返后价");
        }

        // The secondary rebate text starts hidden and is shown again only when there is no detail
        // bubble. The bubble and the rebate line never appear together.
        priceOtherTipsTxt.setVisibility(View.GONE);
        priceOtherTxt.setVisibility(View.GONE);

        if (variable.detailBubble != null) {
            View productTipsContainer = contentView.findViewById(R.id.productTipsContainer);
            if (productTipsContainer instanceof ViewStub) {
                // After inflation the stub leaves the hierarchy, so on a later call findViewById
                // returns the inflated container and this branch is skipped.
                productTipsContainer = ((ViewStub) productTipsContainer).inflate();
            }

            TextView productTipsTxt = productTipsContainer.findViewById(R.id.productTipsTxt);

            TextView productLinkTxt = contentView.findViewById(R.id.productLinkTxt);
            // OR-ing the flag keeps the paint's existing flags (such as anti-aliasing) and adds
            // only the underline.
            productLinkTxt.getPaint().setFlags(productLinkTxt.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            productLinkTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bubble link runs the schema through RunProtocol with this activity as
                    // context, the same mechanism used by the pull-new image and the buy alert.
                    RunProtocol.parse(variable.detailBubble.openSchema).perform(GoodsDetailUI.this);
                }
            });

            productTipsTxt.setText(variable.detailBubble.text);
            productLinkTxt.setText(variable.detailBubble.button);

            productTipsContainer.setVisibility(View.VISIBLE);
        } else {
            priceOtherTipsTxt.setVisibility(View.VISIBLE);
            priceOtherTxt.setVisibility(View.VISIBLE);
            // Shown only in the no-bubble case, as the rebate amount formatted by
            // StringUtils.formatPrice after a currency sign.
            priceOtherTxt.setText(String.format(Locale.CHINA, "返¥%s", StringUtils.formatPrice(variable.rebateAmount)));
        }

        ImageView brandImg = contentView.findViewById(R.id.brandImg);
        TextView saleCountTxt = contentView.findViewById(R.id.saleCountTxt);
        // Badge precedence for Taobao items: Juhuasuan first, then non-regular items (Tmall or
        // not), then regular Tmall or Taobao. A Juhuasuan item never gets a Tmall badge.
        if (productBean.isTaobao()) {
            if (productBean.isJuhuasuan()) {
                brandImg.setImageResource(R.drawable.icon_ju);
            } else if (!productBean.isRegularItem()) {
                if (productBean.isTmall()) {
                    brandImg.setImageResource(R.drawable.cat_bao2);
                } else {
                    brandImg.setImageResource(R.drawable.cat_bao1);
                }
            } else {
                if (productBean.isTmall()) {
                    brandImg.setImageResource(R.drawable.cat_bao);
                } else {
                    brandImg.setImageResource(R.drawable.tao_bao);
                }
            }

            saleCountTxt.setText(StringUtils.formatPrice(productBean.getSalesCount()));
        } else if (productBean.isJd()) {
            // For JD, the label check through GoodsListViewAdapter.fixJsonArray with argument 1
            // chooses between the two JD badges. It is the only input to that choice.
            if (GoodsListViewAdapter.fixJsonArray(productBean.getLabels(), 1)) {
                brandImg.setImageResource(R.drawable.jd_zi);
            } else {
                brandImg.setImageResource(R.drawable.jd_pei);
            }

            saleCountTxt.setText(StringUtils.formatPrice(productBean.getSalesCount()));
        } else if (productBean.isPdd()) {
            brandImg.setImageResource(R.drawable.icon_pdd);

            // Pinduoduo counts of 10000 or more are shown in units of ten thousand with one
            // decimal. For example, 12345 gives 1.2345, which "#.0" formats as 1.2, and 10000
            // gives 1.0. Below 10000 the raw count is shown. Items that are on none of the three
            // platforms leave saleCountTxt as the layout set it.
            int count = productBean.getSalesCount();
            DecimalFormat df = new DecimalFormat("#.0");

            if (count >= 10000) {
                try {
                    saleCountTxt.setText(String.format(Locale.CHINA, "%s万笔成交", df.format(count / 10000f)));
                } catch (Exception e) {
                    saleCountTxt.setText(String.format(Locale.CHINA, "%s笔成交", count));
                }
            } else {
                saleCountTxt.setText(String.format(Locale.CHINA, "%s笔成交", count));
            }
        }

        View productDescContainer = contentView.findViewById(R.id.productDescContainer);
        // The description block appears only for a non-empty description. Its long press copies
        // the whole description and returns true, so the long click is consumed.
        if (!TextUtils.isEmpty(productBean.getDescription())) {
            if (productDescContainer instanceof ViewStub) {
                productDescContainer = ((ViewStub) productDescContainer).inflate();
            }

            productDescContainer.setVisibility(View.VISIBLE);
            productDescContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                        if (clipboard != null) {
                            clipboard.setPrimaryClip(ClipData.newPlainText(null, productBean.getDescription()));
                        }
                    } catch (Throwable t) {
                        // ignored
                    }

                    showToast("已经复制到粘贴板");

                    return true;
                }
            });

            TextView detailDescTxt = productDescContainer.findViewById(R.id.detailDescTxt);
            detailDescTxt.setText(productBean.getDescription());
        } else {
            productDescContainer.setVisibility(View.GONE);
        }

        View productShareImg = contentView.findViewById(R.id.productShareImg);
        // The invite image is loaded but has no click listener here. It is shown whenever
        // inviteInfo is present, regardless of reimbursement.
        if (variable.inviteInfo != null) {
            RatioImageView productShareImgView;

            if (productShareImg instanceof ViewStub) {
                productShareImgView = (RatioImageView) ((ViewStub) productShareImg).inflate();
            } else {
                productShareImgView = (RatioImageView) productShareImg;
            }

            PicassoUtils.display(PicassoUtils.load(variable.inviteInfo.getDetailPic()), productShareImgView);

            productShareImgView.setVisibility(View.VISIBLE);
        } else {
            productShareImg.setVisibility(View.GONE);
        }

        View productShareImg2 = contentView.findViewById(R.id.productShareImg2);
        // The pull-new image appears only when reimbursement is off. A click first offers the
        // presenter the chance to handle the invite. The schema runs only when tryInviteFirst
        // returns false and the parsed action is non-null.
        if (!variable.isReimburseEnabled && variable.pullNewInfo != null) {
            RatioImageView productShareImgView2;

            if (productShareImg2 instanceof ViewStub) {
                productShareImgView2 = (RatioImageView) ((ViewStub) productShareImg2).inflate();
            } else {
                productShareImgView2 = (RatioImageView) productShareImg2;
            }

            productShareImgView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!((GoodsDetailPresenter) presenter).tryInviteFirst()) {
                        Action action = RunProtocol.parse(variable.pullNewInfo.schema);
                        if (action != null) {
                            action.perform(GoodsDetailUI.this);
                        }
                    }
                }
            });

            // The ratio comes from the server data, so the image reserves its height before the
            // picture arrives and the layout does not jump when it loads.
            productShareImgView2.setRatio((float) variable.pullNewInfo.ratio);

            PicassoUtils.display(PicassoUtils.load(variable.pullNewInfo.imageUrl), productShareImgView2);

            productShareImgView2.setVisibility(View.VISIBLE);
        } else {
            productShareImg2.setVisibility(View.GONE);
        }

        View couponInfoContainer = contentView.findViewById(R.id.couponInfoContainer);
        // The section is hidden only when there is no subsidy (stockCount 0) and the coupon is
        // incomplete (amount 0 or end time 0). Any subsidy, or a coupon with both fields set,
        // shows it.
        if (variable.stockCount == 0 && (couponValue == 0 || couponEndTime == 0)) {
            couponInfoContainer.setVisibility(View.GONE);
        } else {
            ViewGroup couponInfoLayout;

            if (couponInfoContainer instanceof ViewStub) {
                // The click listener that sends the user to the buy link is attached only at
                // inflation, so it is set once per page no matter how often the detail is shown.
                couponInfoLayout = (ViewGroup) ((ViewStub) couponInfoContainer).inflate();

                couponInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GoodsDetailPresenter) presenter).goToBuyLink();
                    }
                });
            } else {
                couponInfoLayout = (ViewGroup) couponInfoContainer;
            }

            couponInfoContainer.setVisibility(View.VISIBLE);

            // Removes coupon rows from an earlier showGoodDetail run. The last child is kept, and it
            // must be the row holding R.id.totalPrice, because that row is looked up after the new
            // rows are added.
            couponInfoLayout.removeViews(0, couponInfoLayout.getChildCount() - 1);

            double totalPrice = 0;

            // A non-zero stockCount adds a subsidy row. Its value 4 selects the bargain-subsidy
            // title, matching sortOrder 4 in the price prefix above.
            if (variable.stockCount != 0) {
                View couponItem = ViewUtils.inflate(couponInfoLayout, R.layout.view_discount_coupon);

                ImageView tinyIcon = couponItem.findViewById(R.id.tinyIcon);
                TextView title = couponItem.findViewById(R.id.title);
                TextView tips = couponItem.findViewById(R.id.tips);
                TextView price = couponItem.findViewById(R.id.price);

                PicassoUtils.display(PicassoUtils.load(R.drawable.icon_discount_tao_award)
                        .placeholder(R.drawable.img_placeholder), tinyIcon);

                if (variable.stockCount == 4) {
                    title.setText("砍价补贴券");
                } else {
                    title.setText("补贴券");
                }

                long now = System.currentTimeMillis();
                // Adding the zone offset and taking the remainder of one day's milliseconds gives
                // the time since local midnight. For example, 23:55 local yields 23, 55, 0, which
                // falls in the 23:50 to 23:59 window that shows the midnight-expiry tip.
                ThreeTuple<Long, Long, Long> countdown = DateUtils.toHourMinuteSecond((now + TimeZone.getDefault().getOffset(now)) % 86400000L);

                if (countdown.getFirst() == 23 && countdown.getSecond() >= 50) {
                    tips.setText("补贴券24:00到期，过期后可重新领取");
                } else {
                    tips.setText("当日有效，不支持预售商品，不支持合并下单");
                }

                price.setText(StringUtils.formatPrice(variable.salePrice));

                // totalPrice sums the subsidy and the coupon. For example, a subsidy of 5.0 plus a
                // coupon of 20 shows 25.0 in the total row.
                totalPrice += variable.salePrice;

                // Both rows are inserted at index 0, so the coupon row, added second, ends up
                // above the subsidy row, and the total row stays last.
                couponInfoLayout.addView(couponItem, 0);
            }

            if (couponValue != 0 && couponEndTime != 0) {
                View couponItem = ViewUtils.inflate(couponInfoLayout, R.layout.view_discount_coupon);

                ImageView tinyIcon = couponItem.findViewById(R.id.tinyIcon);
                TextView title = couponItem.findViewById(R.id.title);
                TextView tips = couponItem.findViewById(R.id.tips);
                TextView price = couponItem.findViewById(R.id.price);

                PicassoUtils.display(PicassoUtils.load(R.drawable.icon_discount_coupon)
                        .placeholder(R.drawable.img_placeholder), tinyIcon);

                title.setText("优惠券");
                tips.setText(String.format(Locale.CHINA, "有效期至 %s"
                        , new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(couponEndTime)));
                price.setText(String.valueOf(couponValue));

                couponInfoLayout.addView(couponItem, 0);

                totalPrice += couponValue;
            }

            TextView totalPriceTxt = couponInfoLayout.findViewById(R.id.totalPrice);
            totalPriceTxt.setText(StringUtils.formatPrice(totalPrice));
        }

        View communityContainer = contentView.findViewById(R.id.communityContainer);
        View split1 = contentView.findViewById(R.id.split1);

        if (TextUtils.isEmpty(detail.communityUrl)) {
            split1.setVisibility(View.GONE);
            communityContainer.setVisibility(View.GONE);
        } else {
            if (communityContainer instanceof ViewStub) {
                communityContainer = ((ViewStub) communityContainer).inflate();
                // The URL tag and click listener are set only when the stub is inflated. Later
                // calls show the section and refresh the count, but a tap still opens the URL from
                // the first call.
                communityContainer.setTag(detail.communityUrl);
                communityContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCommunity((String) v.getTag());
                    }
                });
            }

            split1.setVisibility(View.VISIBLE);
            communityContainer.setVisibility(View.VISIBLE);

            TextView communityCountTxt = communityContainer.findViewById(R.id.communityCountTxt);
            // A count of 0 shows the plain reviews label. Otherwise the count follows in
            // parentheses.
            if (detail.communityCount == 0) {
                communityCountTxt.setText("宝贝评价");
            } else {
                communityCountTxt.setText(String.format(Locale.CHINA, "宝贝评价(%d)", detail.communityCount));
            }
        }

        View shopInfoContainer = contentView.findViewById(R.id.shopInfoContainer);
        View split2 = contentView.findViewById(R.id.split2);

        // The shop block needs a title and at least one image source. This guarantees that the
        // fallback below only reads shopImgResId when it is non-null.
        if (TextUtils.isEmpty(detail.shopTitle)
                || (TextUtils.isEmpty(detail.shopImgUrl) && detail.shopImgResId == null)) {
            split2.setVisibility(View.GONE);
            shopInfoContainer.setVisibility(View.GONE);
        } else {
            if (shopInfoContainer instanceof ViewStub) {
                shopInfoContainer = ((ViewStub) shopInfoContainer).inflate();
            }

            shopInfoContainer.setVisibility(View.VISIBLE);

            split2.setVisibility(View.VISIBLE);

            ImageView shopImg = shopInfoContainer.findViewById(R.id.shopImg);
            ImageView shopIcon = shopInfoContainer.findViewById(R.id.shopIcon);
            Button shopEntry = shopInfoContainer.findViewById(R.id.shopEntry);
            TextView shopTitleTxt = shopInfoContainer.findViewById(R.id.shopTitle);
            TextView shopBriefTxt = shopInfoContainer.findViewById(R.id.shopBrief);
            ViewGroup detailScoreContainer = shopInfoContainer.findViewById(R.id.detailScoreContainer);
            TextView goodDescScore = detailScoreContainer.findViewById(R.id.goodDescScore);
            TextView serviceScore = detailScoreContainer.findViewById(R.id.serviceScore);
            TextView postScore = detailScoreContainer.findViewById(R.id.postScore);

            // The image URL is preferred when present. Otherwise the local resource id is used,
            // and the condition above rules out a null id here.
            if (!TextUtils.isEmpty(detail.shopImgUrl)) {
                PicassoUtils.display(PicassoUtils.load(detail.shopImgUrl)
                        .placeholder(R.drawable.img_placeholder), shopImg);
            } else {
                PicassoUtils.display(PicassoUtils.load(detail.shopImgResId.intValue())
                        .placeholder(R.drawable.img_placeholder), shopImg);
            }

            // Any item that is neither Taobao nor JD gets the Pinduoduo platform icon.
            if (productBean.isTaobao()) {
                if (productBean.isTmall()) {
                    PicassoUtils.display(PicassoUtils
                            .load(R.drawable.icon_short_tmall)
                            .placeholder(R.drawable.img_placeholder), shopIcon);
                } else {
                    PicassoUtils.display(PicassoUtils
                            .load(R.drawable.icon_taobao)
                            .placeholder(R.drawable.img_placeholder), shopIcon);
                }
            } else if (productBean.isJd()) {
                PicassoUtils.display(PicassoUtils.load(R.drawable.icon_short_jd)
                        .placeholder(R.drawable.img_placeholder), shopIcon);
            } else {
                PicassoUtils.display(PicassoUtils.load(R.drawable.icon_short_pdd)
                        .placeholder(R.drawable.img_placeholder), shopIcon);
            }

            shopTitleTxt.setText(detail.shopTitle);
            if (!TextUtils.isEmpty(detail.shopBrief)) {
                shopBriefTxt.setVisibility(View.VISIBLE);
                shopBriefTxt.setText(detail.shopBrief);
            } else {
                shopBriefTxt.setVisibility(View.GONE);
            }

            // The score row is hidden only when all three scores are 0. When it is shown, any
            // individual score of 0 is displayed as "--" instead of a number.
            if (detail.goodsScore == 0 && detail.sellerScore == 0 && detail.postScore == 0) {
                detailScoreContainer.setVisibility(View.GONE);
            } else {
                detailScoreContainer.setVisibility(View.VISIBLE);
                goodDescScore.setText(String.format(
                        Locale.CHINA, "宝贝描述:%s",
                        detail.goodsScore == 0 ? "--" : StringUtils.formatPrice(detail.goodsScore)
                ));
                serviceScore.setText(String.format(
                        Locale.CHINA, "卖家服务:%s",
                        detail.sellerScore == 0 ? "--" : StringUtils.formatPrice(detail.sellerScore)
                ));
                postScore.setText(String.format(
                        Locale.CHINA, "物流服务:%s",
                        detail.postScore == 0 ? "--" : StringUtils.formatPrice(detail.postScore)
                ));
            }

            // The shop button is shown only when the detail carries a shop entry. The click goes
            // to the presenter, which decides how to open the shop.
            if (TextUtils.isEmpty(detail.shopEntry)) {
                shopEntry.setVisibility(View.GONE);
            } else {
                shopEntry.setVisibility(View.VISIBLE);
                shopEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GoodsDetailPresenter) presenter).openShop();
                    }
                });
            }
        }

        // This local shadows the field of the same name. The field is set explicitly in both
        // branches, to null or to the inflated view, because the tab clicks and updateTopBar read
        // the field.
        View recommendContainer = contentView.findViewById(R.id.recommendContainer);
        View split3 = contentView.findViewById(R.id.split3);

        if (detail.recommendProductList == null || detail.recommendProductList.isEmpty()) {
            recommendBar.setVisibility(View.GONE);
            recommendContainer.setVisibility(View.GONE);
            split3.setVisibility(View.GONE);

            // Clearing the field matters on a repeat call, so that a section hidden now is not
            // treated by updateTopBar as still present.
            this.recommendContainer = null;
        } else {
            if (recommendContainer instanceof ViewStub) {
                recommendContainer = ((ViewStub) recommendContainer).inflate();
            }

            recommendContainer.setVisibility(View.VISIBLE);

            this.recommendContainer = recommendContainer;

            split3.setVisibility(View.VISIBLE);

            SplitSquareLinearLayout recommendContentLayout =
                    recommendContainer.findViewById(R.id.recommendContentLayout);

            recommendContentLayout.setSplitCount(3);
            recommendContentLayout.setGap(MeasureUtils.dpToPx(5f));
            // Sets an offset of half a 3.5th of the screen width; on a 1080px screen that is about
            // 154px. The split count of 3 sets how wide each recommendation item is.
            recommendContentLayout.setOffset((int) (MeasureUtils.getScreenWidth() / 3.5f * 0.5f));

            int childCount = recommendContentLayout.getChildCount();

            // Items are built only while the layout is empty, i.e. on the first call. Later calls
            // keep the existing items and their products and only reload each picture from the URL
            // stored in its tag, since onStop may have released it.
            if (childCount == 0) {
                for (ProductBean product : detail.recommendProductList) {
                    View productView = ViewUtils.inflate(recommendContentLayout, R.layout.sub_goods_detail_recommend_item);

                    productView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((GoodsDetailPresenter) presenter).openProductDetail((ProductBean) v.getTag());
                        }
                    });

                    ImageView productPic = productView.findViewById(R.id.productPic);
                    TextView productTitleTxt2 = productView.findViewById(R.id.productTitleTxt);
                    TextView productPriceTxt = productView.findViewById(R.id.productPriceTxt);
                    TextView productCouponTxt = productView.findViewById(R.id.productCouponTxt);

                    PicassoUtils.display(PicassoUtils.load(product.getPicUrl())
                            .placeholder(R.drawable.img_placeholder), productPic);
                    // The URL is kept on the picture view so the reuse branch can reload it
                    // without the product list.
                    productPic.setTag(product.getPicUrl());

                    String title;

                    // Title fallback order: short title, then subtitle, then full title, moving on
                    // whenever the current one is null or empty.
                    title = product.getShortTitle();
                    if (TextUtils.isEmpty(title)) {
                        title = product.getSubTitle();
                        if (TextUtils.isEmpty(title)) {
                            title = product.getTitle();
                        }
                    }

                    productTitleTxt2.setText(title);

                    // Recommendation prices subtract getRebate, while the headline price subtracts
                    // variable.rebateAmount. The two come from different sources.
                    productPriceTxt.setText("¥" + StringUtils.formatPrice(
                            product.getPrice()
                                    - product.getRebate()
                    ));

                    if (product.getCouponAmount() != 0) {
                        productCouponTxt.setVisibility(View.VISIBLE);
                        productCouponTxt.setText(String.format(Locale.CHINA, "%s元券", product.getCouponAmount()));
                    } else {
                        productCouponTxt.setVisibility(View.GONE);
                    }

                    // The product is stored on the item view so that the shared click listener can
                    // hand the tapped product to the presenter.
                    productView.setTag(product);

                    recommendContentLayout.addView(productView);
                }
            } else {
                for (int i = 0; i < childCount; ++i) {
                    View productView = recommendContentLayout.getChildAt(i);

                    ImageView productPic = productView.findViewById(R.id.productPic);

                    if (productPic != null) {
                        PicassoUtils.display(PicassoUtils.load((String) productPic.getTag())
                                .placeholder(R.drawable.img_placeholder), productPic);
                    }
                }
            }
        }

        View detailContainer = contentView.findViewById(R.id.detailContainer);
        View split4 = contentView.findViewById(R.id.split4);

        // With no pictures, the detail tab is hidden and both fields are set to null. updateTopBar
        // checks detailContainer before touching detailContentLayout.
        if (detail.detailPicList == null || detail.detailPicList.isEmpty()) {
            detailBar.setVisibility(View.GONE);
            detailContainer.setVisibility(View.GONE);
            split4.setVisibility(View.GONE);

            this.detailContainer = null;
            detailContentLayout = null;
        } else {
            if (detailContainer instanceof ViewStub) {
                detailContainer = ((ViewStub) detailContainer).inflate();
            }

            detailContainer.setVisibility(View.VISIBLE);

            this.detailContainer = detailContainer;

            split4.setVisibility(View.VISIBLE);

            detailContentLayout = detailContainer.findViewById(R.id.detailContentLayout);

            // Rows are created only once and are not loaded here. Each row carries its URL as a
            // tag, and updateTopBar loads it when the row scrolls near the bottom of the viewport.
            if (detailContentLayout.getChildCount() == 0) {
                for (String picUrl : detail.detailPicList) {
                    OnceImageView imgView = (OnceImageView) ViewUtils.inflate(detailContentLayout, R.layout.sub_goods_detail_detail_img);

                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            previewPicture((String) v.getTag());
                        }
                    });

                    imgView.setTag(picUrl);

                    detailContentLayout.addView(imgView);
                }
            }
        }

        ViewHandler detailBottomContainer = contentView.findViewById(R.id.bottomContainer);
        // The bottom container always shows its first variant. The profit, original price, buy and
        // collect controls all come from that one view.
        View detailBottom = detailBottomContainer.show(R.id.detailBottom1);
        View menuContainer = detailBottom.findViewById(R.id.profitPriceContainer);
        TextView profitPriceTxt = detailBottom.findViewById(R.id.profitPrice);
        TextView profitPriceTipsTxt = detailBottom.findViewById(R.id.profitPriceTips);

        // The share-profit figure is the commission rate passed through formatPrice with a second
        // argument of 19, the same second argument used for the buy price below.
        profitPriceTxt.setText(StringUtils.formatPrice(variable.commissionRate, 19));

        profitPriceTipsTxt.setText("一键分享赚");

        TextView orgPrice = detailBottom.findViewById(R.id.orgPrice);
        orgPrice.setText(StringUtils.formatPrice(productBean.getOriginalPrice(), 15));

        TextView orgPriceTipsTxt = detailBottom.findViewById(R.id.orgPriceTips);
        TextView afterPriceTipsTxt = detailBottom.findViewById(R.id.afterPriceTips);
        TextView afterPriceTxt = detailBottom.findViewById(R.id.afterPrice);

        View buyContainer = detailBottom.findViewById(R.id.afterPriceContainer);
        // Tapping the price area goes through the presenter's buy-link flow, the same one
        // triggered by the coupon section.
        buyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsDetailPresenter) presenter).goToBuyLink();
            }
        });

        View collectContainer = detailBottom.findViewById(R.id.collectContainer);
        collectContainer.setVisibility(View.VISIBLE);
        menuContainer.setVisibility(View.VISIBLE);
        // collectIcon and collectTxt must be assigned before the showCollected call below, and before
        // any call from the presenter, because showCollected dereferences both.
        collectIcon = collectContainer.findViewById(R.id.collectIcon);
        collectTxt = collectContainer.findViewById(R.id.collectTxt);

        collectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsDetailPresenter) presenter).toggleCollect();
            }
        });

        // 刷新收藏状态
        showCollected(variable.isPullNewShown);

        // The share-profit area only tells the presenter to stop preferring the invite, through
        // setInviteFirst(false).
        menuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsDetailPresenter) presenter).setInviteFirst(false);
            }
        });

        // Platforms are checked in the order Pinduoduo, JD, Juhuasuan, Tmall, and then Taobao for
        // anything else. When sortOrder and shippingFee are both 0, a plain buy label is shown.
        // Otherwise the label states the rebate, prefixed for new users when reimbursement is on.
        // The buy price is always the product price.
        if (productBean.isPdd()) {
            if (variable.sortOrder == 0 && variable.shippingFee == 0) {
                orgPriceTipsTxt.setText("拼多多价");
                afterPriceTipsTxt.setText("拼多多购买返利");
                // In this branch shippingFee is 0, so the appended amount is a zero formatted at
                // size 15.
                afterPriceTipsTxt.append(StringUtils.formatPrice(variable.shippingFee, 15));
                afterPriceTxt.setText(StringUtils.formatPrice(productBean.getPrice(), 19));
            } else {
                orgPriceTipsTxt.setText("拼多多价");

                afterPriceTxt.setText(StringUtils.formatPrice(productBean.getPrice(), 19));
                afterPriceTipsTxt.setText(String.format(Locale.CHINA, "%s返%s元"
                        , variable.isReimburseEnabled ? "新人首单立" : "下单立"
                        , StringUtils.formatPrice(variable.rebateAmount)));
            }
        } else if (productBean.isJd()) {
            if (variable.sortOrder == 0 && variable.shippingFee == 0) {
                orgPriceTipsTxt.setText("京东价");
                afterPriceTipsTxt.setText("京东购买返利");
                afterPriceTipsTxt.append(StringUtils.formatPrice(variable.shippingFee, 15));
                afterPriceTxt.setText(StringUtils.formatPrice(productBean.getPrice(), 19));
            } else {
                orgPriceTipsTxt.setText("京东价");

                afterPriceTxt.setText(StringUtils.formatPrice(productBean.getPrice(), 19));
                afterPriceTipsTxt.setText(String.format(Locale.CHINA, "%s返%s元"
                        , variable.isReimburseEnabled ? "新人首单立" : "下单立"
                        , StringUtils.formatPrice(variable.rebateAmount)));
            }
        } else if (productBean.isJuhuasuan()) {
            // Juhuasuan is tested before Tmall, so a Tmall item on Juhuasuan gets the Juhuasuan
            // labels.
            orgPriceTipsTxt.setText("聚划算价");

            if (variable.sortOrder == 0 && variable.shippingFee == 0) {
                // A non-zero coupon changes the label to the coupon-claiming variant. Only the
                // Taobao-family platforms make this distinction.
                if (productBean.getCouponAmount() == 0) {
                    afterPriceTipsTxt.setText("去聚划算购买");
                } else {
                    afterPriceTipsTxt.setText("去聚划算领券购买");
                }
                afterPriceTxt.setText(StringUtils.formatPrice(productBean.getPrice(), 19));
            } else {
                afterPriceTxt.setText(StringUtils.formatPrice(productBean.getPrice(), 19));
                afterPriceTipsTxt.setText(String.format(Locale.CHINA, "%s返%s元"
                        , variable.isReimburseEnabled ? "新人首单立" : "下单立"
                        , StringUtils.formatPrice(variable.rebateAmount)));
            }
        } else if (productBean.isTmall()) {
            orgPriceTipsTxt.setText("天猫价");

            if (variable.sortOrder == 0 && variable.shippingFee == 0) {
                if (productBean.getCouponAmount() == 0) {
                    afterPriceTipsTxt.setText("去天猫购买");
                } else {
                    afterPriceTipsTxt.setText("去天猫领券购买");
                }
                afterPriceTxt.setText(StringUtils.formatPrice(productBean.getPrice(), 19));
            } else {
                afterPriceTxt.setText(StringUtils.formatPrice(productBean.getPrice(), 19));
                afterPriceTipsTxt.setText(String.format(Locale.CHINA, "%s返%s元"
                        , variable.isReimburseEnabled ? "新人首单立" : "下单立"
                        , StringUtils.formatPrice(variable.rebateAmount)));
            }
        } else {
            orgPriceTipsTxt.setText("淘宝价");

            if (variable.sortOrder == 0 && variable.shippingFee == 0) {
                if (productBean.getCouponAmount() == 0) {
                    afterPriceTipsTxt.setText("去淘宝购买");
                } else {
                    afterPriceTipsTxt.setText("去淘宝领券购买");
                }
                afterPriceTxt.setText(StringUtils.formatPrice(productBean.getPrice(), 19));
            } else {
                afterPriceTxt.setText(StringUtils.formatPrice(productBean.getPrice(), 19));
                afterPriceTipsTxt.setText(String.format(Locale.CHINA, "%s返%s元"
                        , variable.isReimburseEnabled ? "新人首单立" : "下单立"
                        , StringUtils.formatPrice(variable.rebateAmount)));
            }
        }

        // Runs once after filling the page so that the tabs, header colours and first visible
        // detail pictures match the current scroll offset, which may be non-zero on a repeat call.
        updateTopBar(contentScroll.getScrollY());
    }

    /**
     * Finishes every page whose reference is still alive, including this one, and skips any that
     * have already been collected. The list is cleared afterwards, so the later onDestroy removals
     * find nothing to remove.
     */
    private void finishAllInstances() {
        for (WeakRef<GoodsDetailUI> instance : instances) {
            GoodsDetailUI detailUI = instance.get();
            if (detailUI != null) {
                detailUI.finish();
            }
        }

        instances.clear();
    }

    @Override
    public void reopenProduct(ProductBean productBean, MobileCountBody body) {
        Bundle bundle = new Bundle();

        // The "reload" flag travels with the product to the page OpenMethodUtils opens.
        bundle.putBoolean("reload", true);

        OpenMethodUtils.openProduct(this, productBean, body, bundle);
    }

    @Override
    public void showCollected(boolean collected) {
        // This only updates the two views. It requires showGoodDetail to have bound collectTxt and
        // collectIcon first.
        if (collected) {
            collectTxt.setText("已收藏");
            collectIcon.setImageResource(R.drawable.shou_success);
        } else {
            collectTxt.setText("收藏");
            collectIcon.setImageResource(R.drawable.shoucang);
        }
    }

    @Override
    public void openGoodShare(Bundle args) {
        openActivity(GoodShareUI.class, args);
    }

    @Override
    public void openTaobaoDetail(ProductBean productBean, boolean usable, String url, String tchPid, CommonMobileCountBody countBody) {
        // OpenType.Native asks for the Taobao app and falls back to the download flow when native
        // opening fails. tchPid becomes the taoke pid. A usable coupon with an end time opens the
        // coupon URL; otherwise the item's detail page is opened by item id.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native);
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        showParams.setClientType("taobao_scheme");
        showParams.setBackUrl("alisdk://");
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.pid = tchPid;

        if (usable && productBean.getCouponEndTime() != 0) {
            AlibcTrade.openByUrl(GoodsDetailUI.this, "", url, null,
                    new WebViewClient(), new WebChromeClient(),
                    showParams, taokeParams, new HashMap<>(),
                    new AliCallback(((GoodsDetailPresenter) presenter).getCountBody()));
        } else {
            // Both branches report their result through an AliCallback built from the presenter's
            // count body, not from the countBody parameter.
            AlibcTrade.openByBizCode(GoodsDetailUI.this, new AlibcDetailPage(productBean.getItemId()), null
                    , new WebViewClient(), new WebChromeClient(), "detail"
                    , showParams, taokeParams, new HashMap<>(),
                    new AliCallback(((GoodsDetailPresenter) presenter).getCountBody()));
        }
    }

    @Override
    public void openAliH5Page(String targetUrl, String app) {
        OpenMethodUtils.openUrl(this, 200, targetUrl);
    }

    @Override
    public void openJdPage(String targetUrl) {
        KeplerUtils.openWebPage(this, targetUrl, null);
    }

    /**
     * The attach parameter is forwarded when present. KeplerUtils otherwise receives null for it.
     */
    @Override
    public void openKeplerPage(String url, KeplerAttachParameter keplerAttachParameter) {
        if (keplerAttachParameter != null) {
            KeplerUtils.openWebPage(this, url, keplerAttachParameter);
        } else {
            KeplerUtils.openWebPage(this, url, null);
        }
    }

    @Override
    public void openLogin(Bundle args) {
        openActivity(LoginUI.class, args);
    }

    @Override
    public void showReimburseCut(ProductBean productBean, ReimburseCutInfo reimburseCutInfo) {
        dismissReimburseDialog();
        reimburseDialog = new BindReimburseDialog(this, productBean, reimburseCutInfo, new BindReimburseDialog.Callback() {
            @Override
            public void onConfirm(BindReimburseDialog dialog) {
                ((GoodsDetailPresenter) presenter).fetchReimburseCoupon();
            }
        });
        reimburseDialog.show();
    }

    @Override
    public void dismissReimburseDialog() {
        if (null != reimburseDialog) {
            reimburseDialog.dismiss();
            reimburseDialog = null;
        }
    }

    @Override
    public void showBargainCut(ProductBean productBean, BargainCutInfo cutInfo) {
        dismissBargainDialog();
        // Confirming the bargain dialog asks the presenter to fetch the bargain cut. The dialog
        // itself does no network work here.
        bargainDialog = new BindBargainDialog(this, productBean, cutInfo, new BindBargainDialog.Callback() {
            @Override
            public void onConfirm(BindBargainDialog dialog) {
                ((GoodsDetailPresenter) presenter).fetchBargainCut();
            }
        });
        bargainDialog.show();
    }

    @Override
    public void dismissBargainDialog() {
        if (null != bargainDialog) {
            bargainDialog.dismiss();
            bargainDialog = null;
        }
    }

    @Override
    public void showBecomeAgentDialog() {
        dismissBecomeAgentDialog();
        // Confirming first tells the presenter the coupon was claimed and then opens the success
        // dialog. The first dialog is not dismissed here by this code.
        becomeAgentDialog = new BecomeAgentDialog(this, new BecomeAgentDialog.Callback() {
            @Override
            public void onConfirm() {
                ((GoodsDetailPresenter) presenter).onCouponClaimed();
                showBecomeAgentSuccessDialog();
            }
        });
        becomeAgentDialog.show();
    }

    public void dismissBecomeAgentDialog() {
        if (null != becomeAgentDialog) {
            becomeAgentDialog.dismiss();
            becomeAgentDialog = null;
        }
    }

    public void showBecomeAgentSuccessDialog() {
        dismissBecomeAgentSuccessDialog();
        // The agent action opens the explainer page under Constant.baseUrl in the in-app web mode.
        // Closing the dialog sends the user to the order page through the presenter.
        becomeAgentSuccessDialog = new BecomeAgentSuccessDialog(this, new BecomeAgentSuccessDialog.Callback() {
            @Override
            public void onAgent() {
                OpenMethodUtils.openUrl(GoodsDetailUI.this, OpenMethodUtils.OPEN_WEB, Constant.baseUrl + "/assets/web/mpWeb/mp_agent_explain.html");
            }

            @Override
            public void onClose() {
                ((GoodsDetailPresenter) presenter).openOrderPage();
            }
        });
        becomeAgentSuccessDialog.show();
    }

    public void dismissBecomeAgentSuccessDialog() {
        if (null != becomeAgentSuccessDialog) {
            becomeAgentSuccessDialog.dismiss();
            becomeAgentSuccessDialog = null;
        }
    }

    @Override
    public void showContinueShareDialog() {

        dismissContinueShareDialog();
        // The only action of the continue-share dialog is opening the order page through the
        // presenter, the same target as closing the agent-success dialog.
        continueShareDialog = new ContinueShareDialog(this, new ContinueShareDialog.Callback() {
            @Override
            public void onConfirm() {
                ((GoodsDetailPresenter) presenter).openOrderPage();
            }
        });
        continueShareDialog.show();
    }

    public void dismissContinueShareDialog() {
        if (null != continueShareDialog) {
            continueShareDialog.dismiss();
            continueShareDialog = null;
        }
    }

    @Override
    public void showTaoAuth(boolean testVersion, TaoAuthBean taoAuthBean, AliAuthDialog.Callback callback) {
        dismissAliAuthDialog();
        aliAuthDialog = new AliAuthDialog(this, taoAuthBean, testVersion, callback);
        aliAuthDialog.show();
    }

    public void dismissAliAuthDialog() {
        if (null != aliAuthDialog) {
            aliAuthDialog.dismiss();
            aliAuthDialog = null;
        }
    }

    @Override
    public void openExternalLink(String url) {
        OpenMethodUtils.openUrl(this, OpenMethodUtils.OPEN_EXTERNAL, url);
    }

    @Override
    public void showDownloadTaobaoDialog() {
        // The dialog's button asks the presenter for the download link. Unlike the
        // dismiss-then-create methods, this assignment just overwrites the field.
        downloadTaobaoDialog = new DownloadTaobaoDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsDetailPresenter) presenter).openDownloadLink();
            }
        });
        downloadTaobaoDialog.show();
    }

    @Override
    public void showDownloadJDDialog() {
        downloadJDDialog = new DownloadJDDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        downloadJDDialog.show();
    }

    @Override
    public void openTaobaoPage(String productUrl, String trackerUrl) {
        // Unlike openTaobaoDetail, lets the SDK choose native or web with OpenType.Auto.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        showParams.setClientType("taobao_scheme");
        showParams.setBackUrl("alisdk://");
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.pid = trackerUrl;

        AlibcTrade.openByUrl(GoodsDetailUI.this, "", productUrl, null
                , new WebViewClient(), new WebChromeClient()
                , showParams, taokeParams, new HashMap<>(),
                new AliCallback(((GoodsDetailPresenter) presenter).getCountBody()));
    }

    /**
     * The web view is created and attached only on the first call, with that URL. Later calls just
     * show it again. Image taps inside it open the multi-picture preview at the selected index.
     */
    private void showCommunity(String url) {
        if (communityWeb == null) {
            communityWeb = new CommunityWebUI2(url);

            View webContainer = viewHandler.findViewById(R.id.communityWebContainer);
            if (webContainer instanceof ViewStub) {
                webContainer = ((ViewStub) webContainer).inflate();
            }

            communityWeb.attach(webContainer, new CommunityWebUI2.Callback() {
                @Override
                public void onPreviewImages(int selected, String imageUrls) {
                    previewPictures(imageUrls, selected);
                }
            });
        }

        communityWeb.show();

    }

    /**
     * Opens the picture preview for a single URL. previewPictures below passes the whole URL
     * string plus an index instead.
     */
    private void previewPicture(String picUrl) {
        Bundle args = new Bundle();

        args.putString("picUrl", picUrl);

        openActivity(PicPreviewUI.class, args);
    }

    private void previewPictures(String picUrlArr, int picIndex) {
        Bundle args = new Bundle();

        args.putString("picUrlArr", picUrlArr);
        args.putInt("picIndex", picIndex);

        openActivity(PicPreviewUI.class, args);
    }

    /**
     * The tab choice uses the same section offsets as the tab clicks, with -1 meaning "absent".
     * Detail is tested before recommend because it lies lower. Example: recommend at 1340, detail
     * at 2600 and scrollY 1500 select tab 1, and scrollY 2700 selects tab 2.
     */
    private void updateTopBar(int scrollY) {
        int detailTop;
        if (detailContainer != null) {
            detailTop = detailContainer.getTop() - topBarContainer.getHeight() - topGuide.getHeight();
        } else {
            detailTop = -1;
        }

        int recommendTop;
        if (recommendContainer != null) {
            recommendTop = recommendContainer.getTop() - topBarContainer.getHeight() - topGuide.getHeight();
        } else {
            recommendTop = -1;
        }

        if (scrollY == 0) {
            selectTab(0);
        } else if (detailTop != -1 && scrollY >= detailTop) {
            selectTab(2);
        } else if (recommendTop != -1 && scrollY >= recommendTop) {
            selectTab(1);
        } else {
            selectTab(0);
        }

        // The guide is looked up again through viewHandler rather than read from the field,
        // because the field is assigned only when the status-bar dimen exists.
        View topGuideView = viewHandler.findViewById(R.id.topGuide);
        View productBack1 = topBarContainer.findViewById(R.id.productBack1);
        View productBack2 = topBarContainer.findViewById(R.id.productBack2);
        View productClose1 = topBarContainer.findViewById(R.id.productClose1);
        View productClose2 = topBarContainer.findViewById(R.id.productClose2);

        // Beyond the threshold the second icon set is fully opaque, the guide is black and the bar
        // is white. Below it the icons cross-fade by ratio. For example, scrollY 180 with a
        // threshold of 360 gives alpha 0.5 to each set.
        if (scrollY > scrollThreshold) {
            productBack1.setAlpha(0);
            productClose1.setAlpha(0);

            productBack2.setAlpha(1);
            productClose2.setAlpha(1);

            topGuideView.setBackgroundColor(0xFF000000);
            topBarContainer.setBackgroundColor(0xFFFFFFFF);
        } else {
            float ratio = scrollY * 1.0f / scrollThreshold;
            if (ratio > 1) {
                ratio = 1;
            }

            productBack1.setAlpha(1 - ratio);
            productClose1.setAlpha(1 - ratio);

            productBack2.setAlpha(ratio);
            productClose2.setAlpha(ratio);

            // 0xFFFFFF has alpha 0, so up to ratio 0.1 both bars are fully transparent. Above
            // that, ArgbEvaluator blends from that transparent white toward opaque black for the
            // guide and opaque white for the bar, with alpha rising with ratio.
            if (ratio <= 0.1f) {
                topGuideView.setBackgroundColor(0xFFFFFF);
                topBarContainer.setBackgroundColor(0xFFFFFF);
            } else {
                topGuideView.setBackgroundColor(
                        (int) colorEvaluator.evaluate(ratio, 0xFFFFFF, 0xFF000000)
                );
                topBarContainer.setBackgroundColor(
                        (int) colorEvaluator.evaluate(ratio, 0xFFFFFF, 0xFFFFFFFF)
                );
            }
        }

        // relativeTop is how far the viewport's bottom edge reaches below the top of the detail
        // section. For example, scrollY 2000, viewport 1800 and section top 3000 give 800, so rows
        // whose top is above 800 start loading. Setting the loading flag first keeps the scroll
        // events that follow from issuing a second request.
        if (detailContainer != null) {
            int screenHeight = contentScroll.getHeight();

            int screenBottom = scrollY + screenHeight;

            int relativeTop = screenBottom - detailContainer.getTop();

            if (relativeTop > 0) {
                int count = detailContentLayout.getChildCount();

                for (int i = 0; i < count; ++i) {
                    View child = detailContentLayout.getChildAt(i);

                    if (child instanceof OnceImageView) {
                        OnceImageView imgView = (OnceImageView) child;

                        if (!imgView.isLoaded() && !imgView.isLoading()
                                && imgView.getTop() < relativeTop) {
                            imgView.setLoading(true);

                            // Each row's URL comes from its tag. The callback is given the row
                            // itself, so the row can record the result of its own load.
                            PicassoUtils.displayWithCallback(PicassoUtils.load((String) imgView.getTag()), imgView,
                                    new OnceImageView.OnceImageViewCallback(imgView));
                        }
                    }
                }
            }
        }
    }

    /**
     * Index 0 highlights the product tab, 1 the recommend tab and 2 the detail tab. The chosen tab
     * gets the accent text colour and its indicator image, and the others get black text with the
     * indicator gone. Any other index changes nothing.
     */
    private void selectTab(int index) {
        View productBar = topBarContainer.findViewById(R.id.productBar);
        View recommendBar = topBarContainer.findViewById(R.id.recommendBar);
        View detailBar = topBarContainer.findViewById(R.id.detailBar);

        switch (index) {
            case 0:
                TextView productBarTxt = productBar.findViewById(R.id.productBarTxt);
                productBarTxt.setTextColor(0xFFFF614F);

                View productBarImg = productBar.findViewById(R.id.productBarImg);
                productBarImg.setVisibility(View.VISIBLE);

                TextView recommendBarTxt = recommendBar.findViewById(R.id.recommendBarTxt);
                recommendBarTxt.setTextColor(0xFF000000);

                View recommendBarImg = recommendBar.findViewById(R.id.recommendBarImg);
                recommendBarImg.setVisibility(View.GONE);

                TextView detailBarTxt = detailBar.findViewById(R.id.detailBarTxt);
                detailBarTxt.setTextColor(0xFF000000);

                View detailBarImg = detailBar.findViewById(R.id.detailBarImg);
                detailBarImg.setVisibility(View.GONE);

                break;
            case 1:
                TextView productBarTxt2 = productBar.findViewById(R.id.productBarTxt);
                productBarTxt2.setTextColor(0xFF000000);

                View productBarImg2 = productBar.findViewById(R.id.productBarImg);
                productBarImg2.setVisibility(View.GONE);

                TextView recommendBarTxt2 = recommendBar.findViewById(R.id.recommendBarTxt);
                recommendBarTxt2.setTextColor(0xFFFF614F);

                View recommendBarImg2 = recommendBar.findViewById(R.id.recommendBarImg);
                recommendBarImg2.setVisibility(View.VISIBLE);

                TextView detailBarTxt2 = detailBar.findViewById(R.id.detailBarTxt);
                detailBarTxt2.setTextColor(0xFF000000);

                View detailBarImg2 = detailBar.findViewById(R.id.detailBarImg);
                detailBarImg2.setVisibility(View.GONE);
                break;
            case 2:
                TextView productBarTxt3 = productBar.findViewById(R.id.productBarTxt);
                productBarTxt3.setTextColor(0xFF000000);

                View productBarImg3 = productBar.findViewById(R.id.productBarImg);
                productBarImg3.setVisibility(View.GONE);

                TextView recommendBarTxt3 = recommendBar.findViewById(R.id.recommendBarTxt);
                recommendBarTxt3.setTextColor(0xFF000000);

                View recommendBarImg3 = recommendBar.findViewById(R.id.recommendBarImg);
                recommendBarImg3.setVisibility(View.GONE);

                TextView detailBarTxt3 = detailBar.findViewById(R.id.detailBarTxt);
                detailBarTxt3.setTextColor(0xFFFF614F);

                View detailBarImg3 = detailBar.findViewById(R.id.detailBarImg);
                detailBarImg3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (videoView != null) {
            // The video is paused but not released, so it can be resumed when the page returns.
            // Release happens only in onDestroy.
            videoView.pause();
        }

        // Frees images across the whole page except the fixed icons in ignoredViewIds. showGoodDetail
        // and the lazy loader redisplay them later.
        ViewUtils.releaseImages((ViewGroup) findViewById(android.R.id.content), ignoredViewIds);
    }

    @Override
    public void onBackPressed() {
        // The review web view acts as an overlay: back closes it first, and only a second back
        // leaves the page.
        if (communityWeb != null && communityWeb.isShowing()) {
            communityWeb.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Like the calls after them, dismissBargainDialog and dismissReimburseDialog close their
        // dialogs, so no dialog window outlives the page.
        dismissBargainDialog();
        dismissReimburseDialog();
        dismissBecomeAgentDialog();
        dismissBecomeAgentSuccessDialog();
        dismissContinueShareDialog();
        dismissAliAuthDialog();
        dismissBuyAlertDialog();
        dismissPddAuthDialog();
        // The two download dialogs have no dismiss helper, so they are closed directly here. Their
        // fields are not set back to null.
        if (downloadTaobaoDialog != null) {
            downloadTaobaoDialog.dismiss();
        }
        if (downloadJDDialog != null) {
            downloadJDDialog.dismiss();
        }

        if (videoView != null) {
            videoView.release();
        }

        if (communityWeb != null) {
            communityWeb.destroy();
        }

        // The trade SDK teardown runs whenever any detail page is destroyed, not only the last
        // one. The call uses the SDK's own method name as spelled.
        AlibcTradeSDK.destory();

        // LinkedList.remove calls this.equals on each stored WeakRef. The equals override unwraps
        // the reference, which is what lets this page's entry be found and removed.
        instances.remove(this);
    }

    @Override
    public boolean equals(Object o) {
        // A WeakRef is replaced by its referent before comparing, so a page equals the wrapper
        // holding it. A cleared wrapper yields null, and the comparison is then made against null.
        if (o instanceof WeakRef) {
            o = ((WeakRef) o).get();
        }

        return super.equals(o);
    }

    @Override
    public void showBuyAlert(BuyAlertBean buyAlert, final Runnable runnable) {
        dismissBuyAlertDialog();
        buyAlertDialog = new BuyAlertDialog(this, buyAlert, new BuyAlertDialog.Callback() {
            @Override
            public void onClick(String actionSchema, String activityId, boolean visitedActivity) {
                if (visitedActivity) {
                    ((GoodsDetailPresenter) presenter).saveTransferLink(activityId);
                }

                if (TextUtils.isEmpty(actionSchema)) {
                    runnable.run();
                } else {
                    RunProtocol.parse(actionSchema).perform(GoodsDetailUI.this);
                }
            }

            @Override
            public void onClose() {
            }
        });
        buyAlertDialog.show();
    }

    public void dismissBuyAlertDialog() {
        if (null != buyAlertDialog) {
            buyAlertDialog.dismiss();
            buyAlertDialog = null;
        }
    }

    @Override
    public void showPddAuthDialog(final Runnable runnable) {
        dismissPddAuthDialog();
        pddAuthDialog = new PDDAuthDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runnable.run();
            }
        });
        pddAuthDialog.show();
    }

    public void dismissPddAuthDialog() {
        if (null != pddAuthDialog) {
            pddAuthDialog.dismiss();
            pddAuthDialog = null;
        }
    }

    /**
     * Reports the outcome of a trade page open as an EA count event merged from the given body.
     * Both results use act type "alibc_openByUrl", even for pages opened by biz code. A null body
     * disables reporting, and the failure code and message are not included.
     */
    public static class AliCallback implements AlibcTradeCallback {
        private final MobileCountBody<?> countBody;

        public AliCallback(MobileCountBody<?> countBody) {
            this.countBody = countBody;
        }

        @Override
        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            if (null != countBody) {
                MobileCountModule.getInstance().report(new EAMobileCountBody()
                        .merge(countBody)
                        .setActType("alibc_openByUrl")
                        .setAction("success"));
            }

        }

        @Override
        public void onFailure(int i, String s) {
            if (null != countBody) {
                MobileCountModule.getInstance().report(new EAMobileCountBody()
                        .merge(countBody)
                        .setActType("alibc_openByUrl")
                        .setAction("failure"));
            }
        }
    }
}
