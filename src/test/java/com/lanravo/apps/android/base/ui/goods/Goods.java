package com.lanravo.apps.android.base.ui.goods;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.Screen;
import com.lanravo.apps.android.Stub;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;

/** Test help for the goods lists: the server's topics, and the views a screen shows. */
public final class Goods {
    private Goods() {
    }

    /** A topic of the stub server's topics.json, read as the app reads topics. */
    public static TopicBean topic(int idx) {
        InputStream in = Goods.class.getResourceAsStream("/stubdata/topics.json");
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        for (Object item : JSON.parseObject(text).getJSONArray("topics")) {
            JSONObject json = (JSONObject) item;
            if (json.getIntValue("idx") == idx) {
                TopicBean topic = new TopicBean();
                topic.parseFromJSON(json);
                return topic;
            }
        }
        throw new AssertionError("no topic " + idx);
    }

    /** The shown view with this text (the last drawn, on top of the others), or null. */
    public static View shown(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Waits until the screen's texts pass the check; a timeout names what the screen showed. */
    public static void until(Activity activity, Predicate<List<String>> check) {
        try {
            Stub.until(() -> check.test(Screen.texts(activity)));
        } catch (AssertionError e) {
            throw new AssertionError("screen shows " + Screen.texts(activity), e);
        }
    }

    /** Taps the text as a user does: the click goes to the first clickable view that holds it. */
    public static void tap(Activity activity, String text) {
        View view = shown(activity, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Chooses an option of the goods list's filter window. The bar takes no taps while a page
     * loads: it taps the bar until the window opens.
     */
    public static void choose(Activity activity, String option) {
        Stub.until(() -> {
            tap(activity, "筛选");
            return shown(activity, "重置") != null;
        });
        tap(activity, option);
    }

    private static void collect(View view, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** The goods list's own RecyclerView (the one GoodsAdapter fills). */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof GoodsAdapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView list = list(((ViewGroup) root).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
