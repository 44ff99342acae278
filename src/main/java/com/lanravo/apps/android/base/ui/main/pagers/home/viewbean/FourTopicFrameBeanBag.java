/*
 * Serializable holder that pairs one frame bean with one countdown helper bean. Each field is read
 * and replaced only through its own getter and setter, and both stay null until set.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewbean;

import com.lanravo.apps.android.base.dataset.award.CountDownHelperBean;
import com.lanravo.apps.android.base.dataset.brand.FourTopicFrameBean;

import java.io.Serializable;

public class FourTopicFrameBeanBag implements Serializable {
    /**
     * Java serialization of this holder also writes this object and the helper below when they are
     * non-null, so their types must be serializable too.
     */
    private FourTopicFrameBean fourTopicFrame;
    private CountDownHelperBean countDownHelper;

    public FourTopicFrameBean getFourTopicFrame() {
        return fourTopicFrame;
    }

    public void setFourTopicFrame(FourTopicFrameBean fourTopicFrame) {
        this.fourTopicFrame = fourTopicFrame;
    }

    public CountDownHelperBean getCountDownHelper() {
        return countDownHelper;
    }

    public void setCountDownHelper(CountDownHelperBean countDownHelper) {
        this.countDownHelper = countDownHelper;
    }
}
