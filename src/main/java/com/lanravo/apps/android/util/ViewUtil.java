package com.lanravo.apps.android.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views the older screens build in code: loading and error states.
 */
public final class ViewUtil {

    /** A centred spinner, with "加载中..." under it when withText. */
    public static View createLoadingView(Context context, boolean withText) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(new ProgressBar(context));
        if (withText) {
            TextView text = new TextView(context);
            text.setText("加载中...");
            text.setTextColor(Color.GRAY);
            layout.addView(text);
        }
        return layout;
    }

    /** "加载失败，点击重试" filling its parent; the caller makes it clickable. */
    public static View createErrorView(Context context) {
        TextView text = new TextView(context);
        text.setText("加载失败，点击重试");
        text.setTextColor(Color.GRAY);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return text;
    }
}
