/*
 * Drives a RecyclerView feed of goods and article rows, with an optional filter bar, a load-more
 * footer and a bottom margin row added around the data. getItemViewType turns each position into a
 * negative view-type code from the item's class, isPdd()/isJd() and showType. onCreateViewHolder
 * and onBindViewHolder switch on that code, and GoodsViewHolderPicker handles any code not listed.
 * When the bar is pinned, it takes the row at filterBarPosition and getDataItem shifts later rows
 * back by one. Binding feeds PreloadStrategy, which calls onLoadMore, while scroll and layout
 * hooks tell adapterCallback whether to show the bars and size the margin row so the bar can reach
 * the top.
 */
package com.lanravo.apps.android.base.ui.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.community.AliArticleListBean;
import com.lanravo.apps.android.base.dataset.community.ArticleListBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.extended.adapter.BaseAdapter;
import com.lanravo.apps.android.base.extended.adapter.BaseExtendedAdapter;
import com.lanravo.apps.android.base.strategy.PreloadStrategy;
import com.lanravo.apps.android.base.ui.goods.viewholder.AliArticleItemViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.ArticleItemViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.FilterViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.JDGoodRankViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.JDGoodTQGViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.JDGoodViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.MarginViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.PDDGoodRankViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.PDDGoodTQGViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.PDDGoodViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.TaoBaoGoodBargainViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.TaoBaoGoodRankViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.TaoBaoGoodTQGViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.TaoBaoGoodViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.TestViewHolder;
import com.lanravo.apps.android.base.ui.goods.viewholder.ThreeGoodViewHolder;
import com.lanravo.apps.android.base.utils.CompatUtils;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.io.Serializable;
import java.util.List;

public class GoodsAdapter extends BaseExtendedAdapter {
    // Footer states
    private static final int State_Load = 0;
    private static final int State_Error = 1;
    private static final int State_Content = 2;

    /**
     * Uses the same shifted mapping as getDataItem, so the filter bar's own position returns the
     * row before it.
     */
    @Override
    public Object getItem(int position) {
        return getDataItem(position);
    }

    /**
     * Queried for hasMore(), which decides whether a footer row exists, and for isLoading(), which
     * blocks filter clicks while a load is running.
     */
    private final IGoodsContract.Method dataSource;

    private final PreloadStrategy preloadStrategy;

    /**
     * Gate for setAutoScroll; when false, pendingAutoScroll can never become true.
     */
    private boolean canAutoScroll;

    private final IGoodAdapterCallback adapterCallback;
    private final GoodsViewHolderPicker viewHolderPicker;

    /**
     * Chooses what a footer retry does: 0 asks for a full reload, any other value asks for the
     * next page.
     */
    private int refreshMode;
    private int footerState;

    private boolean pendingAutoScroll;
    private boolean scrollRestored;

    /**
     * True when filterBarPosition falls inside the data (see updateFilterBarState); it adds the
     * filter bar and margin rows and shifts data positions.
     */
    private boolean filterBarPinned;
    private int filterBarPosition;
    /**
     * Top offset in pixels used when scrolling to the bar and when deciding whether the bar has
     * reached its floating place.
     */
    private int filterBarOffset;

