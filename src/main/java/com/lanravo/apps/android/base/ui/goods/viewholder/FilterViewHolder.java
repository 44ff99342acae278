/*
 * Drives the sort-and-filter bar above a goods list. It has four sort labels and a filter button,
 * and their clicks are forwarded to an IFilterMediator; bindState repaints the bar from a
 * FilterState. Views are bound by ButterKnife inside the super constructor, which is why listeners
 * can be attached right after it. No IGoodViewHolderCallback is passed, so callback stays null
 * here.
 */
package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.goods.FilterState;
import com.lanravo.apps.android.base.ui.goods.IFilterMediator;

public class FilterViewHolder extends BaseGoodsViewHolder {

    @Bind(R.id.view_filter_recommend)
    TextView recommend; // 推荐

    @Bind(R.id.view_filter_saleCount)
    TextView saleCount; // 销量

    @Bind(R.id.view_filter_overBalance)
    TextView overBalance; // 超值

    @Bind(R.id.view_filter_price)
    TextView price; // 价格

    @Bind(R.id.view_filter_filterTxt)
    TextView filterTxt;

    @Bind(R.id.view_filter_filterImg)
    ImageView filterImg;

    @Bind(R.id.view_filter_filterBtn)
    FrameLayout filterBtn;

    /**
     * Read at click time through FilterViewHolder.this, so a mediator supplied later through
     * setMediator takes effect for the listeners already attached.
     */
    private IFilterMediator mediator;

    public FilterViewHolder(View itemView) {
        this(itemView, null);
    }

    public FilterViewHolder(View itemView, IFilterMediator mediator) {
        super(itemView, null, true);
        this.mediator = mediator;
        recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterViewHolder.this.mediator.onRecommendClick();
            }
        });
        saleCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterViewHolder.this.mediator.onSaleCountClick();
            }
        });
        overBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterViewHolder.this.mediator.onOverBalanceClick();
            }
        });
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterViewHolder.this.mediator.onPriceClick();
            }
        });
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterViewHolder.this.mediator.onFilterClick();
            }
        });
    }

    public void bindState(FilterState state) {
        // Every label is first reset to the default colour and the price text to its plain label,
        // so only the current sort ends up highlighted.
        recommend.setTextColor(0xFF9B9B9B);
        saleCount.setTextColor(0xFF9B9B9B);
        overBalance.setTextColor(0xFF9b9B9B);
        price.setTextColor(0xFF9B9B9B);
        price.setText("价格");

        // Sort types 0 to 2 highlight one label each, while 3 and 4 both highlight price and add
        // an up or down arrow; for example, sortType 4 shows the down arrow. Any other value
        // leaves all four labels in their default state.
        switch (state.getSortType()) {
            case 0:
                recommend.setTextColor(0xFFEF0006);
                break;
            case 1:
                saleCount.setTextColor(0xFFEF0006);
                break;
            case 2:
                overBalance.setTextColor(0xFFEF0006);
                break;
            case 3:
                price.setTextColor(0xFFEF0006);
                price.setText("价格↑");
                break;
            case 4:
                price.setTextColor(0xFFEF0006);
                price.setText("价格↓");
                break;
        }

        // The filter button switches both its text colour and its icon drawable on
        // state.isFiltered().
        if (state.isFiltered()) {
            filterTxt.setTextColor(0xFFEF0006);
            filterImg.setImageResource(R.drawable.copy1);
        }else{
            filterTxt.setTextColor(0xFF9B9B9B);
            filterImg.setImageResource(R.drawable.copy);
        }
    }

    public void setVisible(boolean visible) {
        if (visible) {
            itemView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so the content below
            // does not shift.
            itemView.setVisibility(View.INVISIBLE);
        }
    }

    public void setMediator(IFilterMediator mediator) {
        this.mediator = mediator;
    }
}
