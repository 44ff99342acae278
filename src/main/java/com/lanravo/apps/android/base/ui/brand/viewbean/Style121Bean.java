/*
 * Holds the TopicBean entries for the Style121ViewHolder layout: one top entry, an optional second
 * row with a left and a right entry, and an optional third entry. The holder requires first to be
 * non-null, and it shows secondRight and third only when secondLeft is set.
 */
package com.lanravo.apps.android.base.ui.brand.viewbean;

import com.lanravo.apps.android.base.dataset.brand.TopicBean;

import java.io.Serializable;

public class Style121Bean implements Serializable {
    private TopicBean first;
    private TopicBean secondLeft;
    private TopicBean secondRight;
    private TopicBean third;

    public void setFirst(TopicBean first) {
        this.first = first;
    }

    public void setSecondLeft(TopicBean secondLeft) {
        this.secondLeft = secondLeft;
    }

    public void setSecondRight(TopicBean secondRight) {
        this.secondRight = secondRight;
    }

    public void setThird(TopicBean third) {
        this.third = third;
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

    public TopicBean getThird() {
        return third;
    }
}
