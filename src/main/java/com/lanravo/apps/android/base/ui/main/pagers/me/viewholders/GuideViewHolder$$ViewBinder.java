/*
 * Connects GuideViewHolder's two step frames and their two buttons to views under a root, and
 * clears them on unbind. Every lookup is required. A layout that lacks any of the four ids, or
 * holds a view of the wrong type for one, makes bind fail with an error naming that field.
 */
package com.lanravo.apps.android.base.ui.main.pagers.me.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class GuideViewHolder$$ViewBinder<T extends GuideViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.firstStepBtn = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_guide_firstStepBtn, "field 'firstStepBtn'"), R.id.pager_me_guide_firstStepBtn, "field 'firstStepBtn'");
        target.firstStep = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_guide_firstStep, "field 'firstStep'"), R.id.pager_me_guide_firstStep, "field 'firstStep'");
        target.secondStepBtn = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_guide_secondStepBtn, "field 'secondStepBtn'"), R.id.pager_me_guide_secondStepBtn, "field 'secondStepBtn'");
        target.secondStep = finder.castView((View) finder.findRequiredView(source, R.id.pager_me_guide_secondStep, "field 'secondStep'"), R.id.pager_me_guide_secondStep, "field 'secondStep'");
    }

    /**
     * Only the four view fields are cleared; completeAction is left as it is.
     */
    @Override public void unbind(T target) {
        target.firstStepBtn = null;
        target.firstStep = null;
        target.secondStepBtn = null;
        target.secondStep = null;
    }
}
