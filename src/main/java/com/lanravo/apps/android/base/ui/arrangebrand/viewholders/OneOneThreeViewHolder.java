/*
 * Shows a topic's sub-topics as image tiles inside a SplitSquareLinearLayout with split count 1, a
 * 10dp offset and touch slops of 10 and 20. refreshViews rebuilds one ImageView per sub-topic and
 * tags it with that TopicBean. Image loading is left to onAppear, which reads each tag, and
 * onDisappear clears the images again. Clicking a tile passes action 0 and the tile's TopicBean to
 * the callback.
 */
package com.lanravo.apps.android.base.ui.arrangebrand.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.brand.ListTopicBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;

public class OneOneThreeViewHolder extends BaseViewHolder<ListTopicBean> {
	private SplitSquareLinearLayout splitLayout;
	private View.OnClickListener clickListener;

	public OneOneThreeViewHolder(ViewGroup parent) {
		super(parent, R.layout.view_arrange_brand_split_container);
	}

	@Override
	protected void initViews() {
		// The layout's root view must be a SplitSquareLinearLayout, or this cast fails when the
		// holder is built.
		splitLayout = (SplitSquareLinearLayout)itemView;
		splitLayout.setOffset(MeasureUtils.dpToPx(10));
		splitLayout.setSplitCount(1);
		splitLayout.setTouchSlopX(10f);
		splitLayout.setTouchSlopY(20f);
		// One listener serves every tile; it reads the clicked tile's tag, so it needs no state
		// for each tile.
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(0, v.getTag());
			}
		};
	}

	@Override
	protected void refreshViews() {
		// Old tiles are thrown away on every bind, so images loaded into them are not kept; the
		// ratio is data.getSize() cast to float.
		splitLayout.removeAllViews();
		splitLayout.setRatio((float) data.getSize());
		for(TopicBean sub: data.getSubTopics()) {
			ImageView iv = new ImageView(splitLayout.getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setTag(sub);
			iv.setOnClickListener(clickListener);
			splitLayout.addView(iv);
		}
	}

	@Override
	public void onAppear() {
		super.onAppear();
		int len = splitLayout.getChildCount();
		if(len > 0) {
			ImageView iv;
			TopicBean tb;
			String url;
			for(int i = 0; i < len; i++) {
				iv = (ImageView)splitLayout.getChildAt(i);
				tb = (TopicBean) iv.getTag();
				// A tile built from a null entry in the sub-topic list has a null tag, so it is
				// skipped and stays empty.
				if(tb != null) {
					url = tb.getImgUrl();
					loadImage(url, R.drawable.img_placeholder, iv);
				}
			}
		}
	}

	@Override
	public void onDisappear() {
		super.onDisappear();
		int len = splitLayout.getChildCount();
		if(len > 0) {
			ImageView iv;
			for(int i = 0; i < len; i++) {
				iv = (ImageView)splitLayout.getChildAt(i);
				clearImage(iv);
			}
		}
	}
}
