package com.lanravo.apps.android.base.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.SignedIn;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.core.CustomPager;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.container.MyViewPager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import stubserver.SysApi;

/** Test help for the main screen: a user of the stub server logged in, MainUI as WelcomeUI opens it. */
public final class MainScreen {
    private MainScreen() {
    }

    /** Logs in a user of the server's users.json as the login screen stores them, and loads their income. */
    public static void login(StubServer server, String uid) {
        JSONObject row = null;
        for (Object o : SysApi.of(server).users) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                row = (JSONObject) o;
            }
        }
        SignedIn.as(uid, row.getString("unionId"), row.getString("nickName"), row.getString("mobile"));
        reloadIncome();
    }

    /** Loads the logged-in user's income from the server again, as the start-up does. */
    public static void reloadIncome() {
        IncomeEntity before = UserModule.getCurrentIncome();
        UserModule.getInstance().requestInit(true);
        String uid = UserModule.getCurrentUser().getUid();
        Stub.until(() -> UserModule.getCurrentIncome() != before && uid.equals(UserModule.getCurrentIncome().getTagA()));
    }

    /**
     * MainUI started as WelcomeUI starts it (no extras), once the start-up has the server's
     * sysinit and home data (WelcomeUI waits for that before it leads on), and once the income
     * MainUI asks for as it starts has come.
     */
    public static ActivityController<MainUI> open() {
        Stub.until(() -> SysInitModule.getInstance().getStage() == 2 && SysInitModule.hasFlag(3));
        ActivityController<MainUI> main = Robolectric.buildActivity(MainUI.class).setup();
        Stub.until(() -> UserModule.getCurrentIncome() != null);
        return main;
    }

    public static MyViewPager pager(Activity main) {
        return main.findViewById(com.lanravo.apps.android.R.id.ui_main_viewpager);
    }

    /** The page MainUI's pager shows now. */
    public static CustomPager<?> currentPage(Activity main) {
        MyViewPager pager = pager(main);
        return ((MainPagerAdapter) pager.getAdapter()).getPager(pager.getCurrentItem());
    }

    /** Clicks the view and lets the main thread run what the click started. */
    public static void click(View view) {
        view.performClick();
        Stub.until(() -> true);
    }

    /** The next screen the activity started, or null. */
    public static Class<?> started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    /** The view under root that shows this text, or null. */
    public static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a dialog's window shows this text. */
    public static boolean shows(Dialog dialog, String text) {
        return withText(dialog.getWindow().getDecorView(), text) != null;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
