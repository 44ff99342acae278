/*
 * Builds a fixed header once in the constructor and keeps the award rows in a separate vertical
 * container. setAwards copies the list into awards and brings the rows in line with it, and
 * updateAward replaces one entry and rebinds only that row. awards and the container's children
 * are kept index-aligned, which is what updateAward depends on. bindRow fills a row and tags both
 * of its buttons with the row's award, so the single shared button listener can report which award
 * was tapped.
 */
package com.lanravo.apps.android.base.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The "me" page's list of award tasks: a title with a help button, then one row per award with its
 * name, tips, value and buttons (R.id.btn1, shown only where a choice is offered, and R.id.btn2).
 * A tap on a button reports the button's id and the row's award.
 */
public class AwardTaskView extends LinearLayout {

    /**
     * btnId is the clicked button's view id, R.id.btn1 or R.id.btn2, and data is the award bound
     * to that row.
     */
    public interface OnItemClickListener {
        void onItemClick(int btnId, AwardData data);

        void onHelpClick();
    }

    private final LinearLayout itemContainer;
    /**
     * Own copy of the shown list; entry i belongs to row i of itemContainer.
     */
    private final List<AwardData> awards = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /**
     * One listener for every row's buttons. It reads the award from the tag that bindRow sets and
     * does nothing when no listener is set or the tag is not an AwardData.
     */
    private final OnClickListener buttonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object data = v.getTag();
            if (itemClickListener != null && data instanceof AwardData) {
                itemClickListener.onItemClick(v.getId(), (AwardData) data);
            }
        }
    };

    public AwardTaskView(Context context) {
        this(context, null);
    }

    public AwardTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AwardTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.view_award_task_header, this, false);
        addView(header);
        header.findViewById(R.id.view_award_task_help).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onHelpClick();
                }
            }
        });
        // Rows live in their own container, so removing or counting rows never touches the header.
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(VERTICAL);
        addView(itemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Shows these awards, one row each; with none the whole view is hidden. animate fades the
     * rows in.
     */
    public void setAwards(List<AwardData> list, boolean animate) {
        // A null list is treated like an empty one and hides the whole view.
        awards.clear();
        if (list != null) {
            awards.addAll(list);
        }
        int size = awards.size();
        // Rows are reused; extra ones are dropped.
        while (itemContainer.getChildCount() > size) {
            itemContainer.removeViewAt(itemContainer.getChildCount() - 1);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < size; i++) {
            View row = itemContainer.getChildAt(i);
            // Only rows beyond the existing ones are inflated and get their click listeners.
            // Reused rows keep their listeners and are just rebound.
            if (row == null) {
                row = inflater.inflate(R.layout.view_award_task_item, itemContainer, false);
                row.findViewById(R.id.btn1).setOnClickListener(buttonListener);
                row.findViewById(R.id.btn2).setOnClickListener(buttonListener);
                itemContainer.addView(row);
            }
            bindRow(row, awards.get(i));
            if (animate) {
                row.setAlpha(0f);
                // Each row starts 60 ms after the one before it, so the fourth row (i = 3) begins
                // fading at 180 ms and is opaque at 430 ms.
                row.animate().alpha(1f).setDuration(250).setStartDelay(60L * i).start();
            }
        }
        setVisibility(size == 0 ? GONE : VISIBLE);
    }

    /**
     * Redraws the row of this award (the same object, or failing that the same score type) after
     * its state changed.
     */
    public void updateAward(AwardData data) {
        if (data == null) {
            return;
        }
        // The first search uses List.indexOf, which matches by equals.
        int index = awards.indexOf(data);
        if (index < 0) {
            for (int i = 0; i < awards.size(); i++) {
                // As a fallback, the first award with the same scoreType is the one replaced.
                if (awards.get(i).scoreType == data.scoreType) {
                    index = i;
                    break;
                }
            }
        }
        // The child-count check skips the update when no row exists yet for that index.
        if (index >= 0 && index < itemContainer.getChildCount()) {
            // The new object is stored, so a later update with the same object finds it through
            // indexOf.
            awards.set(index, data);
            bindRow(itemContainer.getChildAt(index), data);
        }
    }

    private void bindRow(View row, AwardData data) {
        TextView name = (TextView) row.findViewById(R.id.view_award_task_item_name);
        TextView tips = (TextView) row.findViewById(R.id.view_award_task_item_tips);
        TextView value = (TextView) row.findViewById(R.id.view_award_task_item_value);
        TextView btn1 = (TextView) row.findViewById(R.id.btn1);
        TextView btn2 = (TextView) row.findViewById(R.id.btn2);

        name.setText(data.taskName);
        tips.setText(data.tips);
        tips.setVisibility(TextUtils.isEmpty(data.tips) ? GONE : VISIBLE);
        // A value of 2.5 shows as "+2.50", while zero or negative values hide the field.
        if (data.value > 0) {
            value.setText(String.format(Locale.CHINA, "+%.2f", data.value));
            value.setVisibility(VISIBLE);
        } else {
            value.setVisibility(GONE);
        }

        btn1.setTag(data);
        btn2.setTag(data);
        // btn1 is hidden on every bind, so a reused row does not keep it visible from a previous
        // award.
        btn1.setVisibility(GONE);
        // Bargain awards with a nonzero cutStatus get their button texts from cutStatus. All other
        // awards use buttonName first, then status and type.
        if (data instanceof BargainAwardData && ((BargainAwardData) data).cutStatus != 0) {
            switch (((BargainAwardData) data).cutStatus) {
                case 1:
                    btn2.setText(R.string.f2_award_bargain_start);
                    break;
                case 4:
                    btn1.setVisibility(VISIBLE);
                    btn1.setText(R.string.f2_award_bargain_abort);
                    btn2.setText(R.string.f2_award_bargain_continue);
                    break;
                default:
                    btn2.setText(R.string.f2_award_bargain_progress);
                    break;
            }
        } else if (!TextUtils.isEmpty(data.buttonName)) {
            btn2.setText(data.buttonName);
        } else if (data.status == 0) {
            // When there is no buttonName and status is 0, type 0 gets the receive text and any
            // other type gets the go text.
            btn2.setText(data.type == 0 ? R.string.f2_award_receive : R.string.f2_award_go);
        } else {
            btn2.setText(R.string.f2_award_view);
        }
    }
}
