/*
 * Shows award records in a RecyclerView as time-grouped rows, with one header per group and a
 * single status row at the bottom. The container files incoming records by timestamp in an
 * AwardDetailTimeMap, whose rows are either AwardDetailData items or AwardDetailDataSet headers;
 * each row's class decides its view type. Binding an item row reports its position to a
 * PreloadStrategy, whose callback sets the loading state and asks the IAdapterCallback for more
 * data, using the date of the last data row. The owner then calls showContent or showError, which
 * set loadState and redraw the bottom row. The retry listener given to that row repeats the
 * request.
 */
package com.lanravo.apps.android.base.ui.awarddetail;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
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
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.List;
import java.util.Locale;

public class AwardDetailAdapter extends BaseAdapter<AwardDetailData, Object, Object, RecyclerView.ViewHolder> {

    /**
     * These are the values of loadState. Only the bottom row's binding reads them, and it maps
     * each to a state name for the refresh holder.
     */
    private static final int LOAD_STATE_LOADING = 0;
    private static final int LOAD_STATE_ERROR = 1;
    private static final int LOAD_STATE_FINISH = 2;

    /**
     * Receives data requests from the preload callback and the retry listener, and help clicks
     * from header buttons. Every listener calls it directly, so it must not be null.
     */
    private final IAdapterCallback callback;
    private int loadState;
    private final PreloadStrategy preloadStrategy;