    private int showType;
    private boolean showSpecialIcon = false;
    /**
     * Number of leading items last set through setDataList or restored state; appended pages are
     * not counted here.
     */
    private int dataCount;
    /**
     * Height given to the margin row; -1 means not yet measured, so the next footer bind measures
     * it again.
     */
    private int footerOffset;
    /**
     * Kept so a re-bound footer can remove its earlier listener before adding a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    GoodsAdapter(boolean canAutoScroll, RecyclerView recyclerView,
                 GoodsViewHolderPicker picker,
                 IGoodsContract.Method method,
                 IGoodAdapterCallback adapterCallback) {
        super(recyclerView);

        this.canAutoScroll = canAutoScroll;
        dataSource = method;
        this.adapterCallback = adapterCallback;

        // The callback below is PreloadStrategy's only way to request the next page from this
        // adapter.
        preloadStrategy = new PreloadStrategy(10);
        preloadStrategy.setCallback(new PreloadStrategy.Callback() {
            @Override
            public void onPreload() {
                GoodsAdapter.this.adapterCallback.onLoadMore();
            }
        });

        // Falls back to a default picker, so viewHolderPicker is never null after construction.
        viewHolderPicker = picker == null ? new GoodsViewHolderPicker() : picker;
        viewHolderPicker.setViewHolderCallback(viewHolderCallback);
        viewHolderPicker.setPickerCallback(pickerCallback);

        filterBarPinned = false;
        footerState = State_Load;
        filterBarPosition = 0;
        filterBarOffset = 0;
        pendingAutoScroll = false;
        scrollRestored = false;
        // Starts unmeasured, so the first footer bind with a pinned bar triggers a measurement.
        footerOffset = -1;
    }

    /**
     * Codes: -1 footer, -2 filter bar, -3 margin; goods use -5 to -15, articles -20/-21, and -100
     * test data. With the bar pinned, hasMore and count 23, the bar is at filterBarPosition, 21 is
     * the footer and 22 the margin. Structural rows are checked first, so getDataItem is never
     * called for them.
     */
    @Override
    public int getItemViewType(int position) {
        // -1 doubles as the footer code returned below.
        int i = -1;
        int count = getItemCount();
        if (filterBarPinned) {
            if (position == filterBarPosition) {
                return -2;
            }

            if (position == count - 1) {
                return -3;
            }

            if (dataSource.hasMore() && position == count - 2) {
                return i;
            }
        } else if (dataSource.hasMore() && position == count - 1) {
            return i;
        }

        Serializable dataItem = getDataItem(position);
        if (dataItem instanceof ProductBean) {
            ProductBean productBean = (ProductBean) dataItem;
            if (productBean.isPdd()) {
                // For isPdd() items, showType 2 has no case of its own and falls to -7; the same
                // holds for isJd() below.
                switch (showType) {
                    case 1: {
                        i = -10;
                    }
                    break;
                    case 3: {
                        i = -12;
                    }
                    break;
                    case 4: {
                        i = -15;
                    }
                    break;
                    default: {
                        i = -7;
                    }
                    break;
                }

                return i;
            }

            if (productBean.isJd()) {
                switch (showType) {
                    case 1: {
                        i = -9;
                    }
                    break;
                    case 3: {
                        i = -12;
                    }
                    break;
                    case 4: {
                        i = -14;
                    }
                    break;
                    default: {
                        i = -6;
                    }
                    break;
                }

                return i;
            }

            // Items that are neither isPdd() nor isJd() are the only goods with a showType 2 code
            // (-11); showType 3 gives -12 for all three kinds.
            switch (showType) {
                case 1: {
                    i = -8;
                }
                break;
                case 2: {
                    i = -11;
                }
                break;
                case 3: {
                    i = -12;
                }
                break;
                case 4: {
                    i = -13;
                }
                break;
                default: {
                    i = -5;
                }
                break;
            }
        } else if (dataItem instanceof ArticleListBean) {
            i = -20;
        } else if (dataItem instanceof AliArticleListBean) {
            i = -21;
        } else if (dataItem instanceof TestData) {
            i = -100;
        } else {
            // Any other data class gets whatever code the picker assigns.
            i = viewHolderPicker.getViewType(dataItem);
        }

        return i;
    }

