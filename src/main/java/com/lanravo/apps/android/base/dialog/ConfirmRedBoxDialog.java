/*
 * Displays a red-box amount in a 300dp-wide panel and lets the user either open the linked topic
 * or close the dialog. show() inflates the layout, stores the container, content and close views
 * in package fields, and styles the price text. It then wires the two clicks and sizes the window
 * before showing. The amount and topic are fixed at construction and are read only from show() and
 * the content click.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.StringUtils;

import java.util.Locale;

public class ConfirmRedBoxDialog extends Dialog {

    private float amount;
    private TopicBean topic;

    public ConfirmRedBoxDialog(@NonNull Activity activity, float amount, TopicBean topic) {
        super(activity, R.style.DialogStyle);
        this.amount = amount;
        this.topic = topic;
    }

    @Override
    public void show() {
        setContentView(R.layout.dialog_confirm_red_box_dialog);
        containerView = findViewById(R.id.dialog_confirm_red_box_container);
        TextView textView = (TextView) findViewById(R.id.dialog_confirm_red_box_text);
        contentView = findViewById(R.id.dialog_confirm_red_box_content);
        closeView = findViewById(R.id.dialog_confirm_red_box_close);
        // Sizes are converted from sp up front, so the spans below apply absolute pixel sizes.
        int normalTextSize = MeasureUtils.spToPx(20f);
        int bigTextSize = MeasureUtils.spToPx(26f);
        String content = String.format(Locale.CHINA, "¥%s", StringUtils.formatPrice(amount));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        // The leading currency sign gets the normal size.
        stringBuilder.setSpan(new AbsoluteSizeSpan(normalTextSize), 0, 1, 0);
        // With a decimal point, the integer digits get the big size and the rest the normal size.
        // For "¥12.50" the index is 3, so "12" spans [1,3) at 26sp and ".50" spans [3,6) at 20sp.
        // Without a point, as in "¥12", everything after the sign stays at 20sp.
        int index = content.indexOf(".");
        int startIndex = 1;
        if (index != -1) {
            stringBuilder.setSpan(new AbsoluteSizeSpan(bigTextSize), startIndex, index, 0);
            startIndex = index;
        }
        stringBuilder.setSpan(new AbsoluteSizeSpan(normalTextSize), startIndex, content.length(), 0);
        textView.setText(stringBuilder);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismisses, then opens the topic with a count body that carries fixed entry,
                // click-at and target values plus the topic's idx. The topic must be non-null here
                // because getIdx is called on it.
                OpenMethodUtils.openTopic(v.getContext(), topic, new CommonMobileCountBody()
                        .setEntry(70)
                        .setClickAt(30)
                        .setTarget(30)
                        .setTopicId(topic.getIdx()));
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimation);
        final Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = window.getAttributes();
        Point size = new Point();
        display.getSize(size);
        // The window spans the full display width, while the container itself is pinned to 300dp
        // below. The panel therefore sits inside a full-width window.
        wl.width = size.x;
        wl.horizontalMargin = 0;
        wl.verticalMargin = 0;
        ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        layoutParams.width = MeasureUtils.dpToPx(300f);
        containerView.setLayoutParams(layoutParams);
        super.show();
    }

    /**
     * Assigned in show(), so these stay null until the first show.
     */
    View containerView;
    View contentView;
    View closeView;
}
