package com.lanravo.apps.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.db.ShouYe;

/**
 * Views the older screens build in code: loading and error states, lines, backgrounds.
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

    /** A filled rectangle with corners of radius px. */
    public static Drawable createRoundDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** A horizontal line width px thick. */
    public static View createLine(Context context, int width) {
        View line = new View(context);
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
        line.setBackgroundColor(Color.LTGRAY);
        return line;
    }

    /** Transparent, grey while pressed. */
    public static Drawable getClickBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0x22000000));
        drawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return drawable;
    }

    /** A row with the block's title, laid over the block's picture. */
    public static LinearLayout createParamLayout(Activity activity, ShouYe.DBean dBean, int blockType) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = MeasureUtils.dpToPx(10);
        layout.setPadding(padding, 0, padding, 0);
        TextView title = new TextView(activity);
        title.setText(dBean.getTitle());
        title.setTextColor(Color.DKGRAY);
        title.setSingleLine();
        layout.addView(title);
        return layout;
    }
}
