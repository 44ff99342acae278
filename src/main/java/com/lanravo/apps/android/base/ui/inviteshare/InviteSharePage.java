/*
 * A single pager page that shows one of three states: a progress bar while its image renders, the
 * image, or a reload frame. It learns results through onEvent and asks for a new render through
 * the callback with its own position. createView must run before attach or onEvent, since they use
 * the views it looks up.
 */
package com.lanravo.apps.android.base.ui.inviteshare;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BasePage;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.view.MeasurableFrameLayout;

public class InviteSharePage extends BasePage<Object> {
    /**
     * Shared by all pages of one adapter; it receives this page's position on reload.
     */
    private final IInviteSharePageCallback callback;
    private ProgressBar loadBar;
    private ImageView imageView;
    private Button reloadButton;
    private FrameLayout reloadFrame;
    private MeasurableFrameLayout reloadContainer;


    public InviteSharePage(IInviteSharePageCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = ViewUtils.inflate(parent, R.layout.item_share_invite);
        loadBar = (ProgressBar) view.findViewById(R.id.item_share_invite_loadBar);
        imageView = (ImageView) view.findViewById(R.id.item_share_invite_imgView);
        reloadButton = (Button) view.findViewById(R.id.item_share_invite_reloadBtn);
        reloadFrame = (FrameLayout) view.findViewById(R.id.item_share_invite_reload);
        reloadContainer = (MeasurableFrameLayout) view.findViewById(R.id.item_share_invite_reload_container);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to loading first, which hides the reload frame so it cannot be pressed
                // again while the render is pending.
                showLoading();
                callback.reloadPage(getPosition());
            }
        });
        return view;
    }

    @Override
    public boolean isViewOwner(View view) {
        return getView() == view;
    }

    @Override
    public void attach(ViewGroup container) {
        container.addView(getView());
        // Each page starts out loading until a result event arrives for its position.
        showLoading();
    }

    @Override
    public void detach(ViewGroup container) {
        container.removeView(getView());
        // Drops the image reference when the page leaves the pager.
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void recycle() {
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
    }

    // event 0: bitmap result for a page, event 1: another page was selected
    @Override
    public void onEvent(Object... objects) {
        int event = (int) objects[0];
        switch (event) {
            case 0:
                int position = (int) objects[1];
                boolean success = (boolean) objects[2];
                // Results for other positions leave this page unchanged.
                if (position != getPosition()) break;
                if (success) {
                    showBitmap((Bitmap) objects[3]);
                } else {
                    showReload();
                }
                break;
            case 1:
                position = (int) objects[1];
                // Pages two or more away from the selected one fall back to loading, while the
                // selected page and its neighbours keep their state. Example: selecting page 5
                // resets page 3 (|3-5| = 2) but not page 4.
                if (Math.abs(getPosition() - position) >= 2) {
                    showLoading();
                }
                break;
        }
    }

    /**
     * Each state helper sets all three views, so exactly one of image, progress bar and reload
     * frame is visible.
     */
    private void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        loadBar.setVisibility(View.GONE);
        reloadFrame.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        imageView.setImageBitmap(null);
        loadBar.setVisibility(View.VISIBLE);
        reloadFrame.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    private void showReload() {
        imageView.setImageBitmap(null);
        reloadFrame.setVisibility(View.VISIBLE);
        loadBar.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }
}
