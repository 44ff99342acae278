/*
 * Feeds a RecyclerView from a ContributionTimeMap that groups contribution records into month
 * sets. setData adds every record under its timestamp and sorts the sets, and the adapter then
 * asks the map for the flattened position count and for the object at each position. A position
 * holding a ContributionData becomes an item row (view type 0), and any other object is treated as
 * a month header set (type 1); onCreateViewHolder and onBindViewHolder rely on that same split to
 * pick and cast holders.
 */
package com.lanravo.apps.android.base.ui.contribution;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.StringUtils;

import java.util.List;

public class ContributionAdapter extends RecyclerView.Adapter {

    private ContributionTimeMap timeMap;

    public ContributionAdapter() {
        timeMap = new ContributionTimeMap();
    }

    /**
     * Sorting runs once after all the puts rather than once per record, and notifyDataSetChanged
     * makes the list re-query getItemCount and rebind every visible row.
     */
    public void setData(List<ContributionData> list) {
        for (ContributionData data : list)
            timeMap.put(data, data.timestamp);
        timeMap.sortSets();
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object o = timeMap.itemAt(position);
        if (o instanceof ContributionData) {
            ContributionItemHolder itemHolder = (ContributionItemHolder) holder;
            ContributionData contributionData = (ContributionData) o;
            itemHolder.viewContributionName.setText(contributionData.title);
            itemHolder.viewContributionDate.setText(contributionData.orderTime);
            itemHolder.viewContributionPrice.setText(StringUtils.formatPrice(contributionData.income));
        } else {
            TimeHeaderHolder headerHolder = (TimeHeaderHolder) holder;
            ContributionTimeMap.ContributionDataSet dateSet = (ContributionTimeMap.ContributionDataSet) o;
            headerHolder.viewIncomeDetailHeaderDate.setText(dateSet.title);
        }
    }

    @Override
    public int getItemCount() {
        return timeMap.totalSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is only for objects whose class is exactly ContributionData; everything else is
        // type 1.
        return timeMap.itemAt(position).getClass() == ContributionData.class ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The two cases mirror getItemViewType: 0 inflates the item row and 1 the month header,
        // with attachToRoot false because RecyclerView attaches the views itself.
        switch (viewType) {
            case 0:
                holder = new ContributionItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_contribution_item, parent, false));
                break;
            case 1:
                holder = new TimeHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_contribution_header, parent, false));
                break;
        }
        return holder;
    }

    static class ContributionItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.view_contribution_name)
        TextView viewContributionName;
        @Bind(R.id.view_contribution_date)
        TextView viewContributionDate;
        @Bind(R.id.view_contribution_price)
        TextView viewContributionPrice;


        public ContributionItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class TimeHeaderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.view_income_detail_header_date)
        TextView viewIncomeDetailHeaderDate;

        public TimeHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
