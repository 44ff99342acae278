/*
 * Feeds a RecyclerView of income records grouped under month headers. Incoming IncomeDetailData
 * lists go into an IncomeTimeMap, keyed by each entry's timeMillis. The map is sorted after every
 * batch and then answers both the row count and the object at each position. A row whose object is
 * exactly IncomeDetailData becomes view type 0 and binds an IncomeItemHolder; any other object
 * becomes type 1 and gets a TimeHeaderHolder, which is filled with the month label when the object
 * is an IncomeDataSet.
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

public class IncomeDetailAdapter extends RecyclerView.Adapter {

    /**
     * Shared by every holder created here: it gets clicks from the item help buttons and from the
     * header debit help button alike, so it must tell them apart by the clicked view.
     */
    private View.OnClickListener clickListener;
    /**
     * Sole data store for the list; every position lookup and the item count go through it.
     */
    private IncomeTimeMap timeMap = new IncomeTimeMap();

    public IncomeDetailAdapter(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Adds each entry under its timeMillis, re-sorts the grouped sets, then redraws every row with
     * notifyDataSetChanged.
     */
    public void setData(List<IncomeDetailData> datas) {
        for (IncomeDetailData data : datas) {
            timeMap.put(data, data.timeMillis);
        }
        timeMap.sortSets();
        notifyDataSetChanged();
    }

    /**
     * Reports the new rows as one block starting at the old row count; for example, 10 rows before
     * and 15 after gives an insert of 5 rows at position 10.
     */
    public void appendData(List<IncomeDetailData> datas) {
        int oldSize = timeMap.totalSize();
        for (IncomeDetailData data : datas) {
            timeMap.put(data, data.timeMillis);
        }
        timeMap.sortSets();
        notifyItemRangeInserted(oldSize, timeMap.totalSize() - oldSize);
    }


    @Override
    public int getItemCount() {
        return timeMap.totalSize();
    }

    /**
     * Compares the exact class rather than using instanceof, so a subclass of IncomeDetailData
     * would be typed 1 and get a header holder.
     */
    @Override
    public int getItemViewType(int position) {
        return (timeMap.itemAt(position).getClass() == IncomeDetailData.class) ? 0 : 1;
    }

    /**
     * Both layouts are inflated with attachToRoot false because RecyclerView attaches item views
     * itself; a view type other than 0 or 1 leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new IncomeItemHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.view_income_detail_item, parent, false),
                        clickListener
                );
                break;
            case 1:
                holder = new TimeHeaderHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.view_income_detail_header, parent, false),
                        clickListener
                );
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row object decides how to bind, so the holder cast here relies on getItemViewType
        // having picked the matching type for the same position.
        Object obj = timeMap.itemAt(position);
        if (obj instanceof IncomeDetailData) {
            IncomeDetailData data = (IncomeDetailData) obj;
            IncomeItemHolder incomeItemHolder = (IncomeItemHolder) holder;
            // Both branches set visibility because holders are recycled; without the GONE case an
            // earlier row's remark would stay visible.
            if (TextUtils.isEmpty(data.remark)) {
                incomeItemHolder.viewIncomeDetailItemTips.setVisibility(View.GONE);
            } else {
                incomeItemHolder.viewIncomeDetailItemTips.setVisibility(View.VISIBLE);
                incomeItemHolder.viewIncomeDetailItemTips.setText(data.remark);
            }
            // Every case sets the name, help button, gold icon, value colour and value text, again
            // because a recycled holder keeps the previous row's state.
            switch (data.scoreType) {
                // Types 5, 7 and 9 show the title with the gold-coin suffix, show the gold icon,
                // hide the help button and use black text.
                case 5: // 金币兑换
                case 7: // 购物失败扣金币
                case 9: // 客户关怀补偿奖励
                {
                    incomeItemHolder.viewIncomeDetailItemName.setText(data.title + "(金币)");
                    incomeItemHolder.viewIncomeDetailItemHelpBtn.setVisibility(View.GONE);
                    incomeItemHolder.viewIncomeDetailItemGoldIcon.setVisibility(View.VISIBLE);
                    incomeItemHolder.viewIncomeDetailItemValue.setTextColor(Color.BLACK);
                    String amount = StringUtils.formatPrice(data.amount);
                    if (amount.equals("0")) {
                        incomeItemHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "-%s", amount));
                    } else {
                        incomeItemHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "%s", amount));
                    }
                }
                break;

                // Type 8 is laid out like the gold types above but always adds a plus sign; for
                // example, a formatted amount of 3.5 reads +3.5.
                case 8: {
                    incomeItemHolder.viewIncomeDetailItemName.setText(data.title + "(金币)");
                    incomeItemHolder.viewIncomeDetailItemHelpBtn.setVisibility(View.GONE);
                    incomeItemHolder.viewIncomeDetailItemGoldIcon.setVisibility(View.VISIBLE);
                    incomeItemHolder.viewIncomeDetailItemValue.setTextColor(Color.BLACK);
                    String amount = StringUtils.formatPrice(data.amount);
                    incomeItemHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "+%s", amount));
                }
                break;

                // These six types show the yuan suffix, reveal the help button that fires the
                // shared listener, hide the gold icon and paint the value red.
                case 14: // 系统扣款，如有问题联系客服
                case 16: // 京东购物失败
                case 21: // 小伙伴退单
                case 23: // 队长奖励扣除(小伙伴的小伙伴退单)
                case 25: // 分享商品被购买后退单
                case 40: // 拼多多拼团失败
                {
                    incomeItemHolder.viewIncomeDetailItemName.setText(data.title + "(元)");
                    incomeItemHolder.viewIncomeDetailItemHelpBtn.setVisibility(View.VISIBLE);
                    incomeItemHolder.viewIncomeDetailItemGoldIcon.setVisibility(View.GONE);
                    incomeItemHolder.viewIncomeDetailItemValue.setTextColor(Color.RED);
                    String amount = StringUtils.formatPrice(data.amount);
                    if (amount.equals("0")) {
                        incomeItemHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "-%s", amount));
                    } else {
                        incomeItemHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "%s", amount));
                    }
                }
                break;

                // Type 18 always adds a minus sign and uses the ARGB colour 0xFF33C27D; for
                // example, a formatted amount of 50 reads -50.
                case 18: { // 提现
                    incomeItemHolder.viewIncomeDetailItemName.setText(data.title + "(元)");
                    incomeItemHolder.viewIncomeDetailItemHelpBtn.setVisibility(View.GONE);
                    incomeItemHolder.viewIncomeDetailItemGoldIcon.setVisibility(View.GONE);
                    incomeItemHolder.viewIncomeDetailItemValue.setTextColor(0xFF33C27D);
                    String amount = StringUtils.formatPrice(data.amount);
                    incomeItemHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "-%s", amount));
                }
                break;

                // Any type not listed, including types the parser gives a title that this switch
                // does not name, falls back to the yuan suffix, black text and a plus sign.
                default: {
                    incomeItemHolder.viewIncomeDetailItemName.setText(data.title + "(元)");
                    incomeItemHolder.viewIncomeDetailItemHelpBtn.setVisibility(View.GONE);
                    incomeItemHolder.viewIncomeDetailItemGoldIcon.setVisibility(View.GONE);
                    incomeItemHolder.viewIncomeDetailItemValue.setTextColor(Color.BLACK);
                    String amount = StringUtils.formatPrice(data.amount);
                    incomeItemHolder.viewIncomeDetailItemValue.setText(String.format(Locale.CHINA, "+%s", amount));
                }
                break;
            }
            incomeItemHolder.viewIncomeDetailItemDate.setText(data.date);
        } else if (obj instanceof IncomeTimeMap.IncomeDataSet) {
            IncomeTimeMap.IncomeDataSet set = (IncomeTimeMap.IncomeDataSet) obj;
            TimeHeaderHolder headerHolder = (TimeHeaderHolder) holder;
            headerHolder.viewIncomeDetailHeaderDate.setText(set.monthLabel);
        }
    }

    /**
     * Holds a month header row's views; ButterKnife fills the fields through the matching
     * $$ViewBinder, and only the debit help button gets the listener.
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

        public TimeHeaderHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            viewIncomeDetailHeaderDebitHelpBtn.setOnClickListener(listener);
        }
    }

    /**
     * Holds one income row's views; the help button is wired to the shared listener at creation,
     * while onBindViewHolder decides its visibility for each row.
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

        public IncomeItemHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            viewIncomeDetailItemHelpBtn.setOnClickListener(listener);
        }
    }
}
