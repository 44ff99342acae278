/*
 * Shows up to five category tabs in a single row, one per sub-topic, each with an icon and a
 * title. Each tab carries its TopicBean as its view tag, so one shared click listener can report
 * the tapped topic to the callback.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.HomeCategoryBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.List;

public class HomeCategoryViewHolder extends BaseGoodsViewHolder {
    @Bind(R.id.view_home_tab_list_firstLine) LinearLayout firstLine;

    private HomeCategoryBean category;

    public HomeCategoryViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_category_list), callback);
    }

    public void bindCategory(HomeCategoryBean category) {
        // Identity check: binding the same instance again skips the rebuild, so the tabs keep the
        // sub-topics that instance had when first bound.
        if (this.category != category) {
            this.category = category;
            firstLine.removeAllViews();

            List<TopicBean> subTopics = category.getSubTopics();

            if (subTopics != null) {
                int count;
                int index;
                // show at most 5 tabs
                for(index = 0, count = 1; index < subTopics.size() && count <= 5; index++, count++) {
                    View tabView = createTabView(subTopics.get(index));
                    firstLine.addView(tabView);
                }
            }
        }
    }

    private View createTabView(TopicBean topic) {
        View tabView = ViewUtils.inflate(firstLine, R.layout.view_home_tab);
        ImageView icon = (ImageView) tabView.findViewById(R.id.view_home_tab_icon);
        TextView desc = (TextView) tabView.findViewById(R.id.view_home_tab_txt);


        desc.setText(topic.getTitle());
        desc.setTextColor(Color.BLACK);

        callback.loadImage(topic.getImgUrl(), R.drawable.img_placeholder_circle, icon);

        // The tag is what itemClickListener passes to the callback.
        tabView.setTag(topic);
        tabView.setOnClickListener(itemClickListener);

        return tabView;
    }

    /**
     * One listener is shared by every tab; it tells tabs apart only by the TopicBean stored in the
     * clicked view's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.onClick(getItemViewType(), v.getTag());
        }
    };
}
