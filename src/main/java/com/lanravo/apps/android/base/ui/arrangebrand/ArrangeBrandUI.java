package com.lanravo.apps.android.base.ui.arrangebrand;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.dialog.video.VideoDialog;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.widgets.CustomPagerIndicator;

import java.util.List;

/**
 * Shows a topic's brand pages under an action bar that has a back button and a title. The
 * presenter comes from buildPresenter, and its onInit drives close, showTitle and showTopics.
 * showTopics installs an ArrangeBrandPagerAdapter and shows the page indicator only when there is
 * more than one topic. Product and topic clicks open other screens through OpenMethodUtils.
 */
public class ArrangeBrandUI extends BaseUI implements IArrangeBrandContract.View {
    /**
     * These fields are package-visible because ArrangeBrandUI$$ViewBinder assigns them directly.
     */
    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.indicator)
    CustomPagerIndicator indicator;

    @Override
    protected IPresenter createPresenter(Bundle instanceState) {
        return buildPresenter(instanceState);
    }

    /**
     * Subclasses can override this to supply another presenter; the return type guarantees that
     * the cast in showTopics holds.
     */
    protected ArrangeBrandPresenter buildPresenter(Bundle instanceState) {
        return new ArrangeBrandPresenter(this, new ArrangeBrandMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator barCreator) {
        barCreator.setContentLayout(R.layout.ui_arrange_brand).setActionBarLayout(R.layout.actionbar_title_back);
    }

    @Override
    protected void initContent(Bundle instanceState) {
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the activity directly, without going through the presenter.
                finish();
            }
        });
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showTopics(List<TopicBean> topics) {
        ArrangeBrandPagerAdapter adapter = new ArrangeBrandPagerAdapter((ArrangeBrandPresenter) presenter);
        adapter.setTopics(topics);
        viewPager.setAdapter(adapter);

        // With one topic, as onInit supplies, the indicator is hidden: a size of 1 leads to GONE.
        if (topics.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
            indicator.refresh();
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTitle(String titleMsg) {
        actionbarTitle.setText(titleMsg);
    }

    @Override
    public void showProduct(ProductBean product, CommonMobileCountBody mobileCount) {
        OpenMethodUtils.openProduct(this, product, mobileCount);
    }

    @Override
    public void showTopic(TopicBean topic, CommonMobileCountBody mobileCount) {
        OpenMethodUtils.openTopic(this, topic, mobileCount);
    }

    @Override
    public void showVideoDialog(String videoUrl, String previewUrl) {
        // videoUrl comes from click case 2; previewUrl is null there.
        new VideoDialog(this, videoUrl, previewUrl).show();
    }
}
