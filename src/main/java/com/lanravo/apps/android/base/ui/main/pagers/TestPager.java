/*
 * Fills its page with a single full-size plain view whose background colour is picked from a
 * four-entry table by the public index field. The remaining lifecycle overrides are either empty
 * or only call through to BasePager.
 */
package com.lanravo.apps.android.base.ui.main.pagers;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.base.core.BasePager;

public class TestPager extends BasePager {
    /**
     * Shared by all instances; index 0 to 3 maps to red, green, blue and yellow in that order.
     */
    private static int[] colors = new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = new View(this.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // index must be set to a value from 0 to 3 before the view is created, since any other
        // value throws ArrayIndexOutOfBoundsException here; index 2, for example, gives a blue
        // page.
        view.setBackgroundColor(colors[index]);
        return view;
    }

    @Override
    protected void onShow() {
    }

    @Override
    protected void onHide() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Read only in createView, so changing it later does not recolour a view that already exists.
     */
    public int index;
}
