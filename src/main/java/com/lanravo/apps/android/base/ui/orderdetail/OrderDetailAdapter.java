package com.lanravo.apps.android.base.ui.orderdetail;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.extended.adapter.BaseAdapter;
import com.lanravo.apps.android.base.strategy.PreloadStrategy;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.List;
import java.util.Locale;

/**
 * Adapter for order rows grouped under time headers, with a single footer row after them that
 * shows the load state. Row order comes from the OrderDetailTimeMap filled by the container from
 * createContainer(). User actions go to the host through IAdapterCallback.
 */
public class OrderDetailAdapter extends BaseAdapter<OrderDetailData, Object, Object, RecyclerView.ViewHolder> {

    // footer states
    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_CONTENT = 2;

    // view types
    private static final int TYPE_FOOTER = -1;
    private static final int TYPE_ORDER_ITEM = 0;
    private static final int TYPE_TIME_HEADER = 1;

    private final PreloadStrategy preloadStrategy;
    private final IAdapterCallback callback;
    private String contributionTips;
    private boolean moreHidden;

    /**
     * Starts as STATE_LOADING and goes back to it on every page request. Only showContent and
     * showError move it away.
     */
    private int footerState;
    private OrderDetailTimeMap timeMap;

    public OrderDetailAdapter(int range, RecyclerView recyclerView, IAdapterCallback callback) {
        super(recyclerView, false);
        this.callback = callback;
        footerState = STATE_LOADING;
        preloadStrategy = new PreloadStrategy(10);
        timeMap = new OrderDetailTimeMap(range);
        preloadStrategy.setCallback(new PreloadStrategy.Callback() {
            @Override
            public void onPreload() {
                // Reads the item at getDataCount() - 1, so it relies on at least one item being loaded when
                // the callback fires. That item's createTime is sent as the cursor for the next page.
                final OrderDetailData data = (OrderDetailData) getRow(getDataCount() - 1);
                // Set before onLoadMore so that a showContent or showError called from inside the
                // callback is not overwritten afterwards.
                footerState = STATE_LOADING;
                callback.onLoadMore(data.createTime);
            }
        });
        initContainer();
    }

