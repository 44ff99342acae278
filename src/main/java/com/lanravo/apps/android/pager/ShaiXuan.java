/*
 * Vertical container that stacks an optional hot-word bar, a sort bar and a GoodsListView, and
 * relays sort, filter and hot-word events between them. setListView has to run before any other
 * callback, because it creates sortBar and sets the list that later methods dereference. When a
 * top info view is given, the second overload puts that view and a second sort bar into the list
 * header and lays a floating sort bar over the list. The floating bar appears only after the
 * header sort bar scrolls off the top, and the list's sort state is then mirrored into it.
 */
package com.lanravo.apps.android.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravo.apps.android.AppMain;
import com.lanravo.apps.android.container.GoodsListView;
import com.lanravo.apps.android.inter.HotWords;
import com.lanravo.apps.android.inter.Sortable;
import com.lanravo.apps.android.inter.SortableState;
import com.lanravo.apps.android.util.ViewUtil;
import com.lanravo.apps.android.view.HotResearchWords;
import com.lanravo.apps.android.view.SortBar;

public class ShaiXuan extends LinearLayout implements HotWords,Sortable, SortableState {

	/**
	 * Set by setListView; every Sortable method and setHotResearchUrl dereference it without a
	 * check.
	 */
	public GoodsListView goodsListView;

	/**
	 * The bar that copySortBarIdx and copySortbarFilterIdx update; with a top info view it is the
	 * floating overlay, not the bar in the list header.
	 */
	public SortBar sortBar;

	// 热搜词
	View laout_back;

	/**
	 * Together with laout_back, remembers the last tapped hot word so that the next tap can
	 * restore its colors.
	 */
	private TextView serachTextView;

	Activity mActivity;

	/**
	 * Supplies the corner radius used to redraw the previously selected hot word's background.
	 */
	private  AppMain appMain;

	public ShaiXuan(Context context) {
		this(context, null);
		// Only this constructor sets vertical orientation and full-size layout params; the other
		// two leave them to the attributes or the caller.
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}

