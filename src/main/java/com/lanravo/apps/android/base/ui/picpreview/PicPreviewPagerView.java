/*
 * A ViewPager for the preview that reads the device's paging touch slop when it is inflated from
 * XML.
 */
package com.lanravo.apps.android.base.ui.picpreview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

public class PicPreviewPagerView extends ViewPager {

    public PicPreviewPagerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Only the attribute constructor sets this; the plain constructor leaves it at 0.
     */
    private float touchSlop;

    public PicPreviewPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
    }



}
