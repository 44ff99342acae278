/*
 * One preview page: it inflates a root view holding a status holder, a picture view and a save
 * button, and it loads its URI through Picasso only when asked. loadState moves from 0 to 1 when a
 * load starts and to 2 when the bitmap arrives, and the save button is shown only at 2. Taps on
 * the picture or on the holder itself close the screen, and a click on the holder retries the
 * load. The save button hands the current bitmap to the presenter, guarded by the saving flag
 * until the adapter reports the result.
 */
package com.lanravo.apps.android.base.ui.picpreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.CustomPager;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;
import com.lanravo.apps.android.view.PicturePreviewView;

public class PicPreviewPager extends CustomPager<Uri> {

    private final int index;
    private final PicPreviewPresenter presenter;

    public PicPreviewPager(PicPreviewPresenter presenter, int index, Uri strings) {
        super(strings);
        this.presenter = presenter;
        this.index = index;
    }

    // 0: not loaded, 1: loading, 2: loaded
    private int loadState;
    /**
     * Set once a save is requested; later clicks only show a message until that save fails.
     */
    private boolean saving;
    private View saveButton;
    private RefreshHandlerView handlerView;
    private PicturePreviewView pictureView;
    private View rootView;
    private Target target;

    public void hideSaveButton() {
        // A success that arrives before the bitmap has loaded leaves the button as it is.
        if (loadState == 2) {
            saveButton.setVisibility(View.GONE);
        }
    }

    public void onSaveFailed() {
        // On success saving stays true, so if a reload shows the button again, further taps only
        // show the wait message.
        saving = false;
    }

    @Override
    public boolean handleClick(View view) {
        return view == rootView;
    }

    @Override
    public void createView(Context context, ViewGroup parent) {

        rootView = ViewUtils.inflate(parent, R.layout.pager_picture_preview);

        handlerView = (RefreshHandlerView) rootView.findViewById(R.id.picturePreviewHandler);
        pictureView = (PicturePreviewView) rootView.findViewById(R.id.picturePreviewView);
        saveButton = rootView.findViewById(R.id.savePicBtn);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (saving) {
                    presenter.showMessage("正在保存请稍后...");
                } else {
                    saving = true;
                    presenter.saveBitmap(index, pictureView.getBitmap());
                }
            }
        });

        // The button stays hidden until a bitmap arrives, so a save never runs on an empty picture
        // view.
        saveButton.setVisibility(View.GONE);
        loadState = 0;

        pictureView.setSingleListener(new PicturePreviewView.OnSingleClickListener() {
            @Override
            public void onSingleClick() {
                presenter.close();
            }
        });

        handlerView.setOnSelfClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.close();
            }
        });

        // The retry resets the state first, because a failed load leaves it at 1, which
        // loadPicture would otherwise ignore.
        handlerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadState = 0;
                loadPicture();
            }
        });

        handlerView.showLoading();
    }

    @Override
    public void setupViews(ViewGroup parent) {
        parent.addView(rootView);
    }

    @Override
    public void releaseViews(ViewGroup parent) {
        loadState = 0;
        parent.removeView(rootView);
    }

    @Override
    public void onInit(Bundle bundle) {
    }

    @Override
    public void onStop() {
        super.onStop();
        loadPicture();
    }

    @Override
    public void refresh() {
        loadState = 0;
        // Cancels every Picasso request tagged with host, including the one this page started in
        // loadPicture.
        PicassoUtils.cancelTag(host);
    }

    private void loadPicture() {
        // This guard lets repeated onStop calls start at most one request, because only state 0
        // passes.
        if (loadState == 0) {
            loadState = 1;
            // Picasso holds its targets weakly: the page keeps this one until the picture comes.
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    loadState = 2;

                    handlerView.showContent();

                    pictureView.setPicture(bitmap);
                    saveButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    handlerView.showError();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            PicassoUtils.display(PicassoUtils.load(host).tag(host), target);
        }
    }
}
