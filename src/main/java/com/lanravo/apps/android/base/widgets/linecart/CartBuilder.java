package com.lanravo.apps.android.base.widgets.linecart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * What LineCartView draws: the points in time order, how many labels each axis carries, the label
 * text size (dp) and its scale on the time axis, the padding around the plot (dp) and the format
 * of the time labels.
 */
public class CartBuilder {

    int xLabelCount = 2;
    int yLabelCount = 2;
    float textSize = 10f;
    float padding = 0f;
    float labelScale = 1f;
    SimpleDateFormat dateFormat;
    List<Data> data = new ArrayList<>();

    public static CartBuilder create() {
        return new CartBuilder();
    }

    public CartBuilder xLabelCount(int count) {
        this.xLabelCount = count;
        return this;
    }

    public CartBuilder yLabelCount(int count) {
        this.yLabelCount = count;
        return this;
    }

    public CartBuilder textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public CartBuilder padding(float padding) {
        this.padding = padding;
        return this;
    }

    public CartBuilder labelScale(float labelScale) {
        this.labelScale = labelScale;
        return this;
    }

    public CartBuilder dateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
        return this;
    }

    public CartBuilder data(List<Data> data) {
        this.data = data;
        return this;
    }
}