    private final View.OnClickListener goodReturnHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            callback.onGoodReturnHelpClick();
        }
    };

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The row comes from the view tag. onBindViewHolder sets that tag on typeBg, title and
            // moreImg, which are the views these listeners sit on.
            callback.onItemClick(view, (OrderDetailData) view.getTag());
        }
    };

    private final View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes data.productTitle, the same value bound as the title text.
            callback.onTitleClick(view, ((OrderDetailData) view.getTag()).productTitle);
        }
    };

    private final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            callback.onMoreClick(view, (OrderDetailData) view.getTag());
        }
    };

    private final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            footerState = STATE_LOADING;
            notifyItemChanged(getItemCount() - 1);
            // Requests the next page the same way the preload callback does, with the last item's
            // createTime as the cursor.
            final OrderDetailData last = (OrderDetailData) getRow(getDataCount() - 1);
            footerState = STATE_LOADING;
            callback.onLoadMore(last.createTime);
        }
    };

    private final View.OnClickListener leaderAwardHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            callback.onLeaderAwardHelpClick();
        }
    };

    /**
     * Does not notify, so the footer shows the loading state only the next time it is bound.
     */
    public void reset() {
        preloadStrategy.reset();
        footerState = STATE_LOADING;
    }

    /**
     * timeMap.locate(data) returns the adapter position and the number of rows removed; a position of
     * -1 means nothing was found and nothing is notified. If the list is now empty, the count
     * grows by one to cover the footer, which getItemCount stops reporting at zero. Then onEmpty
     * is called. Example: pair (0, 2) on the last item gives a range removal of 3 rows from
     * position 0.
     */
    public void removeItem(OrderDetailData data) {
        final Pair<Integer, Integer> pair = timeMap.locate(data);
        int position = pair.first;
        int itemCount = pair.second;
        if (position != -1) {
            if (itemCount == 1) {
                notifyItemRemoved(position);
            } else {
                if (getItemCount() == 0) {
                    ++itemCount;
                    notifyItemRangeRemoved(position, itemCount);
                    callback.onEmpty();
                } else {
                    notifyItemRangeRemoved(position, itemCount);
                }
            }
        }
    }

    @Override
    protected void onPreloadPosition(int itemPosition) {
        preloadStrategy.setItemCount(itemPosition);
    }

    @Override
    protected void onRangeUpdated(int itemPosition, int itemId) {
        preloadStrategy.setItemCount(itemId);
        preloadStrategy.setLoading(false);
    }

    /**
     * The footer is always the last position, getItemCount() - 1.
     */
    public void showContent() {
        preloadStrategy.finish();
        footerState = STATE_CONTENT;
        notifyItemChanged(getItemCount() - 1);
    }

    public void showError() {
        footerState = STATE_ERROR;
        notifyItemChanged(getItemCount() - 1);
    }

    public void loadMoreIfNeeded() {
        // Runs only when preloadStrategy.isFinished() is false and at least one child is attached. It
        // reports the adapter position of the last attached child, as binding a row does.
        if (!preloadStrategy.isFinished() && recyclerView.getChildCount() != 0) {
            final View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            preloadStrategy.onPositionShown(recyclerView.getChildAdapterPosition(child));
        }
    }

    @Override
    protected Container<OrderDetailData, Object, Object> createContainer() {
        // Data enters only through the flat-list addAll(List). The per-section addAll(int, List) does
        // nothing, and the section count comes from the time map.
        return new Container<OrderDetailData, Object, Object>() {

            @Override
            public int getCount() {
                return timeMap.totalSize();
            }

            @Override
            public int getItemType(int section) {
                return -1;
            }

            public int getItemType(int section, int position) {
                return 0;
            }

            @Override
            public Object getItem(int section) {
                return timeMap.itemAt(section);
            }

            @Override
            public void addAll(List<? extends OrderDetailData> items) {
                for (OrderDetailData item : items) {
                    // Each item is keyed by its timestamp. timeMap.sortSets() runs once after the whole
                    // batch, not once per item.
                    timeMap.put(item, item.timestamp);
                }
                timeMap.sortSets();
            }

            public void addAll(int section, List<? extends OrderDetailData> items) {

            }

            @Override
            public Object getExtra() {
                return null;
            }

            @Override
            public void clear() {
                timeMap.clearAll();
            }
        };
    }

    @Override
    public int getItemCount() {
        final int total = getRowCount();
        // The footer exists only when there is at least one row. 0 rows gives 0; 5 rows gives 6,
        // with the footer at position 5.
        return total == 0 ? 0 : total + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position getRowCount() is the footer. Another row counts as an order item only if its class is
        // exactly OrderDetailData, so every other object, including any subclass, is bound as a
        // time header.
        return position == getRowCount() ? TYPE_FOOTER : getRow(position).getClass() == OrderDetailData.class ? TYPE_ORDER_ITEM : TYPE_TIME_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_FOOTER:
                viewHolder = createBottomRefreshHolder(viewGroup, retryClickListener);
                break;
            case TYPE_TIME_HEADER:
                View headerView = ViewUtils.inflate(viewGroup, R.layout.view_friend_order_header);
                viewHolder = new TimeHeaderHolder(headerView, leaderAwardHelpClickListener, goodReturnHelpClickListener);
                break;
            case TYPE_ORDER_ITEM:
                View viewFriendOrderItem = ViewUtils.inflate(viewGroup, R.layout.view_friend_order_item);
                viewHolder = new OrderDetailItemHolder(viewFriendOrderItem, itemClickListener, titleClickListener, moreClickListener);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_FOOTER:
                final BottomRefreshStateViewHolder footerHolder = (BottomRefreshStateViewHolder) holder;
                switch (footerState) {
                    case STATE_LOADING:
                        footerHolder.setState("Load");
                        break;
                    case STATE_CONTENT:
                        footerHolder.setState("Content");
                        break;
                    case STATE_ERROR:
                        footerHolder.setState("Error");
                        break;
                }
                break;
            case TYPE_ORDER_ITEM:
                final OrderDetailData data = (OrderDetailData) getRow(position);
                OrderDetailItemHolder itemHolder = (OrderDetailItemHolder) holder;
                // Visibility is set both ways on every bind because holders are recycled. The same
                // applies to foundTag, goldSign and otherTxt.
                if (moreHidden) {
                    itemHolder.moreImg.setVisibility(View.GONE);
                } else {
                    itemHolder.moreImg.setVisibility(View.VISIBLE);
                }
                switch (data.agentSourceType) {
                    case 1:
                        itemHolder.brandIcon.setImageResource(R.drawable.icon_taobao);
                        break;
                    case 2:
                    case 3:
                        itemHolder.brandIcon.setImageResource(R.drawable.icon_short_jd);
                        break;
                    case 4:
                    case 5:
                        itemHolder.brandIcon.setImageResource(R.drawable.icon_short_pdd);
                        break;
                    case 6:
                        itemHolder.brandIcon.setImageResource(R.drawable.icon_short_tmall);
                        break;
                    default:
                        itemHolder.brandIcon.setImageResource(R.drawable.img_placeholder_circle);
                        break;
                }
                itemHolder.title.setText(data.productTitle);
                itemHolder.time.setText(data.timeText);
                // Reset to visible because case 3 hides it, and a recycled holder would otherwise
                // keep it hidden.
                itemHolder.extraTxt.setVisibility(View.VISIBLE);
                if (data.sourceMode == 0) {
                    itemHolder.foundTag.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.foundTag.setVisibility(View.GONE);
                }
                float num;
                // When data.isGold() is true, score is shown with the gold sign. Otherwise income
                // is shown without it.
                if (data.isGold()) {
                    num = data.score;
                    itemHolder.goldSign.setVisibility(View.VISIBLE);
                } else {
                    num = data.income;
                    itemHolder.goldSign.setVisibility(View.GONE);
                }
                String showNum;
                // For category 3, num 2 shows "-" before StringUtils.formatPrice(2), and num -2 shows
                // StringUtils.formatPrice(-2) unchanged. Any other category always gets a leading "+".
                if (data.category == 3) {
                    final String number = StringUtils.formatPrice(num);
                    if (num >= 0) {
                        showNum = "-" + number;
                    } else {
                        showNum = number;
                    }
                } else {
                    showNum = "+" + StringUtils.formatPrice(num);
                }
                itemHolder.price.setText(showNum);
                itemHolder.typeTxt.setText(data.title);
                // Cases 0 to 2 differ only in background. detailType == 0 gives grey text and the first
                // default label; otherwise the text is green with the second label. A non-empty detailStr
                // replaces either label inside the parentheses. Other category values leave the
                // background, label and colors from the holder's previous binding.
                switch (data.category) {
                    case 0:
                        itemHolder.typeBg.setBackgroundResource(R.drawable.bg_cyan_round_30dp);
                        if (data.detailType == 0) {
                            itemHolder.extraTxt.setText(TextUtils.isEmpty(data.detailStr) ? "(预估未结算)" : "(" + data.detailStr + ")");
                            itemHolder.extraTxt.setTextColor(0xff808080);
                            itemHolder.price.setTextColor(0xff808080);
                        } else {
                            itemHolder.extraTxt.setText(TextUtils.isEmpty(data.detailStr) ? "(已结算)" : "(" + data.detailStr + ")");
                            itemHolder.extraTxt.setTextColor(0xff33c27d);
                            itemHolder.price.setTextColor(0xff33c27d);
                        }
                        break;
                    case 1:
                        itemHolder.typeBg.setBackgroundResource(R.drawable.bg_orange_round_30dp);
                        if (data.detailType == 0) {
                            itemHolder.extraTxt.setText(TextUtils.isEmpty(data.detailStr) ? "(预估未结算)" : "(" + data.detailStr + ")");
                            itemHolder.extraTxt.setTextColor(0xff808080);
                            itemHolder.price.setTextColor(0xff808080);
                        } else {
                            itemHolder.extraTxt.setText(TextUtils.isEmpty(data.detailStr) ? "(已结算)" : "(" + data.detailStr + ")");
                            itemHolder.extraTxt.setTextColor(0xff33c27d);
                            itemHolder.price.setTextColor(0xff33c27d);
                        }
                        break;
                    case 2:
                        itemHolder.typeBg.setBackgroundResource(R.drawable.bg_purple_round_30dp);
                        if (data.detailType == 0) {
                            itemHolder.extraTxt.setText(TextUtils.isEmpty(data.detailStr) ? "(预估未结算)" : "(" + data.detailStr + ")");
                            itemHolder.extraTxt.setTextColor(0xff808080);
                            itemHolder.price.setTextColor(0xff808080);
                        } else {
                            itemHolder.extraTxt.setText(TextUtils.isEmpty(data.detailStr) ? "(已结算)" : "(" + data.detailStr + ")");
                            itemHolder.extraTxt.setTextColor(0xff33c27d);
                            itemHolder.price.setTextColor(0xff33c27d);
                        }
                        break;
                    case 3:
                        itemHolder.typeBg.setBackgroundResource(R.drawable.bg_red_round_30dp);
                        itemHolder.extraTxt.setText("");
                        itemHolder.extraTxt.setVisibility(View.INVISIBLE);
                        itemHolder.price.setTextColor(0xffff0000);
                        break;
                }

                // INVISIBLE rather than GONE, so the row keeps its layout space when there is no
                // text.
                if (data.tips != null) {
                    itemHolder.otherTxt.setVisibility(View.VISIBLE);
                    itemHolder.otherTxt.setText(data.tips);
                } else {
                    itemHolder.otherTxt.setVisibility(View.INVISIBLE);
                }
                // The click listeners read these tags, so they must be set on every bind.
                itemHolder.moreImg.setTag(data);
                itemHolder.title.setTag(data);
                itemHolder.typeBg.setTag(data);

                // When customDetailType is set, customDetailTypeName replaces the type text, and a
                // rounded rectangle filled with color customDetailColor replaces the background
                // chosen above. All eight radii, two per corner, are 30 converted by
                // MeasureUtils.dpToPx. With a null inset, RoundRectShape draws a
                // solid shape and ignores the inner radii.
                if(data.customDetailType){

                    itemHolder.typeTxt.setText(data.customDetailTypeName);

                    float r = MeasureUtils.dpToPx(30.0F);

                    float patternOutR[] = {r, r, r, r, r, r, r, r};

                    ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(patternOutR, null, patternOutR));
                    drawable.getPaint().setColor(data.customDetailColor);

                    itemHolder.typeBg.setBackground(drawable);
                }

                // Every bound order row reports its position to the preload strategy.
                preloadStrategy.onPositionShown(position);
                break;
            case TYPE_TIME_HEADER:
                final TimeHeaderHolder headerHolder = (TimeHeaderHolder) holder;
                final OrderDetailTimeMap.AwardDetailDataSet dataSet = (OrderDetailTimeMap.AwardDetailDataSet) getRow(position);

                headerHolder.viewFriendOrderHeaderDate.setText(dataSet.label);

                // pendingSum, settledSum and refundSum are each optional, and a null value hides its
                // container. The tips text is set only when contributionTips is non-null; otherwise
                // the view keeps its earlier text.
                if (dataSet.pendingSum != null) {
                    if (contributionTips != null) {
                        headerHolder.viewFriendOrderHeaderContributionTips.setText(contributionTips + " ");
                    }
                    headerHolder.viewFriendOrderHeaderContributionContainer.setVisibility(View.VISIBLE);
                    // The "%s" format passes the StringUtils.formatPrice text through unchanged.
                    headerHolder.viewFriendOrderHeaderContribution.setText(String.format(Locale.CHINA, "%s", StringUtils.formatPrice(dataSet.pendingSum.floatValue())));
                } else {
                    headerHolder.viewFriendOrderHeaderContributionContainer.setVisibility(View.GONE);
                }
                if (dataSet.settledSum != null) {
                    headerHolder.viewFriendOrderHeaderLeaderAwardContainer.setVisibility(View.VISIBLE);
                    headerHolder.viewIncomeDetailHeaderLeaderAwardValue.setText(String.format(Locale.CHINA, "%s", StringUtils.formatPrice(dataSet.settledSum.floatValue())));
                } else {
                    headerHolder.viewFriendOrderHeaderLeaderAwardContainer.setVisibility(View.GONE);
                }
                if (dataSet.refundSum != null) {
                    headerHolder.viewFriendOrderHeaderGoodReturnContainer.setVisibility(View.VISIBLE);
                    headerHolder.viewIncomeDetailHeaderGoodReturnValue.setText(String.format(Locale.CHINA, "%s", StringUtils.formatPrice(dataSet.refundSum.floatValue())));

                } else {
                    headerHolder.viewFriendOrderHeaderGoodReturnContainer.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void hideMore() {
        // Rebinds every row so moreImg is hidden on rows already on screen. Nothing sets
        // moreHidden back to false.
        moreHidden = true;
        notifyDataSetChanged();
    }

    public void setContributionTips(String tips) {
        // Does not notify, so it only affects headers bound afterwards.
        this.contributionTips = tips;
    }

    /**
     * onLoadMore receives the createTime of the last loaded item. onEmpty fires after a removal leaves no
     * rows.
     */
    interface IAdapterCallback {
        void onItemClick(View v, OrderDetailData data);

        void onTitleClick(View v, String title);

        void onLoadMore(String cursor);

        void onLeaderAwardHelpClick();

        void onGoodReturnHelpClick();

        void onMoreClick(View v, OrderDetailData data);

        void onEmpty();
    }

    /**
     * Listeners are attached once in the constructor and find their row through view tags at click
     * time, so recycled holders keep them. The row click sits on typeBg, not on the whole item
     * view.
     */
    static class OrderDetailItemHolder extends RecyclerView.ViewHolder {

        private View foundTag;
        private ImageView brandIcon;
        private TextView title;
        private LinearLayout priceContainer;
        private ImageView goldSign;
        private TextView price;
        private TextView typeTxt;
        private View typeBg;
        private TextView time;
        private TextView extraTxt;
        private TextView otherTxt;
        private ImageView moreImg;

        public OrderDetailItemHolder(View view, View.OnClickListener itemClickListener, View.OnClickListener titleClickListener, View.OnClickListener moreClickListener) {
            super(view);
            foundTag = view.findViewById(R.id.foundTag);
            brandIcon = (ImageView) view.findViewById(R.id.brandIcon);
            title = (TextView) view.findViewById(R.id.title);
            priceContainer = (LinearLayout) view.findViewById(R.id.priceContainer);
            goldSign = (ImageView) view.findViewById(R.id.goldSign);
            price = (TextView) view.findViewById(R.id.price);
            typeTxt = (TextView) view.findViewById(R.id.typeTxt);
            typeBg = view.findViewById(R.id.typeBg);
            time = (TextView) view.findViewById(R.id.time);
            extraTxt = (TextView) view.findViewById(R.id.extraTxt);
            otherTxt = (TextView) view.findViewById(R.id.otherTxt);
            moreImg = (ImageView) view.findViewById(R.id.moreImg);
            typeBg.setOnClickListener(itemClickListener);
            title.setOnClickListener(titleClickListener);
            moreImg.setOnClickListener(moreClickListener);

        }
    }

    /**
     * The fields are package-visible so the generated ViewBinder can assign them.
     */
    static class TimeHeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.view_friend_order_header_date)
        TextView viewFriendOrderHeaderDate;
        @Bind(R.id.view_friend_order_header_contribution_tips)
        TextView viewFriendOrderHeaderContributionTips;
        @Bind(R.id.view_friend_order_header_contribution)
        TextView viewFriendOrderHeaderContribution;
        @Bind(R.id.view_friend_order_header_contributionContainer)
        LinearLayout viewFriendOrderHeaderContributionContainer;
        @Bind(R.id.view_income_detail_header_leaderAwardValue)
        TextView viewIncomeDetailHeaderLeaderAwardValue;
        @Bind(R.id.view_income_detail_header_leaderAwardHelpBtn)
        ImageView viewIncomeDetailHeaderLeaderAwardHelpBtn;
        @Bind(R.id.view_friend_order_header_leaderAwardContainer)
        LinearLayout viewFriendOrderHeaderLeaderAwardContainer;
        @Bind(R.id.view_income_detail_header_goodReturnValue)
        TextView viewIncomeDetailHeaderGoodReturnValue;
        @Bind(R.id.view_income_detail_header_goodReturnHelpBtn)
        ImageView viewIncomeDetailHeaderGoodReturnHelpBtn;
        @Bind(R.id.view_friend_order_header_goodReturnContainer)
        LinearLayout viewFriendOrderHeaderGoodReturnContainer;

        public TimeHeaderHolder(View view, View.OnClickListener leaderAwardHelpClickListener, View.OnClickListener goodReturnHelpClickListener) {
            super(view);
            ButterKnife.bind(this, view);
            // Must come after ButterKnife.bind, which is what fills these fields.
            viewIncomeDetailHeaderLeaderAwardHelpBtn.setOnClickListener(leaderAwardHelpClickListener);
            viewIncomeDetailHeaderGoodReturnHelpBtn.setOnClickListener(goodReturnHelpClickListener);
        }
    }
}
