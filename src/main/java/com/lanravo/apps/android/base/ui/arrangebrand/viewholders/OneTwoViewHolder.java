/*
 * Lays out a topic's sub-topics as image tiles in a SplitSquareLinearLayout split 2 ways. Offset
 * and touch slop keep the layout's own values because they are not set here. refreshViews creates
 * one tagged ImageView per sub-topic, onAppear loads each image from its tag, and onDisappear
 * clears it. Clicking a tile sends action 0 with its TopicBean.
 */
package com.lanravo.apps.android.base.ui.arrangebrand.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.brand.ListTopicBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;

public class OneTwoViewHolder extends BaseViewHolder<ListTopicBean> {
	private SplitSquareLinearLayout splitLayout;
	private View.OnClickListener clickListener;

	public OneTwoViewHolder(ViewGroup parent) {
		super(parent, R.layout.view_arrange_brand_split_container);
	}

	@Override
	protected void initViews() {
		// Fails with ClassCastException unless the layout root is a SplitSquareLinearLayout.
		splitLayout = (SplitSquareLinearLayout)itemView;
		splitLayout.setSplitCount(2);
		// Shared by every tile; the clicked view's tag supplies the topic.
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(0, v.getTag());
			}
		};
	}

	@Override
	protected void refreshViews() {
		// Each bind starts from an empty layout, so earlier tiles and their images are discarded.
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
				// A tile made from a null sub-topic entry has no tag and is skipped.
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
