/*
 * Holds one text block of an article as four plain fields, each set and read through its own
 * accessor, with no checks or defaults beyond Java's own: null text, colour 0, size 0 and not bold
 * until set.
 */
package com.lanravo.apps.android.base.dataset.community;

/**
 * A paragraph of text, in its colour and size (sp).
 */
public class TextArticleItem extends BaseArticleItem {
    private String text;
    private int color;
    private float textSize;
    private boolean bold;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