    /**
     * Adds the extra rows to the data size; for example, 20 items with the bar pinned and more to
     * load gives 23: data, bar, footer and margin. Without the bar and with nothing more to load,
     * the count is just the data.
     */
    @Override
    public int getItemCount() {
        int dataCount = getDataCount();
        int pendingCount = 0;
        if (dataSource.hasMore()) {
            if (filterBarPinned) {
                // filter bar, footer and bottom margin
                pendingCount = 3;
            } else {
                pendingCount = 1;
            }
        } else if (filterBarPinned) {
            // filter bar and bottom margin
            pendingCount = 2;
        }
        return pendingCount + dataCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case -10: {
                holder = new PDDGoodRankViewHolder(parent, viewHolderCallback);
            }
            break;
            case -9: {
                holder = new JDGoodRankViewHolder(parent, viewHolderCallback);
            }
            break;
            case -8: {
                holder = new TaoBaoGoodRankViewHolder(parent, viewHolderCallback);
            }
            break;
            case -7: {
                holder = new PDDGoodViewHolder(parent, viewHolderCallback);
            }
            break;
            case -6: {
                holder = new JDGoodViewHolder(parent, viewHolderCallback);
            }
            break;
            case -5: {
                holder = new TaoBaoGoodViewHolder(parent, viewHolderCallback);
            }
            break;
            case -2: {
                holder = new FilterViewHolder(ViewUtils.inflate(parent, R.layout.view_goods_filter_bar),
                        filterMediator);
            }
            break;
            case -1: {
                // Footer retry: it first shows loading again, then calls for a reload or the next
                // page depending on refreshMode from setLoadMode.
                holder = createBottomViewHolder(parent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        footerState = State_Load;

                        // The footer is second to last when the bar is pinned because the margin
                        // row comes after it.
                        if (filterBarPinned) {
                            notifyItemChanged(getItemCount() - 2);
                        } else {
                            notifyItemChanged(getItemCount() - 1);
                        }

                        if (refreshMode == 0) {
                            GoodsAdapter.this.adapterCallback.onReloadRequested();
                        } else {
                            GoodsAdapter.this.adapterCallback.onLoadMore();
                        }
                    }
                });
            }
            break;
            case -3: {
                holder = new MarginViewHolder(ViewUtils.inflate(parent, R.layout.view_goods_margin));
            }
            break;
            case -20: {
                holder = new ArticleItemViewHolder(parent, viewHolderCallback);
            }
            break;
            case -21: {
                holder = new AliArticleItemViewHolder(parent, viewHolderCallback);
            }
            break;
            case -12: {
                holder = new ThreeGoodViewHolder(parent, viewHolderCallback);
            }
            break;
            case -13: {
                holder = new TaoBaoGoodTQGViewHolder(parent, viewHolderCallback);
            }
            break;
            case -14: {
                holder = new JDGoodTQGViewHolder(parent, viewHolderCallback);
            }
            break;
            case -15: {
                holder = new PDDGoodTQGViewHolder(parent, viewHolderCallback);
            }
            break;
            case -11: {
                holder = new TaoBaoGoodBargainViewHolder(parent, viewHolderCallback);
            }
            break;

            case -100: {
                holder = new TestViewHolder(ViewUtils.inflate(parent, R.layout.view_view_test_test),
                        viewHolderCallback);
            }

            break;
            default: {
                holder = viewHolderPicker.createViewHolder(parent, viewType);
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the view type from position rather than reading it from the holder, so the
        // casts below depend on getItemViewType giving the same answer as at creation.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case -10: {
                PDDGoodRankViewHolder viewHolder = (PDDGoodRankViewHolder) holder;
                viewHolder.bindGoods((ProductBean) getDataItem(position));
            }
            break;
            case -9: {
                JDGoodRankViewHolder viewHolder = (JDGoodRankViewHolder) holder;
                viewHolder.bindGoods((ProductBean) getDataItem(position));
            }
            break;
            case -8: {
                TaoBaoGoodRankViewHolder viewHolder = (TaoBaoGoodRankViewHolder) holder;
                viewHolder.bindGoods((ProductBean) getDataItem(position));
            }
            break;
            case -7: {
                PDDGoodViewHolder viewHolder = (PDDGoodViewHolder) holder;
                viewHolder.bindGoods((ProductBean) getDataItem(position));
            }
            break;
            case -6: {
                JDGoodViewHolder viewHolder = (JDGoodViewHolder) holder;
                viewHolder.bindGoods((ProductBean) getDataItem(position));
            }
            break;
            case -5: {
                TaoBaoGoodViewHolder viewHolder = (TaoBaoGoodViewHolder) holder;
                viewHolder.bindGoods((ProductBean) getDataItem(position));
            }
            break;
            case -1: {
                // Footer binding shows footerState and, once per measurement cycle, sizes the
                // margin row.
                final BaseAdapter.BottomRefreshStateViewHolder stateHolder =
                        (BaseAdapter.BottomRefreshStateViewHolder) holder;
                switch (footerState) {
                    case State_Load: {
                        stateHolder.setState("Load");
                    }
                    break;
                    case State_Error: {
                        stateHolder.setState("Error");
                    }
                    break;
                    case State_Content: {
                        stateHolder.setState("Content");
                    }
                    break;
                }
                // Measure once how much space is left below the footer so the filter bar can reach the top
                if (footerOffset == -1 && filterBarPinned) {
                    // Drops a listener left from an earlier bind, so only one measurement is
                    // pending at a time.
                    if (layoutListener != null) {
                        CompatUtils.removeOnGlobalLayoutListener(stateHolder.itemView, layoutListener);
                    }

                    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removes itself first, so it runs only for the next layout pass.
                            CompatUtils.removeOnGlobalLayoutListener(stateHolder.itemView, this);

                            // Looks for the filter bar among the laid-out children to read its
                            // current top.
                            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            int childCount = layoutManager.getChildCount();
                            Integer offset = null;
                            for (int i = 0; i < childCount; i++) {
                                View childAt = layoutManager.getChildAt(i);
                                int childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
                                int viewType = layoutManager.getItemViewType(childAt);
                                if (viewType == -2 && filterBarPosition == childAdapterPosition) {
                                    offset = childAt.getTop();
                                    break;
                                }
                            }

                            // If the bar is not on screen or already at or above the top, no extra
                            // margin is needed and 0 is stored.
                            boolean filterBarHandled = offset != null && offset > 0;
                            if (filterBarHandled) {
                                int footerBottom = stateHolder.itemView.getBottom();
                                int recyclerBottom = recyclerView.getHeight();
                                int pixelOffset;
                                // The margin is the bar's top adjusted by the gap between footer
                                // and list bottom. For example, bar top 300, footer bottom 1000
                                // and list height 1200 give 300 + 200 = 500. A footer bottom of
                                // 1500 gives 300 - 300 = 0.
                                if (footerBottom > recyclerBottom) {
                                    pixelOffset = offset - (footerBottom - recyclerBottom);
                                } else {
                                    pixelOffset = offset + (recyclerBottom - footerBottom);
                                }
                                // Leaves room for filterBarOffset; for example, 500 - 100 = 400,
                                // and the result is clamped at 0.
                                if (filterBarOffset != 0) {
                                    pixelOffset -= filterBarOffset;
                                    if (pixelOffset < 0) {
                                        pixelOffset = 0;
                                    }
                                }

                                setFooterOffset(pixelOffset);
                            } else {
                                setFooterOffset(0);
                            }
                        }
                    };
                    // The measurement waits for a global layout because child tops and heights are
                    // only valid after layout.
                    stateHolder.itemView.getViewTreeObserver()
                            .addOnGlobalLayoutListener(layoutListener);
                }
            }
            // Structural rows return here, skipping the preload step at the end of the method.
            return;
            case -2: {
            }
            return;
            case -3: {
                MarginViewHolder viewHolder = (MarginViewHolder) holder;
                // Applies the measured footerOffset, which setFooterOffset re-binds by notifying
                // the last row.
                viewHolder.setMargin(footerOffset, 0);
            }
            return;
            case -20: {
                ArticleItemViewHolder viewHolder = (ArticleItemViewHolder) holder;
                ArticleListBean dataItem = (ArticleListBean) getDataItem(position);
                viewHolder.bind(dataItem);
            }
            break;
            case -21: {
                AliArticleItemViewHolder viewHolder = (AliArticleItemViewHolder) holder;
                AliArticleListBean dataItem = (AliArticleListBean) getDataItem(position);
                viewHolder.bind(dataItem);
            }
            break;
            case -11: {
                TaoBaoGoodBargainViewHolder viewHolder = (TaoBaoGoodBargainViewHolder) holder;
                viewHolder.bindGoods((ProductBean) getDataItem(position));
            }
            break;
            case -12: {
                ThreeGoodViewHolder viewHolder = (ThreeGoodViewHolder) holder;
                viewHolder.bindGoods((ProductBean) getDataItem(position));
            }
            break;
            case -13: {
                TaoBaoGoodTQGViewHolder viewHolder = (TaoBaoGoodTQGViewHolder) holder;
                viewHolder.bindGoods((ProductBean) getDataItem(position));
            }
            break;
            case -14: {
                JDGoodTQGViewHolder viewHolder = (JDGoodTQGViewHolder) holder;
                viewHolder.bindGoods((ProductBean) getDataItem(position));
            }
            break;
            case -15: {
                PDDGoodTQGViewHolder viewHolder = (PDDGoodTQGViewHolder) holder;
                viewHolder.bindGoods((ProductBean) getDataItem(position));
            }
            break;
            case -100: {
                TestData data = (TestData) getDataItem(position);
                TestViewHolder viewHolder = (TestViewHolder) holder;
                viewHolder.bind(data);
            }
            break;
            default: {
                viewHolderPicker.bindViewHolder(holder, viewType, getDataItem(position));
            }
            break;
        }

        // Only data rows reach here; preload tracking stops once hasMore() is false.
        if (dataSource.hasMore()) {
            preloadStrategy.onItemBound(position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // A filter bar holder is registered with the shared filter state while visible, so its
        // tabs match the current selection; other holders go to the picker.
        if (holder instanceof FilterViewHolder) {
            adapterCallback.getFilterState().attach((FilterViewHolder) holder);
        } else {
            viewHolderPicker.onViewAttached(holder);
        }

        // BaseGoodsViewHolder is tested first, so goods holders get onDisplay and not onAppear.
        if (holder instanceof BaseGoodsViewHolder) {
            ((BaseGoodsViewHolder) holder).onDisplay();
        } else if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onAppear();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Mirrors attach: the filter bar unregisters from the filter state while off screen.
        if (holder instanceof FilterViewHolder) {
            adapterCallback.getFilterState().detach((FilterViewHolder) holder);
        } else {
            viewHolderPicker.onViewDetached(holder);
        }

        if (holder instanceof BaseGoodsViewHolder) {
            ((BaseGoodsViewHolder) holder).onRecycle();
        } else if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onDisappear();
        }
    }

    @Override
    protected void onItemRangeInserted(int positionStart, int itemCount) {
        // New rows unlock preloading, which setLoadMode or a move locked, and the strategy counts
        // the added rows.
        preloadStrategy.setLocked(false);
        preloadStrategy.onItemsInserted(itemCount);

        // A change in data size can pin or unpin the bar, so the state is rechecked and the margin
        // measured again.
        updateFilterBarState();
    }

    @Override
    protected void onItemRangeRemoved(int positionStart) {
        // After a removal, the strategy's count becomes the position where the removal began.
        preloadStrategy.setItemCount(positionStart);

        updateFilterBarState();
    }

    @Override
    protected void onItemRangeMoved(int fromPosition, int toPosition) {
        // A move locks preloading until rows are inserted again.
        preloadStrategy.setLocked(true);
        preloadStrategy.setItemCount(fromPosition);

        updateFilterBarState();
    }

    /**
     * Uses the first visible child to decide whether the floating bars should show; any scroll
     * also cancels a pending auto-scroll.
     */
    @Override
    protected void onScrolled(int dX, int dY) {
        if (recyclerView.getChildCount() != 0) {
            if (pendingAutoScroll) {
                pendingAutoScroll = false;
            }

            View view = recyclerView.getChildAt(0);
            int position = recyclerView.getChildAdapterPosition(view);
            int top = view.getTop();
            int height = view.getHeight();
            if (filterBarPinned) {
                // Delay is requested when the first visible row is more than 10 rows past the bar,
                // for example at row 15 with the bar at 3.
                boolean delay = position - filterBarPosition > 10;

                if (position > filterBarPosition) {
                    adapterCallback.updateBars(true, delay);
                } else if (position == filterBarPosition) {
                    // When the bar itself is the first visible row, the bars show once its top has
                    // scrolled above the list edge.
                    adapterCallback.updateBars(top < 0, delay);
                } else if (filterBarOffset != 0) {
                    int count = recyclerView.getChildCount();
                    for (int i = 1; i < count; i++) {
                        View itemView = recyclerView.getChildAt(i);
                        int adapterPosition = recyclerView.getChildAdapterPosition(itemView);
                        if (filterBarPosition == adapterPosition) {
                            adapterCallback.updateBars(itemView.getTop() <= filterBarOffset, false);
                            break;
                        }
                    }
                } else {
                    adapterCallback.updateBars(false, delay);
                }
            } else {
                adapterCallback.updateBars(false, false);
            }

            adapterCallback.reportEvent(position, filterBarPosition, top, height);
        }
    }

    /**
     * Maps an adapter position to a data index; with the bar at 3, position 5 reads index 4, while
     * positions before 3 are unchanged.
     */
    public Serializable getDataItem(int position) {
        // Positions after the filter bar are shifted by one
        Serializable dataItem = (Serializable)
                super.getItem(filterBarPinned && position >= filterBarPosition ?
                        position - 1 : position);

        return dataItem;
    }

    void reset() {
        preloadStrategy.reset();
        resetFooterState();
    }

    void resetFooterState() {
        footerState = State_Load;
    }

    /**
     * While an auto-scroll is pending, the bars are shown before layout so they are already in
     * place when the scroll lands.
     */
    void onPreLayout(RecyclerView.State state) {
        if (pendingAutoScroll) {
            adapterCallback.updateBars(true, false);
        }
    }

    /**
     * After layout the list has children, so the pending scroll to the bar can run now, and the
     * flag is cleared so it runs once.
     */
    void onPostLayout(RecyclerView.State state) {
        if (pendingAutoScroll) {
            scrollRestored = true;
            pendingAutoScroll = false;

            scrollToFilterBar();
        }
    }

    /**
     * Setting the position also re-derives filterBarPinned, which changes getItemCount and the
     * position mapping.
     */
    void setFilterBarPosition(int position) {
        filterBarPosition = position;

        updateFilterBarState();
    }

    /**
     * This sets the same dataCount that setDataList maintains.
     */
    void setHeaderCount(int headerCount) {
        dataCount = headerCount;
    }

    void setShowType(int showType) {
        this.showType = showType;
    }

    void setShowSpecialIcon(boolean showSpecialIcon) {
        this.showSpecialIcon = showSpecialIcon;
    }

    /**
     * Replaces only the leading dataCount entries and keeps rows appended after them. With
     * dataCount 4 and the bar at 4, a new two-item list removes 4, inserts 2 and clamps the bar to
     * 2, so it stays right after the new items.
     */
    void setDataList(List<Serializable> list) {
        if (dataCount > 0) {
            dataModel.removeRange(0, dataCount);
        }

        if (list == null || list.size() == 0) {
            dataCount = 0;
        } else {
            dataModel.addAll(0, list);
            dataCount = list.size();
        }

        if (filterBarPosition > dataCount) {
            filterBarPosition = dataCount;
        }

        preloadStrategy.setItemCount(dataModel.size());

        updateFilterBarState();

        // A full refresh is needed because the number of leading rows and the bar position can
        // both change.
        notifyDataSetChanged();
    }

    /**
     * Searches only the leading dataCount items with equals() and uses the first match; a hit at
     * index 5 with the bar at 3 notifies position 6.
     */
    void refreshItem(Serializable item) {
        if (dataCount <= 0 || item == null) {
            return;
        }

        int position = -1;
        for (int i = 0; i < dataCount; i++) {
            if (item.equals(dataModel.get(i))) {
                position = filterBarPinned && i >= filterBarPosition ? i + 1 : i;
                break;
            }
        }

        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    /**
     * Marks the data as finished for preloading and switches the footer to the no-more-content
     * state; it does not notify, so the footer shows the state at its next bind.
     */
    void showContent() {
        preloadStrategy.markDataOver();
        footerState = State_Content;
    }

    void setAutoScroll(boolean pendingAutoScroll) {
        this.pendingAutoScroll = canAutoScroll && pendingAutoScroll;
    }

    /**
     * Counts the leading items plus one for the filter bar when it is pinned.
     */
    public int getHeaderCount() {
        return dataCount + (filterBarPinned ? 1 : 0);
    }

    /**
     * Requires a LinearLayoutManager, or a subclass of it, or the cast fails; it does nothing when
     * the bar is not pinned.
     */
    void scrollToFilterBar() {
        if (filterBarPinned) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(filterBarPosition, filterBarOffset);
            recyclerView.setLayoutFrozen(false);
        }
    }

    /**
     * With the bar pinned, new rows are inserted at getDataCount() + 1, past every data row plus
     * the bar, so they stay ahead of the footer and margin.
     */
    void appendData(List<? extends Serializable> list) {
        if (!filterBarPinned) {
            appendList(list);
        } else {
            insertList(list, getDataCount() + 1, 2);
        }
    }

    /**
     * The footer returns to loading and preloading restarts; removal starts at filterBarPosition
     * when the bar is pinned, otherwise at 0.
     */
    void reload() {
        resetFooterState();
        preloadStrategy.restart();
        if (filterBarPinned) {
            removeFrom(filterBarPosition);
        } else {
            removeFrom(0);
        }
    }

    /**
     * Clears all data, forces the margin to be measured again and resets the footer to loading.
     */
    void resetAll() {
        preloadStrategy.reset();
        clearData();
        resetFooterOffset();
        reset();
    }

    /**
     * Called when a load fails: preloading is locked so it stops firing, the footer shows a retry,
     * and mode decides what that retry does.
     */
    void setLoadMode(int mode) {
        preloadStrategy.setLocked(true);
        footerState = State_Error;
        refreshMode = mode;

        if (filterBarPinned) {
            notifyItemChanged(getItemCount() - 2);
        } else {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    void bindFilterBar(FilterViewHolder holder) {
        adapterCallback.getFilterState().attach(holder);
        holder.setMediator(filterMediator);
    }

    /**
     * Only the plain goods and article codes (-5, -6, -7, -12, -20, -21) share a row; ranked,
     * bargain, footer, filter bar and margin rows span the full width; any other code is decided
     * by the picker.
     */
    boolean isFullSpan(int position) {
        int viewType = getItemViewType(position);
        boolean is = false;

        switch (viewType) {
            case -21:
            case -20:
            case -12:
            case -7:
            case -6:
            case -5:
                is = false;
                break;
            case -15:
            case -14:
            case -13:
            case -11:
            case -10:
            case -9:
            case -8:
            case -3:
            case -2:
            case -1:
                is = true;
                break;
            default: {
                is = viewHolderPicker.isFullSpan(viewType);
            }
            break;

        }

        return is;
    }

    /**
     * Saves the preload data-over flag, the bar position, dataCount, filterBarOffset and the whole
     * data list under "Good_" keys.
     */
    void saveState(Bundle state) {
        state.putBoolean("Good_DataOver", preloadStrategy.isDataOver());
        state.putInt("Good_FilterBarPosition", filterBarPosition);
        state.putInt("Good_HeaderCount", dataCount);
        state.putInt("Good_FilterBarOffset", filterBarOffset);
        state.putSerializable("Good_DataModel", dataModel.getData());
    }

    /**
     * Keys that are absent leave showType at 0 and showSpecialIcon at false; for integers, -1
     * means absent and the field keeps its current value.
     */
    void restoreState(Bundle state) {
        showType = state.getInt("Good_ShowType", 0);
        showSpecialIcon = state.getBoolean("Good_ShowSpecialIcon", false);

        if (state.getBoolean("Good_DataOver", false)) {
            preloadStrategy.markDataOver();
        }
        int integer;
        integer = state.getInt("Good_FilterBarPosition", -1);
        if (integer != -1) {
            filterBarPosition = integer;
        }
        integer = state.getInt("Good_HeaderCount", -1);
        if (integer != -1) {
            dataCount = integer;
        }

        integer = state.getInt("Good_FilterBarOffset", -1);
        if (integer != -1) {
            filterBarOffset = integer;
        }

        // The data list is replaced only when one was saved; an absent entry keeps the current
        // data.
        List<Serializable> dataList = (List<Serializable>) state.getSerializable("Good_DataModel");
        if (dataList != null) {
            replaceData(dataList);
        }
    }

    /**
     * The bar is pinned when its position lies between 0 and the data count inclusive; with 5
     * items, 5 pins it, while 6 or -1 do not. Each call also clears footerOffset so the margin is
     * measured again.
     */
    private void updateFilterBarState() {
        filterBarPinned = filterBarPosition >= 0 && (filterBarPosition == 0 || filterBarPosition <= getDataCount());

        resetFooterOffset();
    }

    /**
     * Every filter action is ignored while a load is running; the tab and sort actions change the
     * shared filter state and then refresh the goods.
     */
    private final IFilterMediator filterMediator = new IFilterMediator() {
        @Override
        public void onRecommendClick() {
            if (!dataSource.isLoading()) {
                adapterCallback.getFilterState().selectTab();
                adapterCallback.refreshGoods();
            }
        }

        @Override
        public void onSaleCountClick() {
            if (!dataSource.isLoading()) {
                adapterCallback.getFilterState().selectSort();
                adapterCallback.refreshGoods();
            }
        }

        @Override
        public void onOverBalanceClick() {
            if (!dataSource.isLoading()) {
                adapterCallback.getFilterState().selectOrder();
                adapterCallback.refreshGoods();
            }
        }

        @Override
        public void onPriceClick() {
            if (!dataSource.isLoading()) {
                adapterCallback.getFilterState().selectReverse();
                adapterCallback.refreshGoods();
            }
        }

        // Scrolls the bar into its pinned place before the filter window is prepared.
        @Override
        public void onFilterClick() {
            if (!dataSource.isLoading()) {
                scrollToFilterBar();
                adapterCallback.prepareFilterWindow();
            }
        }
    };


    private final IGoodViewHolderCallback viewHolderCallback = new IGoodViewHolderCallback() {

        // With a placeholder and an empty URL, only the placeholder resource is shown. With both,
        // the placeholder also serves as the error image. Without a placeholder, the URL is loaded
        // as is.
        @Override
        public void loadImage(String url, Integer placeholder, ImageView imageView) {
            if (placeholder != null) {
                if (TextUtils.isEmpty(url)) {
                    PicassoUtils.display(PicassoUtils.load(placeholder), imageView);
                } else {
                    PicassoUtils.display(
                            PicassoUtils.load(url).placeholder(placeholder).error(placeholder),
                            imageView);
                }
            } else {
                PicassoUtils.display(PicassoUtils.load(url), imageView);
            }
        }

        @Override
        public void loadImage(int resId, ImageView imageView) {
            PicassoUtils.displayWithCallback(PicassoUtils.load(resId), imageView, picassoCallback);
        }

        @Override
        public void loadImage(RequestCreator requestCreator, ImageView imageView) {
            PicassoUtils.displayWithCallback(requestCreator, imageView, picassoCallback);
        }

        // Cancels any pending request first, so a late load cannot land on a recycled view, then
        // clears the image.
        @Override
        public void clearImage(ImageView imageView) {
            PicassoUtils.cancel(imageView);
            imageView.setImageBitmap(null);
            imageView.setImageDrawable(null);
        }

        @Override
        public Context getContext() {
            return CustomApplication.getInstance();
        }

        // True only when the current income entity exists and its isCanWithdraw() returns true.
        @Override
        public boolean isVip() {
            IncomeEntity incomeEntity = UserModule.getCurrentIncome();
            return incomeEntity != null && incomeEntity.isCanWithdraw();
        }

        // The product codes and -10001 treat the first value as a ProductBean and open it; -20
        // reports only its first value; any other key reports the whole array.
        @Override
        public void onClick(int clickKey, Object... customValue) {
            switch (clickKey) {
                case -10001:
                case -15:
                case -14:
                case -13:
                case -12:
                case -11:
                case -10:
                case -9:
                case -8:
                case -7:
                case -6:
                case -5: {
                    adapterCallback.onProductClick((ProductBean) customValue[0]);
                }
                break;
                case -20: {
                    adapterCallback.reportEvent(clickKey, customValue[0]);
                }
                break;
                default: {
                    adapterCallback.reportEvent(clickKey, customValue);
                }
            }
        }

        @Override
        public boolean isSpecialIcon() {
            return showSpecialIcon;
        }

        @Override
        public boolean isDataLoading() {
            return dataSource.isLoading();
        }
    };

    private final GoodsViewHolderPicker.IViewHolderPickerCallback pickerCallback = new GoodsViewHolderPicker.IViewHolderPickerCallback() {

    };

    /**
     * -1 marks the margin as unmeasured; the next footer bind with a pinned bar measures it again.
     */
    private void resetFooterOffset() {
        footerOffset = -1;
    }

    /**
     * Re-binds the margin row, the last row when the bar is pinned, so it takes the new height.
     */
    private void setFooterOffset(int offset) {
        footerOffset = offset;
        if (filterBarPinned) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Load errors from the resource and RequestCreator overloads of loadImage are logged;
     * successes need nothing.
     */
    private Callback picassoCallback = new Callback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Exception e) {
            LogUtils.print(e);
        }
    };
}
