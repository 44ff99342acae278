/*
 * Exercises the service-move check as DefaultStateRecordModule starts it. With serviceOff set in
 * the server data, requestServiceMove starts ServiceMoveUI from the application with the picture
 * URL. The screen's dialog loads that picture, and back does not close the screen. Once the server
 * says the service is on again, a tap on the image finishes the screen and dismisses the dialog.
 */
package com.lanravo.apps.android.base.ui.servicemove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.environment.module.DefaultStateRecordModule;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.AccountApi;

/** The service-move check as MainPresenter starts it (DefaultStateRecordModule), and its screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMoveUITest {
    @ClassRule
    public static final Stub stub = new Stub();

    /**
     * Returns the live JSON the server answers from, so a put on it changes the next response.
     */
    private static JSONObject serviceMove() {
        return AccountApi.of(stub.server).data.getJSONObject("serviceMove");
    }

    @Test
    public void serviceOffShowsTheImageUntilTheServerSaysOnAgain() {
        serviceMove().put("serviceOff", true);
        Application app = RuntimeEnvironment.getApplication();
        DefaultStateRecordModule.getInstance().requestServiceMove();
        // The activity is started from the application rather than from an activity, so the
        // application's shadow records it.
        Stub.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceMoveUI.class.getName(), intent.getComponent().getClassName());
        assertEquals(stub.server.url() + "/img/service_move.png", intent.getStringExtra("pic"));

        ServiceMoveUI ui = Robolectric.buildActivity(ServiceMoveUI.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RefreshHandlerView handler = dialog.findViewById(R.id.dialog_activity_handler);
        // Picasso hands its loads to the UI thread in batches, 200 ms apart on the clock.
        Stub.until(() -> {
            // Advancing the main looper 250 ms each round passes each 200 ms batch, so the image
            // load reaches the dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return RefreshHandlerView.CONTENT.equals(handler.getCurrentTag());
        });
        ImageView image = dialog.findViewById(R.id.dialog_activity_img);
        assertNotNull(image.getDrawable());
        ui.onBackPressed();
        // While the service is off, back leaves the screen open.
        assertFalse(ui.isFinishing());

        serviceMove().put("serviceOff", false);
        // The tap asks the server again. With serviceOff now false the screen finishes, and its
        // dialog is no longer showing.
        image.performClick();
        Stub.until(ui::isFinishing);
        assertFalse(dialog.isShowing());
    }
}
