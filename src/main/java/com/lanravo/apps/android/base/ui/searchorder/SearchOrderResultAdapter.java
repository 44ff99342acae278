/*
 * Binds a list of SearchOrderData to RecyclerView rows. onCreateViewHolder inflates the row
 * layout, and OrderHolder looks up its three text views once per row. onBindViewHolder then fills
 * those views from the item at the given position. The source type given to the constructor
 * applies to every row, so one adapter never mixes the coin wording with the income wording.
 */
package com.lanravo.apps.android.base.ui.searchorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.List;
import java.util.Locale;

/**
 * The orders an order search found, one row each: title, time and what the order brings. Taobao
 * results (sourceType 1) bring gold coins (score), the others income in yuan.
 */
public class SearchOrderResultAdapter extends RecyclerView.Adapter<SearchOrderResultAdapter.OrderHolder> {

    private final int sourceType;
    /**
     * Kept as the reference the caller passed. The row count and contents follow this list, so a
     * caller that changes it must notify the adapter.
     */
    private final List<SearchOrderData> orderList;

    public SearchOrderResultAdapter(int sourceType, List<SearchOrderData> orderList) {
        this.sourceType = sourceType;
        this.orderList = orderList;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(ViewUtils.inflate(parent, R.layout.view_search_order_result_item));
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        SearchOrderData data = orderList.get(position);
        holder.title.setText(data.title);
        holder.time.setText(data.timeStr);
        if (sourceType == 1) {
            holder.value.setText(String.format(Locale.CHINA, "+%d金币", data.score));
        } else {
            // Income rows add a settlement note: detailType 0 marks the amount as estimated and
            // not yet settled, and any other value marks it as settled.
            holder.value.setText(String.format(Locale.CHINA, "+%s元%s", StringUtils.formatPrice(data.income),
                    data.detailType == 0 ? "(预估未结算)" : "(已结算)"));
        }
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView value;

        OrderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.view_search_order_result_item_title);
            time = (TextView) itemView.findViewById(R.id.view_search_order_result_item_time);
            value = (TextView) itemView.findViewById(R.id.view_search_order_result_item_value);
        }
    }
}