	public ShaiXuan(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShaiXuan(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setListView(GoodsListView listView, Activity activity) {

		this.goodsListView = listView;
		// Registers this view as the list's sort-state receiver, so sort changes made in the list
		// reach sortBar.
		this.goodsListView.setSortableParent(this);
		this.mActivity = activity;
		appMain = AppMain.getInstance(activity);
		if(this.goodsListView != null){
			// 列表类型为4或6且有热搜词时显示热搜词栏
			if((this.goodsListView.listType==4||this.goodsListView.listType==6) && this.goodsListView.hotWordList != null && this.goodsListView.hotWordList.size() > 0){
				HotResearchWords sh = new HotResearchWords(activity,this.goodsListView.hotWordList,this);
				addView(sh);
			}
		}
		// The sort bar is handed this view, which passes its sort and filter calls on to the list.
		sortBar = new SortBar(activity, this);
		FrameLayout.LayoutParams layoutp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sortBar.setLayoutParams(layoutp);
		sortBar.setOrientation(LinearLayout.VERTICAL);
		sortBar.setVisibility(View.VISIBLE);
		addView(sortBar);
		// Added last, so the list sits below the hot-word bar and the sort bar.
		addView(listView);

	}
	public void setListView(GoodsListView listView, Activity activity,
			View topInfoview) {

		this.goodsListView = listView;
		this.goodsListView.setSortableParent(this);
		this.mActivity = activity;
		appMain = AppMain.getInstance(activity);

		if (topInfoview != null) { // 存在店铺和头部店铺信息

			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(topInfoview);

			// 排序状态同步到悬浮的排序栏
			listView.setSortableParent(new SortableState() {

				@Override
				public void copySortBarIdx(int idx, boolean show) {
					sortBar.setSortIdx(idx, show);
				}

				@Override
				public void copySortbarFilterIdx(int filterIdx) {
					sortBar.setFilterState(filterIdx);
				}
			});

			FrameLayout frameLayout = new FrameLayout(activity);
			LinearLayout.LayoutParams framep = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the frame fill the space left in this vertical layout.
			framep.weight = 1;
			frameLayout.setLayoutParams(framep);

			// This header sort bar is handed the list directly, not this view.
			SortBar sortbar1 = new SortBar(activity, listView);
			android.widget.FrameLayout.LayoutParams layoutp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			sortbar1.setLayoutParams(layoutp);
			sortbar1.setOrientation(LinearLayout.VERTICAL);
			sortbar1.setVisibility(View.VISIBLE);
			layout.addView(sortbar1);
			// The info view and the header sort bar scroll with the list as its header.
			listView.addHeaderView(layout);

			listView.setExtendedScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Publishes the header's current top offset to the list on every scroll.
					goodsListView.headerTop = layout.getTop();
					// With sortBar at top 0 and an info view 300 px tall: a header top of -200
					// gives -200 > -300, so the floating bar stays hidden; at -320 the header sort
					// bar has reached the top and the floating bar shows.
					if (firstVisibleItem == 0
							&& layout.getTop() > sortBar.getTop()
							- topInfoview.getHeight()) {
						sortBar.setVisibility(View.INVISIBLE);
					} else {
						sortBar.setVisibility(View.VISIBLE);
					}
				}
			});

			frameLayout.addView(listView);
			// Added after the list so it draws over it; it starts hidden until the scroll listener
			// shows it.
			sortBar = new SortBar(activity, listView);
			android.widget.FrameLayout.LayoutParams layoutp1 = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			sortBar.setLayoutParams(layoutp1);
			sortBar.setOrientation(LinearLayout.VERTICAL);
			sortBar.setVisibility(View.INVISIBLE);
			frameLayout.addView(sortBar);
			listView.setViewheight(topInfoview);
			addView(frameLayout);

		} else {
			// Without an info view, this branch builds the same layout as the first overload.
			if(this.goodsListView != null){
				// 列表类型为4或6且有热搜词时显示热搜词栏
				if((this.goodsListView.listType==4||this.goodsListView.listType==6) && this.goodsListView.hotWordList != null && this.goodsListView.hotWordList.size() > 0){
					HotResearchWords sh = new HotResearchWords(activity,this.goodsListView.hotWordList,this);
					addView(sh);
				}
			}
			sortBar = new SortBar(activity, this);
			FrameLayout.LayoutParams layoutp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			sortBar.setLayoutParams(layoutp);
			sortBar.setOrientation(LinearLayout.VERTICAL);
			sortBar.setVisibility(View.VISIBLE);
			addView(sortBar);
			addView(listView);

		}

	}

	/**
	 * Skips scrolling when no list has been set yet.
	 */
	public void sliadeTop() {

		if (goodsListView != null) { // 滑动到顶部

			goodsListView.scrollToTop();
		}
	}

	/**
	 * Each Sortable call is forwarded unchanged to the list; calling one before setListView throws
	 * a NullPointerException.
	 */
	@Override
	public void changeSortUrl(String url, int sortId, Boolean isYh) {
		goodsListView.changeSortUrl(url,sortId, isYh);
	}

	@Override
	public void showFilter(View v) {
		goodsListView.showFilter( v);
	}
	@Override
	public void closeFilter() {
	goodsListView.closeFilter();
}
	@Override
	public void closeFilter(int position) {
		goodsListView.closeFilter(position);
	}

	/**
	 * 点亮图层
	 */
	@Override
	public void copySortBarIdx(int idx, boolean show) {
		sortBar.setSortIdx(idx, show);
	}

	@Override
	public void copySortbarFilterIdx(int filterIdx) {
		sortBar.setFilterState(filterIdx);
	}

	@Override
	public void setHotResearchText(RelativeLayout rlayout, TextView textView) {
		// Restores the previous hot word to the default text color and rounded background, then
		// remembers the new pair; the first tap has nothing to restore, and the new views are not
		// restyled here.
		if(serachTextView != null ){
			serachTextView.setTextColor(Color.parseColor("#2e2d2d"));
		}
		if(laout_back != null){
			laout_back.setBackgroundDrawable(ViewUtil.createRoundDrawable(appMain.cornerRadius, Color.parseColor("#f0efef")));
		}

		laout_back = rlayout;
		serachTextView = textView;

		// Each hot-word tap also puts the sort bar back to index 0.
		sortBar.setSortIdx(0,true);
	}

	@Override
	public void setHotResearchUrl(String url) {
		// Loads the hot word's URL into the list and resets the sort bar's filter state to 0.
		goodsListView.changeUrl(url);
		sortBar.setFilterState(0);
	}

}
