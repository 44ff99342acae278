/*
 * Runs a product's share screen. Button taps and page callbacks go to the presenter, which answers
 * through the view methods with the title, rates, posters and the password result. A result can
 * arrive before initPages has built the adapter, or while its page is detached. So each poster
 * result is kept by page position and the password result in its own field, and a page gets its
 * stored result again when it attaches. Sharing to any app and saving both start by inserting the
 * poster file into the media store.
 */
package com.lanravo.apps.android.base.ui.goodshare;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.utils.StringUtils;

import java.io.File;

/**
 * Shares a product: swipes through its posters (the product poster, the invite poster when there
 * is one, and the Taobao password page when the product has a coupon), with the rates the user
 * earns. A poster goes to a WeChat friend or to the moments (with the password text copied), to
 * any app, or into the gallery.
 */
public class GoodShareUI extends BaseUI implements IGoodShareContract.View {

    private ViewPager pager;
    private TextView titleTxt;
    private ImageView platformIcon;
    private TextView ratesTxt;
    private View shareBar;
    private GoodSharePageAdapter pageAdapter;
    private String title;
    /**
     * Set only from a successful password result, and read by getCopyText in preference to the
     * title.
     */
    private String passwordText;

    /** What came for each page, sent to it again when it is shown again. */
    private final SparseArray<Object[]> pageEvents = new SparseArray<>();
    /**
     * Latest password result, replayed to the password page on attach. It is null until a result
     * comes and after a reload starts.
     */
    private Object[] passwordEvent;

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        // Every button handler below casts presenter to GoodSharePresenter, so this must stay that
        // type.
        return new GoodSharePresenter(this, new GoodShareMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_share_good);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The permission answer is not handled here, and the screen carries on either way. A
        // gallery insert that fails for any reason is caught in insertIntoGallery and ends in a
        // toast.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 108);
        }
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.s8_share_title);
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pager = (ViewPager) findViewById(R.id.ui_shareGood_pager);
        titleTxt = (TextView) findViewById(R.id.ui_shareGood_title);
        platformIcon = (ImageView) findViewById(R.id.ui_shareGood_platform);
        ratesTxt = (TextView) findViewById(R.id.ui_shareGood_rates);
        shareBar = findViewById(R.id.ui_shareGood_shareBar);

        // Friend and moment both call requestShareImage with the current page; the flag is true
        // for friend and false for moment.
        findViewById(R.id.ui_shareGood_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodSharePresenter) presenter).requestShareImage(pager.getCurrentItem(), true);
            }
        });
        findViewById(R.id.ui_shareGood_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodSharePresenter) presenter).requestShareImage(pager.getCurrentItem(), false);
            }
        });
        // More and save pass only the current page index. The presenter decides what to do with
        // it.
        findViewById(R.id.ui_shareGood_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodSharePresenter) presenter).requestShareFile(pager.getCurrentItem());
            }
        });
        findViewById(R.id.ui_shareGood_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodSharePresenter) presenter).requestShareSave(pager.getCurrentItem());
            }
        });
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showTitle(String title) {
        this.title = title;
        titleTxt.setText(title);
    }

    @Override
    public void showPlatformIcon(Bitmap icon) {
        platformIcon.setImageBitmap(icon);
    }

    @Override
    public void initPages(boolean hasTaoPasswordPage, int pageCount, boolean isInvitePage) {
        // Each callback forwards a page action to the presenter. onPageAttached resends the stored
        // result for that position, so a page rebuilt by the pager after scrolling away shows its
        // poster or password result again.
        pageAdapter = new GoodSharePageAdapter(hasTaoPasswordPage, pageCount, new IGoodSharePageCallback() {
            @Override
            public void reloadPage(int i) {
                ((GoodSharePresenter) presenter).onShareChannelSelected(i);
            }

            @Override
            public void copyPassword() {
                ((GoodSharePresenter) presenter).onCopyPasswordClicked();
            }

            @Override
            public void sharePassword() {
                ((GoodSharePresenter) presenter).onShareFriendClicked();
            }

            @Override
            public void reloadPassword() {
                // Cleared before the new request so that a page attaching meanwhile does not get
                // the old result.
                passwordEvent = null;
                ((GoodSharePresenter) presenter).onTaoPasswordRequested();
            }

            @Override
            public void onPageAttached(int position) {
                // The password page takes the password event. Every other page takes the poster
                // event stored under its position, if any.
                if (pageAdapter.isTaoPasswordPage(position)) {
                    if (passwordEvent != null) {
                        pageAdapter.dispatchEvent(passwordEvent);
                    }
                } else if (pageEvents.get(position) != null) {
                    pageAdapter.dispatchEvent(pageEvents.get(position));
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The password page has its own buttons; the poster actions are for posters.
                shareBar.setVisibility(pageAdapter.isTaoPasswordPage(position) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        // The adapter is set before setCurrentItem, because the pager can only move to a page its
        // adapter provides.
        pager.setAdapter(pageAdapter);
        // The invite poster is page 1, when there is one.
        if (isInvitePage && pageCount > 1) {
            pager.setCurrentItem(1);
        }
        // The listener fires only when the selected page changes, so staying on page 0 would leave
        // the bar unset. The zero-count check keeps isTaoPasswordPage from being asked about a
        // page that does not exist.
        shareBar.setVisibility(pageAdapter.getCount() == 0 || pageAdapter.isTaoPasswordPage(pager.getCurrentItem()) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showRates(float commissionRate, double rebateRate) {
        // The second value is the commission times the rebate rate. For example, 20 and 0.5 give
        // 10. Both values go through formatPrice.
        ratesTxt.setText(getString(R.string.s8_share_rates,
                StringUtils.formatPrice(commissionRate), StringUtils.formatPrice(commissionRate * rebateRate)));
    }

    @Override
    public void showShareTip() {
        showToast(getString(R.string.s8_share_password_copied));
    }

    @Override
    public void showLoading(String text) {
        showProgress(text);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showTaoPassword(boolean success, String text, float commissionRate) {
        // A failed result clears passwordText, so getCopyText falls back to the title.
        passwordText = success ? text : null;
        // Layout is kind, success, text, rate. It is stored even when there is no adapter yet, so
        // it can be replayed on attach.
        passwordEvent = new Object[]{ShareGoodPage.EVENT_PASSWORD, success, text, commissionRate};
        if (pageAdapter != null) {
            pageAdapter.dispatchEvent(passwordEvent);
        }
    }

    @Override
    public void showShareImage(boolean success, Bitmap bitmap) {
        showPoster(0, success, bitmap);
    }

    @Override
    public void showInviteImage(boolean success, Bitmap bitmap) {
        showPoster(1, success, bitmap);
    }

    private void showPoster(int position, boolean success, Bitmap bitmap) {
        // Layout is kind, position, success, bitmap. The product poster is position 0 and the
        // invite poster is position 1, matching where initPages puts the invite page.
        Object[] event = new Object[]{ShareGoodPage.EVENT_IMAGE, position, success, bitmap};
        pageEvents.put(position, event);
        if (pageAdapter != null) {
            pageAdapter.dispatchEvent(event);
        }
    }

    @Override
    public String getCopyText() {
        // An empty or null password text gives the title instead. For example, after a failed
        // password request the title is copied.
        return TextUtils.isEmpty(passwordText) ? title : passwordText;
    }

    @Override
    public void shareFile(String path) {
        // The chooser gets the media store address rather than the raw path, and the read flag
        // lets the chosen app open it.
        Uri uri = insertIntoGallery(path);
        if (uri == null) {
            showToast(getString(R.string.s8_share_failed));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.s8_share_to)));
    }

    @Override
    public boolean saveImage(String path) {
        Uri uri = insertIntoGallery(path);
        if (uri == null) {
            showToast(getString(R.string.s8_share_save_failed));
            return false;
        }
        // Also asks the media scanner to index the original file path.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        return true;
    }

    /** The picture's address in the gallery, or null when it could not be put there. */
    private Uri insertIntoGallery(String path) {
        try {
            File file = new File(path);
            // insertImage stores the image with the file name as its title and no description, and
            // returns its address as a string or null. Any exception is turned into null too, so
            // callers only check for null.
            String url = MediaStore.Images.Media.insertImage(getContentResolver(), file.getPath(), file.getName(), null);
            return url == null ? null : Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void showSaved(int index) {
        showToast(getString(R.string.s8_share_saved));
        if (pageAdapter != null) {
            // Unlike poster results, this event is not stored, so a page rebuilt later does not
            // get it again.
            pageAdapter.dispatchEvent(ShareGoodPage.EVENT_SAVED, index);
        }
    }
}
