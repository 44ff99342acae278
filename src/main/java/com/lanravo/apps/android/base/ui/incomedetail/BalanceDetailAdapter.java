/*
 * Feeds a RecyclerView with a balance-detail list made of three row kinds: an optional balance
 * notice at the top, day headers and income entries. Callers hand in BalanceDetailData lists
 * through addDataWithBalance or appendData; each entry is filed in timeMap under its time, timeMap
 * is re-sorted, and the RecyclerView is notified. Row count, view type and binding all read the
 * same two pieces of state, balance and timeMap, and all apply the same one-row shift when balance
 * is non-zero. The caller supplies both click listeners: one goes on help buttons when a holder is
 * created, the other on entry rows that carry a link.
 */
package com.lanravo.apps.android.base.ui.incomedetail;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class BalanceDetailAdapter extends RecyclerView.Adapter {

    /**
     * Zero means no notice row. Any other value, negative included, adds a row at position 0, and
     * the notice prints the value as it is.
     */
    private float balance;
    /**
     * Holds both the entries and the day groups the list shows; list positions are mapped onto its
     * itemAt indexes.
     */
    private BalanceTimeMap timeMap = new BalanceTimeMap();

    /**
     * Attached to the entry and debit help buttons once, when each holder is created, not on every
     * bind.
     */
    private View.OnClickListener helpClickListener;
    /**
     * Attached only to entry rows whose link is non-empty; the row's tag then holds that row's
     * BalanceDetailData for the listener to read.
     */
    private View.OnClickListener itemClickListener;

    public BalanceDetailAdapter(View.OnClickListener helpClickListener, View.OnClickListener itemClickListener) {
        this.helpClickListener = helpClickListener;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the balance but adds to timeMap without clearing it, so a second call keeps the
     * earlier entries. A full refresh is used because a change in balance can add or remove the
     * top notice row, which shifts every position.
     */
    public void addDataWithBalance(float balance, List<BalanceDetailData> data) {
        this.balance = balance;
        for (BalanceDetailData incomeData : data) {
            timeMap.put(incomeData, incomeData.time);
        }
        // Sorts once after the whole batch so that itemAt reads the settled order when the list
        // redraws.
        timeMap.sortSets();
        notifyDataSetChanged();
    }

    /**
     * Adds entries without changing the balance, then reports only the grown tail as inserted
     * instead of redrawing everything.
     */
    public void appendData(List<BalanceDetailData> data) {
        // Taken before inserting so the notified range starts at the old size, the balance header
        // included. For example, 10 rows growing to 15 notifies start 10 with count 5.
        int count = getItemCount();
        for (BalanceDetailData incomeData : data) {
            timeMap.put(incomeData, incomeData.time);
        }
        timeMap.sortSets();
        notifyItemRangeInserted(count, getItemCount() - count);
    }

    @Override
    public int getItemCount() {
        // A non-zero balance adds a header row at the top
        return balance == 0 ? timeMap.totalSize() : timeMap.totalSize() + 1;
    }

    /**
     * Returns 0 for entries, 1 for day headers and 2 for the balance notice; these codes must
     * match the switch in onCreateViewHolder. With balance 12.5 and three timeMap items, position
     * 0 gives 2 and position 2 reads itemAt(1).
     */
    @Override
    public int getItemViewType(int position) {
        Object data;
        if (position == 0 && balance != 0) {
            return 2;
        }
        if (balance == 0) {
            data = timeMap.itemAt(position);
        } else {
            data = timeMap.itemAt(position - 1);
        }
        if (data instanceof BalanceDetailData) {
            return 0;
        }
        if (data instanceof BalanceTimeMap.IncomeDataSet) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout;
        RecyclerView.ViewHolder viewHolder = null;

        switch(viewType) {
            case 0:
                layout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_income_detail_item, parent, false);
                viewHolder = new IncomeItemHolder(layout, helpClickListener);
                break;
            case 1:
                layout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_income_detail_header, parent, false);
                viewHolder = new TimeHeaderHolder(layout, helpClickListener);
                break;
            case 2:
                layout = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_income_detail_balance, parent, false);
                viewHolder = new BalanceHeaderHolder(layout);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data;
        if (balance == 0) {
            data = timeMap.itemAt(position);
        } else {
            if (position == 0) {
                // The float is boxed to Float here. It is neither an entry nor a day set, so it
                // reaches the notice branch at the end.
                data = balance;
            } else {
                data = timeMap.itemAt(position - 1);
            }
        }

        if (data instanceof BalanceDetailData) {
            BalanceDetailData incomeData = (BalanceDetailData)data;
            IncomeItemHolder incomeHolder = (IncomeItemHolder)holder;

            // INVISIBLE rather than GONE keeps the space for tips in the row. Visibility is set
            // both ways on every bind because holders are reused.
            if (TextUtils.isEmpty(incomeData.tips)) {
                incomeHolder.viewIncomeDetailItemTips.setVisibility(View.INVISIBLE);
            } else {
                incomeHolder.viewIncomeDetailItemTips.setVisibility(View.VISIBLE);
                incomeHolder.viewIncomeDetailItemTips.setText(incomeData.tips);
            }

            String amount;
            // Each case sets the name, help button, gold icon, value color and value text, so a
            // reused holder carries nothing over from its previous entry. Only the types in the
            // second group show the help button.
            switch(incomeData.type) {
                case 5:
                case 7:
                case 9:
                    incomeHolder.viewIncomeDetailItemName.setText(incomeData.title);
                    incomeHolder.viewIncomeDetailItemHelpBtn.setVisibility(View.GONE);
                    incomeHolder.viewIncomeDetailItemGoldIcon.setVisibility(View.VISIBLE);
                    incomeHolder.viewIncomeDetailItemValue.setTextColor(Color.BLACK);
                    amount = StringUtils.formatPrice(incomeData.amount);
                    // An output of exactly "0" from formatPrice is shown with a leading minus; any
                    // other output is shown as returned.
                    if (amount.equals("0")) {
                        incomeHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "-%s", amount));
                    } else {
                        incomeHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "%s", amount));
                    }
                    break;
                case 8:
                    incomeHolder.viewIncomeDetailItemName.setText(incomeData.title);
                    incomeHolder.viewIncomeDetailItemHelpBtn.setVisibility(View.GONE);
                    incomeHolder.viewIncomeDetailItemGoldIcon.setVisibility(View.VISIBLE);
                    incomeHolder.viewIncomeDetailItemValue.setTextColor(Color.BLACK);
                    incomeHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "+%s", StringUtils.formatPrice(incomeData.amount)));
                    break;
                case 18:
                    incomeHolder.viewIncomeDetailItemName.setText(incomeData.title);
                    incomeHolder.viewIncomeDetailItemHelpBtn.setVisibility(View.GONE);
                    incomeHolder.viewIncomeDetailItemGoldIcon.setVisibility(View.GONE);
                    incomeHolder.viewIncomeDetailItemValue.setTextColor(0xFF33C27D);
                    incomeHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "-%s", StringUtils.formatPrice(incomeData.amount)));
                    break;
                case 14:
                case 16:
                case 21:
                case 23:
                case 25:
                case 40:
                    incomeHolder.viewIncomeDetailItemName.setText(incomeData.title);
                    incomeHolder.viewIncomeDetailItemHelpBtn.setVisibility(View.VISIBLE);
                    incomeHolder.viewIncomeDetailItemGoldIcon.setVisibility(View.GONE);
                    incomeHolder.viewIncomeDetailItemValue.setTextColor(Color.RED);
                    amount = StringUtils.formatPrice(incomeData.amount);
                    if (amount.equals("0")) {
                        incomeHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "-%s", amount));
                    } else {
                        incomeHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "%s", amount));
                    }
                    break;
                // Any type not listed, unknown ones included, shows a plus-signed value in black
                // with no help button and no gold icon.
                default:
                    incomeHolder.viewIncomeDetailItemName.setText(incomeData.title);
                    incomeHolder.viewIncomeDetailItemHelpBtn.setVisibility(View.GONE);
                    incomeHolder.viewIncomeDetailItemGoldIcon.setVisibility(View.GONE);
                    incomeHolder.viewIncomeDetailItemValue.setTextColor(Color.BLACK);
                    incomeHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "+%s", StringUtils.formatPrice(incomeData.amount)));
                    break;
            }

            // Cleared first because the holder may have shown a linked entry before; without this,
            // a recycled row would keep the old listener and tag.
            incomeHolder.itemView.setOnClickListener(null);
            incomeHolder.itemView.setTag(null);
            if (!TextUtils.isEmpty(incomeData.link)) {
                incomeHolder.itemView.setOnClickListener(itemClickListener);
                incomeHolder.itemView.setTag(incomeData);
            }

            incomeHolder.viewIncomeDetailItemDate.setText(incomeData.date);

            // These per-entry overrides run after the type switch, so they win over its colors and
            // text. The name falls back to black because the switch sets the name text but never
            // its color.
            if (incomeData.nameColor != null) {
                incomeHolder.viewIncomeDetailItemName.setTextColor(incomeData.nameColor);
            } else {
                incomeHolder.viewIncomeDetailItemName.setTextColor(Color.BLACK);
            }
            if (incomeData.valueColor != null) {
                incomeHolder.viewIncomeDetailItemValue.setTextColor(incomeData.valueColor);
            }
            // A non-null valueText replaces the formatted amount completely, sign included.
            if (incomeData.valueText != null) {
                incomeHolder.viewIncomeDetailItemValue.setText(incomeData.valueText);
            }
        } else if (data instanceof BalanceTimeMap.IncomeDataSet) {
            BalanceTimeMap.IncomeDataSet dataSet = (BalanceTimeMap.IncomeDataSet)data;
            TimeHeaderHolder timeHolder = (TimeHeaderHolder)holder;
            // Only the date label is written; the header's income, cash and debit views stay as
            // they were inflated.
            timeHolder.viewIncomeDetailHeaderDate.setText(dataSet.dayLabel);
        } else {
            // Reached for the boxed balance at position 0; the holder cast relies on
            // getItemViewType having returned type 2 for that position.
            BalanceHeaderHolder dataHolder = (BalanceHeaderHolder)holder;
            // Fixed prompt text followed by the balance in Float's string form; for example, a
            // balance of 12.5 ends the text with 12.5.
            dataHolder.balanceText.setText("\u63d0\u793a\uff1a\u56e0\u60a8\u9000\u8d27/\u7ef4\u6743\u8ba2\u5355\u6263\u6b3e\uff0c\u60a8\u5b9e\u9645\u7684\u4f59\u989d\u4e3a\uff1a\u00a5" + data);
        }
    }

    /**
     * Holds one entry row; ButterKnife.bind fills its fields through the matching ViewBinder.
     */
    static class IncomeItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.view_income_detail_item_name)
        TextView viewIncomeDetailItemName;

        @Bind(R.id.view_income_detail_item_helpBtn)
        ImageView viewIncomeDetailItemHelpBtn;

        @Bind(R.id.view_income_detail_item_goldIcon)
        ImageView viewIncomeDetailItemGoldIcon;

        @Bind(R.id.view_income_detail_item_value)
        TextView viewIncomeDetailItemValue;

        @Bind(R.id.view_income_detail_item_tips)
        TextView viewIncomeDetailItemTips;

        @Bind(R.id.view_income_detail_item_date)
        TextView viewIncomeDetailItemDate;



        public IncomeItemHolder(View itemView, View.OnClickListener helpClickListener) {
            super(itemView);
            // Binding has to come before setOnClickListener, because the help button field is null
            // until bind runs.
            ButterKnife.bind(this, itemView);
            viewIncomeDetailItemHelpBtn.setOnClickListener(helpClickListener);
        }

    }

    /**
     * Day header row; this adapter sets only its date label.
     */
    static class TimeHeaderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.view_income_detail_header_date)
        TextView viewIncomeDetailHeaderDate;

        @Bind(R.id.view_income_detail_header_incomeValue)
        TextView viewIncomeDetailHeaderIncomeValue;

        @Bind(R.id.view_income_detail_header_incomeContainer)
        LinearLayout viewIncomeDetailHeaderIncomeContainer;

        @Bind(R.id.view_income_detail_header_cashValue)
        TextView viewIncomeDetailHeaderCashValue;

        @Bind(R.id.view_income_detail_header_cashContainer)
        LinearLayout viewIncomeDetailHeaderCashContainer;

        @Bind(R.id.view_income_detail_header_debitValue)
        TextView viewIncomeDetailHeaderDebitValue;

        @Bind(R.id.view_income_detail_header_debitHelpBtn)
        ImageView viewIncomeDetailHeaderDebitHelpBtn;

        @Bind(R.id.view_income_detail_header_debitContainer)
        LinearLayout viewIncomeDetailHeaderDebitContainer;

        public TimeHeaderHolder(View itemView, View.OnClickListener helpClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            viewIncomeDetailHeaderDebitHelpBtn.setOnClickListener(helpClickListener);
        }

    }

    /**
     * Balance notice row whose whole layout is a single TextView.
     */
    static class BalanceHeaderHolder extends RecyclerView.ViewHolder {
        TextView balanceText;

        public BalanceHeaderHolder(View itemView) {
            super(itemView);
            // The cast throws ClassCastException if the root of the balance layout is not a
            // TextView.
            balanceText = (TextView) itemView;
        }
    }
}
