package com.lanravo.apps.android.base.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text from pieces, each plain or with its own colour and size.
 */
public class SpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanBuilder append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public SpanBuilder appendColored(CharSequence text, int color) {
        return appendStyled(text, color, 0);
    }

    /**
     * color null keeps the view's colour; textSize is in pixels, 0 keeps the view's size.
     */
    public SpanBuilder appendStyled(CharSequence text, Integer color, float textSize) {
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        if (color != null) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textSize > 0) {
            builder.setSpan(new AbsoluteSizeSpan(Math.round(textSize)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return new SpannableStringBuilder(builder);
    }
}
