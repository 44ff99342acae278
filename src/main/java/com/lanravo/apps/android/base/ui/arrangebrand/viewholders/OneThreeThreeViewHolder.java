/*
 * Shows a topic's sub-topics as image tiles in a SplitSquareLinearLayout split 3 ways, with a 10dp
 * offset and touch slops of 10 and 20. Each bind rebuilds one ImageView per sub-topic, tagged with
 * that TopicBean. onAppear loads each tile's image from its tag, and onDisappear clears them. A
 * tile click sends action 0 and the tile's TopicBean to the callback.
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

public class OneThreeThreeViewHolder extends BaseViewHolder<ListTopicBean> {
	private SplitSquareLinearLayout splitLayout;
	private View.OnClickListener clickListener;

	public OneThreeThreeViewHolder(ViewGroup parent) {
		super(parent, R.layout.view_arrange_brand_split_container);
	}

	@Override
	protected void initViews() {
		// The cast requires the inflated layout's root to be a SplitSquareLinearLayout.
		splitLayout = (SplitSquareLinearLayout)itemView;
		splitLayout.setOffset(MeasureUtils.dpToPx(10));
		splitLayout.setSplitCount(3);
		splitLayout.setTouchSlopX(10f);
		splitLayout.setTouchSlopY(20f);
		// A single listener is shared by all tiles and takes the topic from the clicked view's
		// tag.
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(0, v.getTag());
			}
		};
	}

	@Override
	protected void refreshViews() {
		// Removing all children first means a rebind never mixes tiles from two topics; the height
		// ratio comes from data.getSize() as a float.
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
				// A null sub-topic entry leaves a tile with no tag; that tile is skipped and gets
				// no image.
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
