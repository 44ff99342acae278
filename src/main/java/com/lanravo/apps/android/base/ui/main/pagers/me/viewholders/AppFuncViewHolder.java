package com.lanravo.apps.android.base.ui.main.pagers.me.viewholders;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.tools.SpanBuilder;
import com.lanravo.apps.android.base.utils.CompatUtils;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.StringUtils;

/**
 * Wraps the app-function row of the me page. Call bindView before any setter, because every bound
 * field stays null until ButterKnife fills it.
 */
public class AppFuncViewHolder {
    @Bind(R.id.pager_me_appFunc_collection)
    LinearLayout collection;
    @Bind(R.id.pager_me_appFunc_history)
    LinearLayout history;
    @Bind(R.id.pager_me_appFunc_estimateValue)
    TextView estimateValue;
    @Bind(R.id.pager_me_appFunc_estimate)
    ConstraintLayout estimate;
    @Bind(R.id.pager_me_appFunc_orderCount)
    TextView orderCount;
    @Bind(R.id.pager_me_appFunc_myOrder)
    ConstraintLayout myOrder;

    private View rootView;

    public void bindView(View view) {
        this.rootView = view;
        ButterKnife.bind(this, view);

        // Padding waits for a layout pass, because getMeasuredWidth returns 0 before the view has
        // been measured.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once: horizontal padding is 4% of the measured width
                CompatUtils.removeGlobalLayoutListener(view, this);
                // The cast truncates, so a 1080 px wide view gets 43 px (43.2) on each side.
                int hPadding = (int) (view.getMeasuredWidth() * 0.04f);

                // Top and bottom padding are set to 0, which replaces any vertical padding from
                // the layout.
                view.setPadding(hPadding, 0, hPadding, 0);
            }
        });
    }

    public void setEstimateIncome(float value) {
        // Only the currency sign is sized to 14sp; the formatted amount keeps the TextView's own
        // text size.
        estimateValue.setText(new SpanBuilder()
                .appendStyled("¥", null, MeasureUtils.spToPx(14.0f))
                .append(StringUtils.formatPrice((double) value))
                .build());
    }

    public void setOrderCount(int count) {
        orderCount.setText(String.valueOf(count));
    }

    public void setCollectionClickListener(View.OnClickListener listener) {
        collection.setOnClickListener(listener);
    }

    public void setHistoryClickListener(View.OnClickListener listener) {
        history.setOnClickListener(listener);
    }

    public void setEstimateClickListener(View.OnClickListener listener) {
        estimate.setOnClickListener(listener);
    }

    public void setMyOrderClickListener(View.OnClickListener listener) {
        myOrder.setOnClickListener(listener);
    }

    public View getView() {
        return rootView;
    }
}
