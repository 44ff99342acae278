/*
 * A CustomPager whose Integer host value picks one of four background colours for a single
 * full-size view. The pager builds that view, adds it to and removes it from the container it is
 * given, and treats only that same view as its own.
 */
package com.lanravo.apps.android.base.ui.main.pagers;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.core.CustomPager;

public class TestPager2 extends CustomPager<Integer> {
    private static int colors[] = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    public TestPager2(Integer host) {
        super(host);
    }

    @Override
    public boolean isViewOwned(View child) {
        // Identity comparison, so only the exact view built by createView counts as owned.
        return child == contentView;
    }

    @Override
    public void createView(Context context, ViewGroup container) {
        contentView = new View(context);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // host is unboxed here, so it must be non-null and between 0 and 3; host 1, for example,
        // gives a green view.
        contentView.setBackgroundColor(colors[host]);
    }

    @Override
    public void attachView(ViewGroup container) {
        // createView must have run first, because contentView stays null until then.
        container.addView(contentView);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {

    }

    @Override
    public void detachView(ViewGroup container) {
        // Removes the same view instance that attachView added.
        container.removeView(contentView);
    }

    @Override
    public void onResume() {

    }

    private View contentView;
}
