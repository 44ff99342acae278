package com.lanravo.apps.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanravo.apps.android.R;

import java.util.IllegalFormatException;

/**
 * A TextView that puts the text it is given into a format from app:textFormat (e.g. "%s"
 * surrounded by fixed words). Without a format the text is shown as given.
 */
public class FormatTextView extends TextView {
    private String textFormat;

    public FormatTextView(Context context) {
        super(context);
    }

    public FormatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FormatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FormatTextView);
        textFormat = array.getString(R.styleable.FormatTextView_textFormat);
        array.recycle();
        if (textFormat != null) {
            // The layout's own text was set before the format was known.
            setText(getText());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's constructor calls this before textFormat is read.
        if (textFormat != null && text != null) {
            try {
                text = String.format(textFormat, text);
            } catch (IllegalFormatException e) {
                // A format that does not take one text argument leaves the text as given.
            }
        }
        super.setText(text, type);
    }
}