    /**
     * A single instance is shared by every header's leader-award help button and only forwards the
     * click to the callback.
     */
    private final View.OnClickListener leaderAwardHelpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.onLeaderAwardHelp();
        }
    };

    private final View.OnClickListener goodReturnHelpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.onGoodReturnHelp();
        }
    };


    /**
     * Runs from the bottom row after an error. The state returns to loading before the redraw, so
     * the row shows its loading look, and then the same date request as a preload is sent.
     */
    private final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switch back to the loading state
            loadState = LOAD_STATE_LOADING;
            // The bottom row is always the last position, because getItemCount adds it after the
            // data rows.
            notifyItemChanged(getItemCount() - 1);

            // The request date comes from the row at getDataCount() - 1, cast to AwardDetailData,
            // so that row has to be a record and not a header.
            AwardDetailData lastItem = (AwardDetailData) getRow(getDataCount() - 1);
            loadState = LOAD_STATE_LOADING;
            callback.loadByDate(lastItem.date);
        }
    };

    public AwardDetailAdapter(RecyclerView recyclerView, IAdapterCallback callback) {
        super(recyclerView);
        this.callback = callback;
        loadState = LOAD_STATE_LOADING;
        // One strategy instance lives for the adapter's whole life; reset, finish and the range
        // hooks all act on this same object and its callback.
        preloadStrategy = new PreloadStrategy(10);
        preloadStrategy.setCallback(new PreloadStrategy.Callback() {
            @Override
            public void onPreload() {
                // Same request as the retry listener: the date of the last data row. loadState is
                // set first, so any later redraw of the bottom row shows loading.
                AwardDetailData lastItem = (AwardDetailData) getRow(getDataCount() - 1);
                loadState = LOAD_STATE_LOADING;
                callback.loadByDate(lastItem.date);
            }
        });
    }

    /**
     * Puts the preload strategy and the bottom-row state back to their starting values. It does
     * not redraw the bottom row; the next bind or notify picks up the state.
     */
    public void reset() {
        preloadStrategy.reset();
        loadState = LOAD_STATE_LOADING;
    }

    @Override
    protected void onPreloadPosition(int position) {
        // The position BaseAdapter reports becomes the strategy's item count.
        preloadStrategy.setItemCount(position);
    }

    @Override
    protected void onRangeUpdated(int start, int end) {
        // When a range of rows is updated, the strategy counts up to its end and its loading flag
        // is cleared.
        preloadStrategy.setItemCount(end);
        preloadStrategy.setLoading(false);
    }

    /**
     * Finishing the strategy also makes loadMore return early, and the bottom row is redrawn in
     * its content state.
     */
    public void showContent() {
        preloadStrategy.finish();
        loadState = LOAD_STATE_FINISH;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Only the bottom row changes. The strategy is not finished, so loadMore and item binds can
     * still report positions to it.
     */
    public void showError() {
        loadState = LOAD_STATE_ERROR;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Lets the owner push preloading without waiting for a bind, by reporting the adapter position
     * of the last attached child. With no children there is no position to report, so it returns.
     */
    public void loadMore() {
        if (preloadStrategy.isFinished() || recyclerView.getChildCount() == 0) {
            return;
        }
        preloadStrategy.onPositionShown(recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)));
    }

    @Override
    protected Container<AwardDetailData, Object, Object> createContainer() {
        // Rows returned by getItem are either AwardDetailData records or time-map headers, which
        // is what getItemViewType and onBindViewHolder expect.
        return new Container<AwardDetailData, Object, Object>() {
            private AwardDetailTimeMap timeMap = new AwardDetailTimeMap();

            @Override
            public void clear() {
                timeMap.clearAll();
            }

            @Override
            public int getCount() {
                return timeMap.totalSize();
            }

            @Override
            public int getItemType(int position) {
                // No type is chosen here, because the adapter's getItemViewType checks each row's
                // class instead.
                return -1;
            }

            @Override
            public Object getItem(int position) {
                return timeMap.itemAt(position);
            }

            @Override
            public void addAll(List<? extends AwardDetailData> items) {
                // Each record is filed under its timestamp, and the sets are sorted once after the
                // whole batch rather than after each insert.
                for (AwardDetailData data : items) {
                    timeMap.put(data, data.timestamp);
                }
                timeMap.sortSets();
            }

            @Override
            public Object getExtra() {
                return null;
            }
        };
    }

    @Override
    public int getItemCount() {
        // With 5 rows this returns 6, and position 5 is the bottom row. With no rows it returns 0,
        // so not even the bottom row is shown.
        int g = getRowCount();
        // One extra row at the bottom for the refresh state
        return g == 0 ? 0 : g + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The bottom row is the one position equal to getRowCount(). After that, an exact class
        // check sends AwardDetailData to type 0 and every other row class to type 1.
        if (position == getRowCount()) {
            return -1;
        } else if (getRow(position).getClass() == AwardDetailData.class) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The view types here match getItemViewType; any other type leaves holder null.
        switch (viewType) {
            case -1:
                holder = createBottomRefreshHolder(parent, retryListener);
                break;

            case 0:
                holder = new AwardDetailItemHolder(ViewUtils.inflate(parent, R.layout.view_friend_order_item));
                break;

            case 1:
                // Header holders receive the adapter's two shared help listeners when created, so
                // binding never needs to set them.
                holder = new TimeHeaderHolder(ViewUtils.inflate(parent, R.layout.view_friend_order_header), leaderAwardHelpListener, goodReturnHelpListener);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case -1:
                BottomRefreshStateViewHolder h = (BottomRefreshStateViewHolder) holder;
                // The state name tells the refresh holder which look to show. loadState must
                // change before notifyItemChanged, or the redraw would show the old state.
                switch (loadState) {
                    case LOAD_STATE_LOADING:
                        h.setState("Load");
                        break;

                    case LOAD_STATE_ERROR:
                        h.setState("Error");
                        break;

                    case LOAD_STATE_FINISH:
                        h.setState("Content");
                        break;
                }
                break;

            case 0:
                AwardDetailData data = (AwardDetailData) getRow(position);
                AwardDetailItemHolder awardDetailItemHolder = (AwardDetailItemHolder) holder;
                // Name and date are always set. The value, its color and the status line depend on
                // data.type below.
                awardDetailItemHolder.viewFriendOrderItemName.setText(data.name);
                awardDetailItemHolder.viewFriendOrderItemDate.setText(data.date);
                // Types 0, 2, 4 and 6 are earnings, shown with a plus sign: grey while settled is
                // 0, green otherwise. Types 1, 3, 5 and 7 are forfeits, shown in red. Only type 0
                // hides the status line. A type outside 0 to 7 sets neither the value nor the
                // status, so a recycled view keeps what it showed before.
                switch (data.type) {
                    case 0: // order
                        awardDetailItemHolder.viewFriendOrderItemStatus.setVisibility(View.GONE);
                        // For example, if formatPrice returns "12.5", the text is "+12.5".
                        awardDetailItemHolder.viewFriendOrderItemValue.setText(String.format(Locale.CHINA, "+%s", StringUtils.formatPrice(data.value)));
                        if (data.settled == 0) {
                            awardDetailItemHolder.viewFriendOrderItemValue.setTextColor(0xFF636363);
                        } else {
                            awardDetailItemHolder.viewFriendOrderItemValue.setTextColor(0xFF33C27D);
                        }
                        break;

                    case 1: // order forfeited
                        awardDetailItemHolder.viewFriendOrderItemStatus.setVisibility(View.VISIBLE);
                        awardDetailItemHolder.viewFriendOrderItemStatus.setText("小伙伴退单");
                        awardDetailItemHolder.viewFriendOrderItemStatus.setTextColor(Color.RED);
                        awardDetailItemHolder.viewFriendOrderItemValue.setTextColor(Color.RED);
                        // Forfeits show formatPrice's text as is; only a value that formats to "0"
                        // gets a "-" prefix.
                        String forfeitValue = StringUtils.formatPrice(data.value);
                        if (forfeitValue.equals("0")) {
                            awardDetailItemHolder.viewFriendOrderItemValue.setText(String.format(Locale.CHINA, "-%s", forfeitValue));
                        } else {
                            awardDetailItemHolder.viewFriendOrderItemValue.setText(String.format(Locale.CHINA, "%s", forfeitValue));
                        }
                        break;

                    case 2: // leader award
                        awardDetailItemHolder.viewFriendOrderItemStatus.setVisibility(View.VISIBLE);
                        awardDetailItemHolder.viewFriendOrderItemStatus.setText("队长奖励金");
                        awardDetailItemHolder.viewFriendOrderItemStatus.setTextColor(0xFFF18700);
                        awardDetailItemHolder.viewFriendOrderItemValue.setText(String.format(Locale.CHINA, "+%s", StringUtils.formatPrice(data.value)));
                        if (data.settled == 0) {
                            awardDetailItemHolder.viewFriendOrderItemValue.setTextColor(0xFF636363);
                        } else {
                            awardDetailItemHolder.viewFriendOrderItemValue.setTextColor(0xFF33C27D);
                        }
                        break;

                    case 3: // leader order forfeited
                        awardDetailItemHolder.viewFriendOrderItemStatus.setVisibility(View.VISIBLE);
                        awardDetailItemHolder.viewFriendOrderItemStatus.setText("队长小伙伴退单");
                        awardDetailItemHolder.viewFriendOrderItemStatus.setTextColor(Color.RED);
                        awardDetailItemHolder.viewFriendOrderItemValue.setTextColor(Color.RED);
                        // Follows the same rule as the type 1 forfeit: "-" is added only when the
                        // formatted text is "0".
                        String leaderForfeitValue = StringUtils.formatPrice(data.value);
                        if (leaderForfeitValue.equals("0")) {
                            awardDetailItemHolder.viewFriendOrderItemValue.setText(String.format(Locale.CHINA, "-%s", leaderForfeitValue));
                        } else {
                            awardDetailItemHolder.viewFriendOrderItemValue.setText(String.format(Locale.CHINA, "%s", leaderForfeitValue));
                        }
                        break;

                    case 4: // share order
                        awardDetailItemHolder.viewFriendOrderItemStatus.setVisibility(View.VISIBLE);
                        awardDetailItemHolder.viewFriendOrderItemStatus.setText("分享商品赚");
                        awardDetailItemHolder.viewFriendOrderItemStatus.setTextColor(0xFFF18700);
                        awardDetailItemHolder.viewFriendOrderItemValue.setText(String.format(Locale.CHINA, "+%s", StringUtils.formatPrice(data.value)));
                        if (data.settled == 0) {
                            awardDetailItemHolder.viewFriendOrderItemValue.setTextColor(0xFF636363);
                        } else {
                            awardDetailItemHolder.viewFriendOrderItemValue.setTextColor(0xFF33C27D);
                        }
                        break;

                    case 5: // share order forfeited
                        awardDetailItemHolder.viewFriendOrderItemStatus.setVisibility(View.VISIBLE);
                        awardDetailItemHolder.viewFriendOrderItemStatus.setText("分享退单");
                        awardDetailItemHolder.viewFriendOrderItemStatus.setTextColor(Color.RED);
                        awardDetailItemHolder.viewFriendOrderItemValue.setTextColor(Color.RED);
                        String shareForfeitValue = StringUtils.formatPrice(data.value);
                        if (shareForfeitValue.equals("0")) {
                            awardDetailItemHolder.viewFriendOrderItemValue.setText(String.format(Locale.CHINA, "-%s", shareForfeitValue));
                        } else {
                            awardDetailItemHolder.viewFriendOrderItemValue.setText(String.format(Locale.CHINA, "%s", shareForfeitValue));
                        }
                        break;

                    case 6: // self order
                        awardDetailItemHolder.viewFriendOrderItemStatus.setVisibility(View.VISIBLE);
                        awardDetailItemHolder.viewFriendOrderItemStatus.setText("自买奖励");
                        awardDetailItemHolder.viewFriendOrderItemStatus.setTextColor(0xFF636363);
                        awardDetailItemHolder.viewFriendOrderItemValue.setText(String.format(Locale.CHINA, "+%s", StringUtils.formatPrice(data.value)));
                        // Same settled coloring as the other earnings, written as a single
                        // conditional.
                        awardDetailItemHolder.viewFriendOrderItemValue.setTextColor(data.settled == 0 ? 0xFF636363 : 0xFF33C27D);
                        break;

                    case 7: // self order forfeited
                        awardDetailItemHolder.viewFriendOrderItemStatus.setVisibility(View.VISIBLE);
                        awardDetailItemHolder.viewFriendOrderItemStatus.setText("自买退单");
                        awardDetailItemHolder.viewFriendOrderItemStatus.setTextColor(Color.RED);
                        awardDetailItemHolder.viewFriendOrderItemValue.setTextColor(Color.RED);
                        String selfForfeitValue = StringUtils.formatPrice(data.value);
                        if (selfForfeitValue.equals("0")) {
                            awardDetailItemHolder.viewFriendOrderItemValue.setText(String.format(Locale.CHINA, "-%s", selfForfeitValue));
                        } else {
                            awardDetailItemHolder.viewFriendOrderItemValue.setText(String.format(Locale.CHINA, "%s", selfForfeitValue));
                        }
                        break;
                }

                // The settlement label and its color are set for every item from settled alone: 0
                // means not yet settled, and any other value means settled.
                if (data.settled == 0) {
                    awardDetailItemHolder.viewFriendOrderItemType.setTextColor(0xFF808080);
                    awardDetailItemHolder.viewFriendOrderItemType.setText("(预估未结算)");
                } else {
                    awardDetailItemHolder.viewFriendOrderItemType.setTextColor(0xFF33C27D);
                    awardDetailItemHolder.viewFriendOrderItemType.setText("(已结算)");
                }

                // A found value of 0 shows the tag; any other value hides it, which also hides a
                // tag left visible on a recycled view.
                if (data.found == 0) {
                    awardDetailItemHolder.viewFriendOrderItemFoundTag.setVisibility(View.VISIBLE);
                } else {
                    awardDetailItemHolder.viewFriendOrderItemFoundTag.setVisibility(View.GONE);
                }

                // Only item rows report their positions to the preload strategy; headers and the
                // bottom row never trigger a preload.
                preloadStrategy.onPositionShown(position);
                break;

            case 1:
                TimeHeaderHolder timeHeaderHolder = (TimeHeaderHolder) holder;
                // Rows that are not AwardDetailData are cast to AwardDetailDataSet here, so the
                // time map may yield only those two classes.
                AwardDetailTimeMap.AwardDetailDataSet awardDetailDataSet = (AwardDetailTimeMap.AwardDetailDataSet) getRow(position);
                timeHeaderHolder.viewFriendOrderHeaderDate.setText(awardDetailDataSet.label);
                // Each total controls its own container. A null total hides the whole container; a
                // non-null total shows it with the formatted amount. incomeTotal, frozenTotal and
                // expenseTotal feed the contribution, leader-award and good-return containers, in
                // that order.
                if (awardDetailDataSet.incomeTotal != null) {
                    timeHeaderHolder.viewFriendOrderHeaderContributionContainer.setVisibility(View.VISIBLE);
                    timeHeaderHolder.viewFriendOrderHeaderContribution.setText(String.format(Locale.CHINA, "%s", StringUtils.formatPrice(awardDetailDataSet.incomeTotal)));
                } else {
                    timeHeaderHolder.viewFriendOrderHeaderContributionContainer.setVisibility(View.GONE);
                }
                if (awardDetailDataSet.frozenTotal != null) {
                    timeHeaderHolder.viewFriendOrderHeaderLeaderAwardContainer.setVisibility(View.VISIBLE);
                    timeHeaderHolder.viewIncomeDetailHeaderLeaderAwardValue.setText(String.format(Locale.CHINA, "%s", StringUtils.formatPrice(awardDetailDataSet.frozenTotal)));
                } else {
                    timeHeaderHolder.viewFriendOrderHeaderLeaderAwardContainer.setVisibility(View.GONE);
                }
                if (awardDetailDataSet.expenseTotal != null) {
                    timeHeaderHolder.viewFriendOrderHeaderGoodReturnContainer.setVisibility(View.VISIBLE);
                    timeHeaderHolder.viewIncomeDetailHeaderGoodReturnValue.setText(String.format(Locale.CHINA, "%s", StringUtils.formatPrice(awardDetailDataSet.expenseTotal)));
                } else {
                    timeHeaderHolder.viewFriendOrderHeaderGoodReturnContainer.setVisibility(View.GONE);
                }
                break;
        }

    }


    /**
     * loadByDate receives the date of the last data row whenever more rows are wanted. The two
     * help methods run when a header's help buttons are clicked.
     */
    interface IAdapterCallback {
        void loadByDate(String date);

        void onGoodReturnHelp();

        void onLeaderAwardHelp();
    }

    static class TimeHeaderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.view_friend_order_header_date)
        TextView viewFriendOrderHeaderDate;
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

        public TimeHeaderHolder(View itemView, View.OnClickListener leaderAwardHelpListener, View.OnClickListener goodReturnHelpListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Listeners can only be attached after ButterKnife.bind has filled the button fields;
            // before that they are null.
            viewIncomeDetailHeaderLeaderAwardHelpBtn.setOnClickListener(leaderAwardHelpListener);
            viewIncomeDetailHeaderGoodReturnHelpBtn.setOnClickListener(goodReturnHelpListener);
        }
    }

    /**
     * Each field is filled by ButterKnife.bind in the constructor and rewritten every time
     * onBindViewHolder binds a record to this holder.
     */
    static class AwardDetailItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.view_friend_order_item_name)
        TextView viewFriendOrderItemName;
        @Bind(R.id.view_friend_order_item_value)
        TextView viewFriendOrderItemValue;
        @Bind(R.id.view_friend_order_item_foundTag)
        View viewFriendOrderItemFoundTag;
        @Bind(R.id.view_friend_order_item_date)
        TextView viewFriendOrderItemDate;
        @Bind(R.id.view_friend_order_item_type)
        TextView viewFriendOrderItemType;
        @Bind(R.id.view_friend_order_item_status)
        TextView viewFriendOrderItemStatus;

        public AwardDetailItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
