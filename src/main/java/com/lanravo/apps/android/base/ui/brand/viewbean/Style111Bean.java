/*
 * Groups up to three TopicBean entries for Style111ViewHolder, where first must be non-null when
 * bound, second is optional, and third is shown only when second is present. Serializing it
 * requires each non-null TopicBean it holds to be serializable.
 */
package com.lanravo.apps.android.base.ui.brand.viewbean;

import com.lanravo.apps.android.base.dataset.brand.TopicBean;

import java.io.Serializable;

public class Style111Bean implements Serializable {
    private TopicBean first;
    private TopicBean second;
    private TopicBean third;

    public void setFirst(TopicBean first) {
        this.first = first;
    }

    public void setSecond(TopicBean second) {
        this.second = second;
    }

    public void setThird(TopicBean third) {
        this.third = third;
    }

    public TopicBean getFirst() {
        return first;
    }

    public TopicBean getSecond() {
        return second;
    }

    public TopicBean getThird() {
        return third;
    }
}
