/*
 * Shows one topic as a single image whose ratio comes from the topic size. The image is loaded in
 * onAppear and cleared in onDisappear, and a click passes action 0 with the topic to the callback.
 */
package com.lanravo.apps.android.base.ui.arrangebrand.viewholders;

import android.view.View;
import android.view.ViewGroup;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.widgets.RatioImageView;

public class SingleImageViewHolder extends BaseViewHolder<TopicBean> {
	private RatioImageView imageView;

	public SingleImageViewHolder(ViewGroup parent) {
		super(parent, R.layout.view_arrange_brand_single_img);
	}

	@Override
	protected void initViews() {
		imageView = (RatioImageView)itemView;
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads data at click time, so the click sends whichever topic is bound at that
				// moment.
				callback.onClick(0, data);
			}
		});
	}

	@Override
	protected void refreshViews() {
		imageView.setRatio((float) data.getSize());
	}

	@Override
	public void onAppear() {
		super.onAppear();
		loadImage(data.getImgUrl(), imageView);
	}

	@Override
	public void onDisappear() {
		super.onDisappear();
		clearImage(imageView);
	}
}
