package com.lanravo.apps.android.base.ui.goodsdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.ExtendVideoView;

import java.util.Locale;

/**
 * The small controls over the product page's video: the preview picture until it plays, play and
 * pause on a tap, a thin progress line, the time left, sound on/off, and the full-screen button,
 * which pauses this video and hands its position to the callback.
 */
public class GoodsDetailMediaController extends ExtendVideoView.MediaController {

    public interface Callback {
        /** duration: the position reached, in milliseconds, where the full-screen video goes on. */
        void onOpenVideo(String previewUrl, int duration);
    }

    private final String previewUrl;
    private final Callback callback;

    private ImageView previewImg;
    private View playBtn;
    private ProgressBar progressBar;
    private TextView timeTxt;
    private TextView muteBtn;

    public GoodsDetailMediaController(String previewUrl, Callback callback) {
        this.previewUrl = previewUrl;
        this.callback = callback;
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = ViewUtils.inflate(parent, R.layout.view_goods_detail_video_controller);
        previewImg = (ImageView) view.findViewById(R.id.previewImg);
        playBtn = view.findViewById(R.id.playBtn);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        timeTxt = (TextView) view.findViewById(R.id.timeTxt);
        muteBtn = (TextView) view.findViewById(R.id.muteBtn);
        View fullScreenBtn = view.findViewById(R.id.fullScreenBtn);

        if (!TextUtils.isEmpty(previewUrl)) {
            PicassoUtils.display(PicassoUtils.loadUrl(previewUrl), previewImg);
        }

        view.setOnClickListener(new View.OnClickListener() {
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

        muteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    videoView.setMute(!videoView.isMute());
                }
            }
        });

        fullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                int position = videoView.getCurrentPosition();
                videoView.pause();
                callback.onOpenVideo(previewUrl, position);
            }
        });
        return view;
    }

    @Override
    protected void onPrepared(int duration) {
        progressBar.setMax(duration);
        timeTxt.setText(formatLeft(videoView.getCurrentPosition(), duration));
    }

    @Override
    protected void onPlay() {
        previewImg.setVisibility(View.GONE);
        playBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        playBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onComplete() {
        playBtn.setVisibility(View.VISIBLE);
        previewImg.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    @Override
    protected void onError() {
        playBtn.setVisibility(View.VISIBLE);
        previewImg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgress(int position, int duration) {
        progressBar.setMax(duration);
        progressBar.setProgress(position);
        timeTxt.setText(formatLeft(position, duration));
    }

    @Override
    protected void onMuteChanged(boolean mute) {
        muteBtn.setText(mute ? R.string.s8_video_sound_on : R.string.s8_video_sound_off);
    }

    /** The time left, "00:42". */
    private static String formatLeft(int position, int duration) {
        int left = Math.max(0, duration - position);
        return String.format(Locale.CHINA, "%02d:%02d", left / 60000, left / 1000 % 60);
    }
}
