/*
 * Draws the search-type tab strip. The constructor fixes five types, each with a display name, a
 * type id and an icon, and sets the layout to five gapped slots. bindData inflates one tab per
 * type, marks the tab whose id matches the bean's typeId, and tags each tab with its type. A tap
 * sends the row's view type and the tapped type id to the callback.
 */
package com.lanravo.apps.android.base.ui.searchresult.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.ui.search.SearchTypeBean;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.SearchHeaderBean;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;

import java.util.LinkedList;

public class SearchHeaderViewHolder extends BaseGoodsViewHolder {


    private SearchHeaderBean headerBean;
    LinkedList<SearchTypeBean> searchTypes = new LinkedList<>();
    SplitSquareLinearLayout splitLayout ;

    public SearchHeaderViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_search_header_item), callback);
        splitLayout = (SplitSquareLinearLayout) itemView;
        splitLayout.setGap(MeasureUtils.dpToPx(5f));
        // The split count of 5 equals the number of types added below.
        splitLayout.setSplitCount(5);

        searchTypes.add(new SearchTypeBean("全部",0,R.drawable.icon_08));
        searchTypes.add(new SearchTypeBean("京东",6,R.drawable.icon_short_jd));
        searchTypes.add(new SearchTypeBean("淘宝/天猫",2,R.drawable.icon_short_tmall));
        searchTypes.add(new SearchTypeBean("拼多多",7,R.drawable.icon_short_pdd));
        searchTypes.add(new SearchTypeBean("聚划算",5,R.drawable.icon_short_ju));
    }

    public void bindData(SearchHeaderBean headerBean) {
        this.headerBean=headerBean;

        // Tabs are inflated anew on every bind, so the selected state and the hidden underlines
        // set below never carry over from an earlier bind of this reused holder.
        splitLayout.removeAllViews();
        for (SearchTypeBean searchTypeBean :searchTypes){
            View view = ViewUtils.inflate(splitLayout, R.layout.item_search_type);

            TextView typeTxt = (TextView)view.findViewById(R.id.typeTxt);
            View lineView = view.findViewById(R.id.line);
            typeTxt.setText(searchTypeBean.getName());
            // the currently selected type is highlighted and keeps its underline
            if (headerBean.getTypeId() == searchTypeBean.getType()){
                typeTxt.setSelected(true);
            }else {
                // Every tab except the matching one loses its underline; with typeId 0, only the
                // first tab (type 0) keeps it.
                lineView.setVisibility(View.GONE);
            }
            view.setTag(searchTypeBean);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchTypeBean typeBean = (SearchTypeBean)v.getTag();
                    if (typeBean != null) {
                        // Passes the type id read from the tab's tag, not the SearchTypeBean
                        // itself.
                        callback.onClick(getItemViewType(), typeBean.getType());
                    }
                }
            });
            splitLayout.addView(view);

        }
    }
}
