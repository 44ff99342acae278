package com.lanravo.apps.android.base.ui.inviteshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.SignedIn;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.WeChatApp;

/**
 * The invitation posters (sysinit's sharePics, with the user's invite code) are swiped and the
 * current one goes to a WeChat friend or to moments through the WeChat SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InviteShareUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /** The poster shown on page position, or null while it is made. */
    private static Bitmap poster(ViewPager galaxy, int position) {
        for (int i = 0; i < galaxy.getChildCount(); i++) {
            View page = galaxy.getChildAt(i);
            ImageView image = page.findViewById(R.id.item_share_invite_imgView);
            if (page.getLeft() == position * galaxy.getWidth() && image.isShown()
                    && image.getDrawable() != null) {
                return ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
            }
        }
        return null;
    }

    /** The request the WeChat SDK handed to the WeChat app. */
    private static SendMessageToWX.Req sentToWeChat() {
        Stub.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeChatApp.PACKAGE, intent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(intent.getExtras());
        return req;
    }

    @Test
    public void swipePostersAndShareToFriendAndMoments() {
        // The user has no head picture (a harmless gap the code checks): the poster that shows it
        // draws the default one.
        assertEquals("LR1001", SignedIn.withIncome("u1001", "wx_union_1001", "小蓝").getShopName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InviteShareUI ui = Robolectric.buildActivity(InviteShareUI.class, new Intent(RuntimeEnvironment.getApplication(), InviteShareUI.class)).setup().get();
        ViewPager galaxy = ui.findViewById(R.id.ui_shareInvite_galaxy);
        assertEquals(2, galaxy.getAdapter().getCount());
        Stub.until(() -> poster(galaxy, 0) != null);
        assertEquals(750, poster(galaxy, 0).getWidth());

        galaxy.setCurrentItem(1);
        Stub.until(() -> poster(galaxy, 1) != null);
        // Each poster is kept as two pictures: the friend's and the moments'.
        assertEquals(4, ui.getCustomApplication().getFileModule().getCacheDir().list((dir, name) -> name.contains("invite_poster")).length);

        ui.findViewById(R.id.view_share_friendItem).performClick();
        SendMessageToWX.Req toFriend = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, toFriend.scene);
        byte[] image = ((WXImageObject) toFriend.message.mediaObject).imageData;
        assertEquals(1334, BitmapFactory.decodeByteArray(image, 0, image.length).getHeight());
        assertTrue(toFriend.message.thumbData.length > 0);

        ui.findViewById(R.id.view_share_momentItem).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentToWeChat().scene);
    }
}
