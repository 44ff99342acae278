/*
 * Renders one topic as a list of product rows on a background colour taken from the topic.
 * refreshViews reuses the rows already in the container, fills each row with title, coupon and
 * price, and records each picture view in imageViews. onAppear loads those pictures from the
 * ProductBean stored on each one, and onDisappear clears them. Clicking a row passes action 1 and
 * its ProductBean to the callback.
 */
package com.lanravo.apps.android.base.ui.arrangebrand.viewholders;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class OneProductViewHolder extends BaseViewHolder<TopicBean> {
	private ViewGroup container;
	/**
	 * Picture views of the current rows. The list is rebuilt on every refresh, so onAppear and
	 * onDisappear touch only rows that are still shown.
	 */
	private List<ImageView> imageViews;
	/**
	 * Gap placed above every row except the first.
	 */
	private int itemMargin = MeasureUtils.dpToPx(5);
	private View.OnClickListener clickListener;

	public OneProductViewHolder(ViewGroup parent) {
		super(parent, R.layout.view_arrange_brand_ver_container);
	}

	@Override
	protected void initViews() {
		container = (LinearLayout)itemView;
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(1, v.getTag());
			}
		};
	}

	@Override
	protected void refreshViews() {
		if(imageViews != null) {
			imageViews.clear();
			imageViews = null;
		}
		// detach existing item views so they can be reused below
		LinkedList<View> viewPool;
		// Rows are taken from the front here and popped from the front below, so they are reused
		// in their old order. For example, 3 old rows and 5 products reuse all 3 and inflate 2,
		// while 3 old rows and 2 products reuse 2 and drop the third.
		if(container.getChildCount() != 0) {
			int l = container.getChildCount();
			viewPool = new LinkedList<>();
			while(l > 0) {
				View view = container.getChildAt(0);
				viewPool.add(view);
				container.removeViewAt(0);
				l--;
			}
		} else {
			viewPool = null;
		}
		// A missing or unparsable colour string makes parseColor throw, and the container falls
		// back to opaque white.
		try {
			container.setBackgroundColor(Color.parseColor(data.getBackgroundColor()));
		} catch (Exception e) {
			container.setBackgroundColor(0xffffffff);
		}
		boolean showIncome = false;
		IncomeEntity income = UserModule.getCurrentIncome();
		if(income != null && income.isCanWithdraw()) {
			showIncome = true;
		}
		List<ProductBean> products = data.getProducts();
		int len = products.size();
		imageViews = new LinkedList<>();

		for(int i = 0; i < len; i++) {
			View itemLayout;
			if(viewPool == null || viewPool.isEmpty()) {
				itemLayout = ViewUtils.inflate(container, R.layout.view_arrange_brand_single_product);
			} else {
				itemLayout = viewPool.pop();
			}
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemLayout.getLayoutParams();
			// The margin is set on every pass because a reused row may still carry the margin of
			// another position; for three products the margins are 0, 5dp and 5dp.
			if(i != 0) {
				lp.topMargin = itemMargin;
			} else {
				lp.topMargin = 0;
			}

			ProductBean product = products.get(i);

			itemLayout.setOnClickListener(clickListener);
			RatioImageView pic = (RatioImageView)itemLayout.findViewById(R.id.pic);
			TextView title = (TextView)itemLayout.findViewById(R.id.title);
			TextView coupon = (TextView)itemLayout.findViewById(R.id.coupon);
			TextView price = (TextView)itemLayout.findViewById(R.id.price);
			// The product is stored on the picture under R.id.dataId for onAppear, and as the
			// row's plain tag for the click listener.
			pic.setTag(R.id.dataId, product);
			imageViews.add(pic);
			// The short title is preferred, and the full title is used when the short one is null
			// or empty.
			String titleText = product.getShortTitle();
			if(TextUtils.isEmpty(titleText)) {
				titleText = product.getTitle();
			}
			if(TextUtils.isEmpty(titleText)) {
				titleText = product.getTitle();
			}
			title.setText(titleText);
			// The coupon label is hidden when the amount is 0, so a reused row never shows a
			// coupon left from an earlier bind.
			if(product.getCouponAmount() != 0) {
				coupon.setVisibility(View.VISIBLE);
				coupon.setText(String.format(Locale.CHINA, "%s元券", product.getCouponAmount()));
			} else {
				coupon.setVisibility(View.GONE);
			}
			// The shown price is the price minus the rebate; for example, 59.9 minus 10 passes
			// about 49.9 to formatPrice.
			double couponVal = product.getRebate();
			price.setText(StringUtils.formatPrice(product.getPrice() - couponVal));
			itemLayout.setTag(product);
			container.addView(itemLayout);
		}
	}


	@Override
	public void onAppear() {
		super.onAppear();
		if(imageViews != null) {
			for(ImageView iv: imageViews) {
				ProductBean product = (ProductBean)iv.getTag(R.id.dataId);
				if(product != null) {
					String img = product.getPicUrl();
					img = TextUtils.isEmpty(img) ? product.getPicUrl(): img;
					loadImage(img, R.drawable.img_placeholder_square, iv);
				}
			}
		}
	}

	@Override
	public void onDisappear() {
		super.onDisappear();
		if(imageViews != null) {
			for(ImageView iv: imageViews) {
				clearImage(iv);
			}
		}
	}
}
