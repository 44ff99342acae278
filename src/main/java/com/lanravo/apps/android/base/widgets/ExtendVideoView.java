package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays a video from a web address, with a MediaController laid over it that shows the state and
 * offers the controls. The video may start at a given position and be muted. start() may come
 * before the video is ready: it then plays as soon as it is.
 */
public class ExtendVideoView extends FrameLayout {

    /**
     * The controls over a video. The view it creates lies over the video; the video tells it each
     * change of state, and it drives the video through videoView.
     */
    public abstract static class MediaController {
        protected ExtendVideoView videoView;

        protected abstract View createView(Context context, ViewGroup parent);

        /** A new source is being prepared. */
        protected void onPreparing() {
        }

        /** The video is ready; duration in milliseconds. */
        protected void onPrepared(int duration) {
        }

        protected void onPlay() {
        }

        protected void onPause() {
        }

        protected void onComplete() {
        }

        protected void onError() {
        }

        /** While playing, about twice a second; both in milliseconds. */
        protected void onProgress(int position, int duration) {
        }

        protected void onMuteChanged(boolean mute) {
        }
    }

    private static final int PROGRESS_INTERVAL = 500;

    private final VideoView surface;
    private MediaController controller;
    private View controllerView;
    private MediaPlayer player;
    private String source;
    private int startPosition;
    private boolean mute;
    private boolean prepared;
    private boolean playing;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                if (controller != null) {
                    controller.onProgress(getCurrentPosition(), getDuration());
                }
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public ExtendVideoView(Context context) {
        this(context, null);
    }

    public ExtendVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFF000000);
        surface = new VideoView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                prepared = true;
                applyVolume();
                if (startPosition > 0) {
                    surface.seekTo(startPosition);
                    startPosition = 0;
                }
                if (controller != null) {
                    controller.onPrepared(getDuration());
                }
            }
        });
        surface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                removeCallbacks(progressTask);
                if (controller != null) {
                    controller.onComplete();
                }
            }
        });
        surface.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                prepared = false;
                removeCallbacks(progressTask);
                if (controller != null) {
                    controller.onError();
                }
                // Handled here: no system error dialog.
                return true;
            }
        });
    }

    /** The web address of the video; it is prepared right away. */
    public void setHttpDataSource(String url) {
        source = url;
        prepared = false;
        player = null;
        if (controller != null) {
            controller.onPreparing();
        }
        surface.setVideoURI(Uri.parse(url));
    }

    public String getDataSource() {
        return source;
    }

    /** Where playback begins, in milliseconds, once the video is ready. */
    public void setStartPosition(int position) {
        startPosition = position;
        if (prepared && position > 0) {
            surface.seekTo(position);
            startPosition = 0;
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
        if (controller != null) {
            controller.onMuteChanged(mute);
        }
    }

    public boolean isMute() {
        return mute;
    }

    public void setMediaController(MediaController mediaController) {
        if (controllerView != null) {
            removeView(controllerView);
            controllerView = null;
        }
        if (controller != null) {
            controller.videoView = null;
        }
        controller = mediaController;
        if (controller != null) {
            controller.videoView = this;
            controllerView = controller.createView(getContext(), this);
            if (controllerView != null) {
                addView(controllerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            controller.onMuteChanged(mute);
            if (prepared) {
                controller.onPrepared(getDuration());
            } else if (source != null) {
                controller.onPreparing();
            }
        }
    }

    public void start() {
        if (source == null) {
            return;
        }
        playing = true;
        surface.start();
        removeCallbacks(progressTask);
        post(progressTask);
        if (controller != null) {
            controller.onPlay();
        }
    }

    public void pause() {
        boolean wasPlaying = playing;
        playing = false;
        removeCallbacks(progressTask);
        if (surface.canPause() || !prepared) {
            surface.pause();
        }
        if (wasPlaying && controller != null) {
            controller.onPause();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int position) {
        if (prepared) {
            surface.seekTo(position);
        } else {
            startPosition = position;
        }
    }

    /** The position in milliseconds; before the video is ready, the position it will start at. */
    public int getCurrentPosition() {
        return prepared ? surface.getCurrentPosition() : startPosition;
    }

    public int getDuration() {
        return prepared ? surface.getDuration() : 0;
    }

    /** Stops the video and lets go of the player; a new source must be set to play again. */
    public void release() {
        playing = false;
        prepared = false;
        player = null;
        removeCallbacks(progressTask);
        surface.stopPlayback();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }

    private void applyVolume() {
        if (player != null) {
            try {
                float volume = mute ? 0f : 1f;
                player.setVolume(volume, volume);
            } catch (IllegalStateException ignored) {
                // The player was released in the meantime.
            }
        }
    }
}
