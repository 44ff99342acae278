/*
 * Exercises the framework under the screens with the class's stub server behind it:
 * SysInitModule's start-up loading, first from the server and then from the cache a fresh module
 * reads; the delivery of states through StateRecord observers; and how an error status from the
 * server reaches an observer. Background work posts back to the main looper, so each check waits
 * with Stub.until, which idles that looper, or idles it directly. The tests change shared
 * singletons and the stub's answer data, such as the serviceMove entry.
 */
package com.lanravo.apps.android.base.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.module.DataModule;
import com.lanravo.apps.android.base.environment.module.DefaultStateRecordModule;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.receiver.HuaWeiReceiver;
import com.lanravo.apps.android.base.request.UploadHuaweiTokenRequest;
import com.lanravo.apps.android.base.ui.servicemove.ServiceMoveUI;
import com.lanravo.apps.android.base.ui.setting.SettingUI;
import com.lanravo.apps.android.base.utils.CacheUtils;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The framework under the screens: the app's start-up requests, the state records that carry
 * every result, and the server's error answers.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @ClassRule
    public static final Stub stub = new Stub();

    @Test
    public void startUpLoadsSysInitFromTheServerAndAfterARestartFromTheCache() {
        // Waits for the flags 0x3, the same value the restarted module's getLoadedFlags is checked
        // against below.
        Stub.until(() -> SysInitModule.hasFlag(0x3));
        SysInitModule module = SysInitModule.getInstance();
        // The stage after a load from the server differs from the one after a load from the cache
        // (4 below); the test pins both.
        assertEquals(2, module.getStage());
        SysInitEntity loaded = module.getCurrentSysInit();
        assertEquals("mm_1001_2002_3003", loaded.getPid());
        assertEquals(Arrays.asList("纯棉T恤", "蓝牙耳机", "保温杯"), loaded.getSearchHints());
        // Kept to compare with the restarted module, which must read the same category version
        // back from the cache.
        long cateVersion = module.getBrandBean().getCateVersion();

        // The fresh results are cached on the module's thread; a new module reads them back.
        Stub.until(() -> CacheUtils.readCache("SysInitEntity", SysInitEntity.getFactory(), true) != null
                && CacheUtils.readJsonCache("BrandBean", true) != null);
        // A new module on the same application reads the cache entries written above; the wait
        // before it makes sure both entries exist when it starts.
        SysInitModule restarted = new SysInitModule(RuntimeEnvironment.getApplication());
        Stub.until(() -> restarted.getLoadedFlags() == 0x3);
        assertEquals(4, restarted.getStage());
        assertEquals("mm_1001_2002_3003", restarted.getCurrentSysInit().getPid());
        assertEquals(loaded.getSearchHints(), restarted.getCurrentSysInit().getSearchHints());
        assertEquals(cateVersion, restarted.getBrandBean().getCateVersion());
        // These fields are checked only on the restarted module, so they test that the cache round
        // trip keeps fields beyond the pid and hints.
        assertEquals("每月25日结算上月收益", restarted.getCurrentSysInit().getMoneyDetailTips2());
        assertEquals("/assets/web/mpWeb/withdrawDetail.html", restarted.getCurrentSysInit().getWithDrawDetailUrl());
        assertEquals("lanravo_service", restarted.getCurrentSysInit().getInviteCodeCustomerServiceAccount());
    }

    @Test
    public void statesReachTheirOwnRecordsOnTheUiThreadAndNotReleasedOnes() throws Exception {
        // Three SettingUI screens: two stay live, and the third is destroyed so the test can check
        // that its released record gets no state.
        ActivityController<SettingUI> first = Robolectric.buildActivity(SettingUI.class).setup();
        ActivityController<SettingUI> second = Robolectric.buildActivity(SettingUI.class).setup();
        ActivityController<SettingUI> closed = Robolectric.buildActivity(SettingUI.class).setup();
        closed.pause().stop().destroy();
        TextView closedName = closed.get().findViewById(R.id.ui_setting_nickName);
        // Its text before the change, to compare once the state has been delivered.
        String before = closedName.getText().toString();

        // A global state posted off the UI thread reaches every live screen, on the UI thread.
        Thread worker = new Thread(() -> UserModule.getInstance().setNickName("小蓝"));
        // join makes sure setNickName has returned before the checks, so what remains of the
        // delivery is only what was posted to the main looper.
        worker.start();
        worker.join();
        TextView firstName = first.get().findViewById(R.id.ui_setting_nickName);
        // The text is still unchanged before the main looper runs: delivery to the screens is
        // posted, not done on the worker thread.
        assertFalse("小蓝".contentEquals(firstName.getText()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小蓝", firstName.getText().toString());
        assertEquals("小蓝", ((TextView) second.get().findViewById(R.id.ui_setting_nickName)).getText().toString());
        // The destroyed screen keeps its old text.
        assertEquals(before, closedName.getText().toString());

        // s_5 is local: the service-move answer on the module's record opens the notice, and the
        // screens, which watch s_5 on their own records for their update check, show nothing.
        AccountApi.of(stub.server).data.getJSONObject("serviceMove").put("serviceOff", true);
        // The stub's serviceMove entry now reports serviceOff; the answer arrives in the
        // background, so it is seen only by polling.
        DefaultStateRecordModule.getInstance().requestServiceMove();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it took, since
        // getNextStartedActivity removes it and a lambda cannot assign a local variable.
        Stub.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ServiceMoveUI.class.getName(), started[0].getComponent().getClassName());
        // No toast and no activity started from the first screen show that the screens' own s_5
        // observers were not notified.
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(first.get()).getNextStartedActivity());
    }

    @Test
    public void anErrorStatusReachesTheObserverAsFalseWithTheServersMessage() {
        // The push receiver's empty token is refused by the server: no client id is kept.
        HuaWeiReceiver receiver = new HuaWeiReceiver();
        // onToken with an empty token sends it to the server, which refuses it, so no client id is
        // stored; the last assertion checks that.
        receiver.onToken(RuntimeEnvironment.getApplication(), "");
        List<Object[]> results = new CopyOnWriteArrayList<>();
        // A record keyed by this test class; its s_0 observer runs on the main thread, so results
        // fills only when Stub.until idles the looper, and the list is copy-on-write for that
        // hand-over.
        StateRecord record = StateRecord.a(FrameworkTest.class);
        record.a(new ObserverBuilder().a("s_0").a(ObserverBuilder.THREAD_MAIN).a(new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                results.add(args);
            }
        }));
        UploadHuaweiTokenRequest request = new UploadHuaweiTokenRequest();
        request.setStateRecord(record);
        request.setStateId("s_0");
        // An empty token is what the stub refuses, which gives the error status this test needs.
        request.token = "";
        // Sent on the backup call path; the outcome reaches the observer as the state s_0 of this
        // record.
        HttpModule.getInstance().newBackupCall(request);
        Stub.until(() -> results.size() == 1);
        // The error arrives as false, no data and the server's message, in that order.
        assertEquals(Arrays.asList(false, null, "no token"), Arrays.asList(results.get(0)));
        assertEquals("", DataModule.getInstance().getHuaWeiClientId());
    }
}
