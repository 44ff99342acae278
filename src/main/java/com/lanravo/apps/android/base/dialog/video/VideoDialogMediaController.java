package com.lanravo.apps.android.base.dialog.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.ExtendVideoView;

import java.util.Locale;

/**
 * Full controls for a video that fills its screen or dialog: the preview picture until it plays, a
 * play/pause button, a seek bar and the time played. Tapping the video shows or hides the controls.
 */
public class VideoDialogMediaController extends ExtendVideoView.MediaController {
    private final String previewUrl;

    private ImageView previewImg;
    private TextView playBtn;
    private View controlBar;
    private SeekBar seekBar;
    private TextView timeTxt;
    private TextView stateTxt;
    private boolean tracking;

    public VideoDialogMediaController(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = ViewUtils.inflate(parent, R.layout.view_video_dialog_controller);
        previewImg = (ImageView) view.findViewById(R.id.previewImg);
        playBtn = (TextView) view.findViewById(R.id.playBtn);
        controlBar = view.findViewById(R.id.controlBar);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        timeTxt = (TextView) view.findViewById(R.id.timeTxt);
        stateTxt = (TextView) view.findViewById(R.id.stateTxt);

        if (!TextUtils.isEmpty(previewUrl)) {
            PicassoUtils.display(PicassoUtils.loadUrl(previewUrl), previewImg);
        }

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = controlBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                controlBar.setVisibility(visibility);
                playBtn.setVisibility(visibility);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && videoView != null) {
                    timeTxt.setText(formatTime(progress, videoView.getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking = false;
                if (videoView != null) {
                    videoView.seekTo(bar.getProgress());
                }
            }
        });
        return view;
    }

    @Override
    protected void onPreparing() {
        stateTxt.setVisibility(View.VISIBLE);
        stateTxt.setText(R.string.s8_video_loading);
    }

    @Override
    protected void onPrepared(int duration) {
        stateTxt.setVisibility(View.GONE);
        seekBar.setMax(duration);
        timeTxt.setText(formatTime(videoView.getCurrentPosition(), duration));
    }

    @Override
    protected void onPlay() {
        previewImg.setVisibility(View.GONE);
        playBtn.setText(R.string.s8_video_pause);
    }

    @Override
    protected void onPause() {
        playBtn.setText(R.string.s8_video_play);
    }

    @Override
    protected void onComplete() {
        playBtn.setText(R.string.s8_video_play);
        playBtn.setVisibility(View.VISIBLE);
        controlBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onError() {
        stateTxt.setVisibility(View.VISIBLE);
        stateTxt.setText(R.string.s8_video_failed);
        playBtn.setText(R.string.s8_video_play);
    }

    @Override
    protected void onProgress(int position, int duration) {
        if (!tracking) {
            seekBar.setMax(duration);
            seekBar.setProgress(position);
        }
        timeTxt.setText(formatTime(position, duration));
    }

    /** "01:05 / 03:20" for 65 s of 200 s. */
    static String formatTime(int position, int duration) {
        return String.format(Locale.CHINA, "%02d:%02d / %02d:%02d",
                position / 60000, position / 1000 % 60, duration / 60000, duration / 1000 % 60);
    }
}
