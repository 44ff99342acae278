/*
 * Checks that a product's video passes its position from the product page to the full-screen
 * activity and back. Robolectric never prepares media, so the test fires each player's prepared
 * callback by hand, starts the page video and seeks to 12000 ms. The full-screen button pauses the
 * page player and starts GoodsDetailVideoUI, which must load the same URL and play from 12000. Its
 * back button finishes it and leaves the page video at that same position.
 */
package com.lanravo.apps.android.base.ui.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.widgets.ExtendVideoView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The product's video goes full screen from the product page where it was, and the page's video
 * stays there when the full screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailVideoUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /** The platform's video view inside an ExtendVideoView, as Robolectric plays it. */
    private static ShadowVideoView player(ExtendVideoView view) {
        // Relies on the platform VideoView being the first child of ExtendVideoView; the shadow
        // exposes its URI, listener and play state.
        return shadowOf((VideoView) view.getChildAt(0));
    }

    @Test
    public void playsFullScreenFromThePositionReached() throws Exception {
        GoodsDetailUITest.login();
        GoodsDetailUI page = GoodsDetailUITest.open(GoodsDetailUITest.row("10001"), R.id.content);
        ExtendVideoView pageVideo = page.findViewById(R.id.videoView);
        ShadowVideoView pagePlayer = player(pageVideo);
        assertEquals(stub.server.url() + "/video/10001.mp4", pagePlayer.getVideoURIString());
        // Nothing prepares the video under Robolectric, so the test calls the prepared listener
        // itself with a null player.
        pagePlayer.getOnPreparedListener().onPrepared(null);
        pageVideo.start();
        // 12000 ms is the position the full screen must resume from and hand back.
        pageVideo.seekTo(12000);

        pageVideo.findViewById(R.id.fullScreenBtn).performClick();
        // Going full screen pauses the page's player.
        assertEquals(ShadowVideoView.PAUSE, pagePlayer.getCurrentVideoState());
        Intent intent = shadowOf(page).getNextStartedActivity();
        GoodsDetailVideoUI full = Robolectric.buildActivity(GoodsDetailVideoUI.class, intent).setup().get();
        ExtendVideoView fullVideo = full.findViewById(R.id.videoView);
        ShadowVideoView fullPlayer = player(fullVideo);
        assertEquals(stub.server.url() + "/video/10001.mp4", fullPlayer.getVideoURIString());
        fullPlayer.getOnPreparedListener().onPrepared(null);
        // Once prepared, the full-screen view is at 12000 and already started.
        assertEquals(12000, fullVideo.getCurrentPosition());
        assertEquals(ShadowVideoView.START, fullPlayer.getCurrentVideoState());

        full.findViewById(R.id.backBtn).performClick();
        assertTrue(full.isFinishing());
        // After the full screen closes, the page video still sits at 12000.
        assertEquals(12000, pageVideo.getCurrentPosition());
    }
}
