/*
 * Holds the state of a two-step guide. ButterKnife fills the four view fields,
 * GuideNextClickListener swaps the step frames, and GuideCompleteClickListener runs
 * completeAction, which may stay null.
 */
package com.lanravo.apps.android.base.ui.main.pagers.me.viewholders;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;

public class GuideViewHolder {
    @Bind(R.id.pager_me_guide_firstStepBtn)
    TextView firstStepBtn;
    @Bind(R.id.pager_me_guide_firstStep)
    FrameLayout firstStep;
    @Bind(R.id.pager_me_guide_secondStepBtn)
    TextView secondStepBtn;
    @Bind(R.id.pager_me_guide_secondStep)
    FrameLayout secondStep;

    Runnable completeAction;
}
