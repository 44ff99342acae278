/*
 * Holds up to five TopicBean entries for Style122ViewHolder: a first entry plus a second and a
 * third row, each with a left and a right slot. When the holder binds it, first must be non-null,
 * a row's right entry is shown only together with its left one, and the third row appears only
 * when secondLeft is set. The setters store references exactly as given.
 */
package com.lanravo.apps.android.base.ui.brand.viewbean;

import com.lanravo.apps.android.base.dataset.brand.TopicBean;

import java.io.Serializable;

public class Style122Bean implements Serializable {
    private TopicBean first;
    private TopicBean secondLeft;
    private TopicBean secondRight;
    private TopicBean thirdLeft;
    private TopicBean thirdRight;

    public void setFirst(TopicBean first) {
        this.first = first;
    }

    public void setSecondLeft(TopicBean secondLeft) {
        this.secondLeft = secondLeft;
    }

    public void setSecondRight(TopicBean secondRight) {
        this.secondRight = secondRight;
    }

    public void setThirdLeft(TopicBean thirdLeft) {
        this.thirdLeft = thirdLeft;
    }

    public void setThirdRight(TopicBean thirdRight) {
        this.thirdRight = thirdRight;
    }

    public TopicBean getFirst() {
        return first;
    }

    public TopicBean getSecondLeft() {
        return secondLeft;
    }

    public TopicBean getSecondRight() {
        return secondRight;
    }

    public TopicBean getThirdLeft() {
        return thirdLeft;
    }

    public TopicBean getThirdRight() {
        return thirdRight;
    }
}
