/*
 * Opens a fullscreen dialog that, once created, hands videoUrl and a media controller built with
 * previewUrl to an ExtendVideoView and starts it, releasing the view whenever the dialog is
 * dismissed.
 */
package com.lanravo.apps.android.base.dialog.video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.ExtendVideoView;

/**
 * Plays a video over the whole screen; previewUrl (may be null) is shown until it plays. Closing
 * the dialog stops the video.
 */
public class VideoDialog extends Dialog {
    private final String videoUrl;
    private final String previewUrl;
    private ExtendVideoView videoView;

    public VideoDialog(Context context, String videoUrl, String previewUrl) {
        // The platform's black fullscreen theme gives the video the whole screen with no title
        // bar.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.videoUrl = videoUrl;
        this.previewUrl = previewUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video);
        videoView = (ExtendVideoView) findViewById(R.id.videoView);
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Set in onCreate after videoView is found, so release never sees a null view; it runs for
        // the close button and back-key cancels alike.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                videoView.release();
            }
        });
        // A null videoUrl leaves the view idle, while close and release still work.
        if (videoUrl != null) {
            videoView.setMediaController(new VideoDialogMediaController(previewUrl));
            videoView.setHttpDataSource(videoUrl);
            videoView.start();
        }
    }
}
