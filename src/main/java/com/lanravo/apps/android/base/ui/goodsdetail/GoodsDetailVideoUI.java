/*
 * Plays a goods video full screen with no action bar. initContent reads the preview URL, video URL
 * and start position from the intent, falls back to the saved-instance bundle when either URL is
 * missing, and finishes the screen if they are still missing. Otherwise the back button finishes
 * the screen, and the video view gets the start position, HTTP source and a media controller built
 * from the preview URL before it is started. onDestroy releases the view.
 */
package com.lanravo.apps.android.base.ui.goodsdetail;

import android.os.Bundle;
import android.view.View;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dialog.video.VideoDialogMediaController;
import com.lanravo.apps.android.base.widgets.ExtendVideoView;

public class GoodsDetailVideoUI extends BaseUI {
    private String previewUrl, videoUrl;
    private int position;
    private ExtendVideoView videoView;

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setContentLayout(R.layout.ui_goods_detail_full_screen).setActionBarEnabled(false);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        previewUrl = getIntent().getStringExtra("previewUrl");
        videoUrl = getIntent().getStringExtra("url");
        position = getIntent().getIntExtra("position", 0);
        // Both URLs are required. On a fresh launch there is no saved bundle to restore from, so
        // the screen finishes and returns at once.
        if (videoUrl == null || previewUrl == null) {
            if (savedInstanceState == null) {
                finish();
                return;
            }
            // Restored values use the same keys as the intent extras, with position defaulting to
            // 0.
            previewUrl = savedInstanceState.getString("previewUrl");
            videoUrl = savedInstanceState.getString("url");
            position = savedInstanceState.getInt("position", 0);
        }

        // Checked again because the restored bundle may also lack either URL.
        if (videoUrl == null || previewUrl == null) {
            finish();
        } else {
            findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsDetailVideoUI.this.finish();
                }
            });
            videoView = (ExtendVideoView) findViewById(R.id.videoView);
            // Position, source and controller are all set before start() is called.
            videoView.setStartPosition(position);
            videoView.setHttpDataSource(videoUrl);
            videoView.setMediaController(new VideoDialogMediaController(previewUrl));
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoView stays null when the screen finished early, so the release is guarded.
        if (videoView != null) videoView.release();
    }
}
