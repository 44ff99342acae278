/*
 * Stand-in for the handmark pull-to-refresh library (com.handmark.pulltorefresh.library, served
 * by no registry): the strip shown above (or below) the list while it is pulled, with a label for
 * each state and a spinner while refreshing.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ProgressBar spinner;
    private final TextView label;

    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    LoadingLayout(Context context, boolean start) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The real layout also shows an arrow or rotating image while pulled; this stub has only
        // this spinner and a label.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        spinner = new ProgressBar(context);
        spinner.setVisibility(View.GONE);
        addView(spinner, new LayoutParams(size, size));

        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(0xFF666666);
        label.setPadding(size / 2, 0, 0, 0);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The real layout reads its default labels from the library's string resources; this stub
        // sets fixed text here.
        pullLabel = start ? "下拉刷新..." : "上拉加载...";
        releaseLabel = "松开刷新...";
        refreshingLabel = "刷新中...";
        reset();
    }

    void reset() {
        spinner.setVisibility(View.GONE);
        label.setText(pullLabel);
    }

    void pullToRefresh() {
        spinner.setVisibility(View.GONE);
        label.setText(pullLabel);
    }

    void releaseToRefresh() {
        spinner.setVisibility(View.GONE);
        label.setText(releaseLabel);
    }

    void refreshing() {
        spinner.setVisibility(View.VISIBLE);
        label.setText(refreshingLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        if (spinner.getVisibility() != View.VISIBLE) {
            label.setText(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
        if (spinner.getVisibility() == View.VISIBLE) {
            label.setText(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
