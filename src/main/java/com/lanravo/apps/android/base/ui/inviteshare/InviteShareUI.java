/*
 * Hosts a pager of rendered invite images, with share buttons for two targets and a cancel button.
 * The presenter calls initPages once the page count is known. Page selection triggers preloading
 * around the new page and tells every page which one is now selected, while render results reach
 * pages as position-tagged events. Share buttons pass the current page index and a target flag to
 * the presenter.
 */
package com.lanravo.apps.android.base.ui.inviteshare;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;

public class InviteShareUI extends BaseUI implements IInviteShareContract.View {

    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.ui_shareInvite_galaxy)
    ViewPager galaxy;
    @Bind(R.id.view_share_friendIcon)
    ImageView friendIcon;
    @Bind(R.id.view_share_friendItem)
    LinearLayout friendItem;
    @Bind(R.id.view_share_momentIcon)
    ImageView momentIcon;
    @Bind(R.id.view_share_momentItem)
    LinearLayout momentItem;
    @Bind(R.id.view_share_cancelBtn)
    TextView cancelBtn;
    /**
     * Null until initPages runs, and showBitmap depends on it.
     */
    private InviteSharePageAdapter pageAdapter;

    @Override
    public void initPages(int size) {
        pageAdapter = new InviteSharePageAdapter(size, new IInviteSharePageCallback() {
            @Override
            public void reloadPage(int i) {
                ((InviteSharePresenter) presenter).showPage(i);
            }
        });

        // With no pages, no listener is added and nothing is preloaded. Page 0 is preloaded
        // directly because setting the adapter does not raise onPageSelected for the first page.
        if (size != 0) {
            galaxy.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    ((InviteSharePresenter) presenter).preloadAround(position);
                    // Event 1 lets pages two or more away from the new position reset to loading.
                    pageAdapter.dispatchEvent(1, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            ((InviteSharePresenter) presenter).preloadAround(0);
        }
        galaxy.setAdapter(pageAdapter);
    }

    @Override
    public void showBitmap(int position, boolean state, Bitmap bitmap) {
        // Event 0 carries position, success flag and bitmap, in the order InviteSharePage.onEvent
        // reads them.
        pageAdapter.dispatchEvent(0, position, state, bitmap);
    }

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return createInviteSharePresenter(savedInstanceState);
    }

    protected InviteSharePresenter createInviteSharePresenter(Bundle savedInstanceState) {
        return new InviteSharePresenter(this, new InviteShareMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_share_invite);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Asks for permission to write to external storage on entry without waiting for the
        // answer; the screen continues either way.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 107);
        }
        actionbarTitle.setText("");
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Keeps up to four pages attached on each side of the current one.
        galaxy.setOffscreenPageLimit(4);
        galaxy.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Example: the centred page (position 0) is scaled to 0.90, and a page one step
                // away to 0.60. The shift simplifies to half the pager width per step, so with a
                // 1080-pixel pager a neighbour at position 1 moves 540 pixels toward the centre.
                float scale = 0.90f - Math.abs(position * 0.3f);
                float paperWidth = galaxy.getHeight() * 0.5547f;
                float transform = (galaxy.getWidth() - paperWidth) / 2.0f + paperWidth / 2.0f;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setTranslationX(-transform * position);
            }
        });
        // The friend item shares with target flag true, the moment item with false.
        friendItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InviteSharePresenter) presenter).shareItem(galaxy.getCurrentItem(), true);
            }
        });
        momentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InviteSharePresenter) presenter).shareItem(galaxy.getCurrentItem(), false);
            }
        });
    }
}
