/*
 * Recycler view holder for a category block: a top banner of topics with a grid of up to eight
 * category tabs, four per row, laid over it. bindCategory clears both rows, hides the whole item
 * when the category list is empty, and otherwise sets the banner loader and sources. It then adds
 * one tab per category through createTabView. Banner item taps and tab taps both reach the shared
 * callback with the holder's view type and the TopicBean, and a tab finds its topic through its
 * view tag.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.CategoryComposeBean;
import com.lanravo.apps.android.base.dataset.brand.SubCategoryBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.CompatUtils;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.view.CustomBanner;

import java.util.List;

public class CategoryBannerViewHolder extends BaseGoodsViewHolder {
    @Bind(R.id.view_home_category_banner)
    CustomBanner banner;
    @Bind(R.id.view_home_category_categoryContainer)
    LinearLayout categoryContainer;
    @Bind(R.id.view_home_category_firstLine)
    LinearLayout firstLine;
    @Bind(R.id.view_home_category_secondLine)
    LinearLayout secondLine;
    private CategoryComposeBean composeBean;
    /**
     * One listener built in the constructor is shared by every tab, so it must learn the tapped
     * topic from the view's tag, not from a captured variable.
     */
    private View.OnClickListener clickListener;

    public CategoryBannerViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_category_banner), callback);
        banner.setItemClickListener(new CustomBanner.OnItemClickListener() {

            @Override
            public void onItemClick(View view, Object data) {
                onTopicClick(view, (TopicBean) data);
            }


            public void onTopicClick(View view, TopicBean topic) {
                CategoryBannerViewHolder.this.callback.onClick(getItemViewType(), topic);
            }
        });
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the TopicBean set in createTabView, so the callback receives the same
                // type as for banner taps.
                CategoryBannerViewHolder.this.callback.onClick(getItemViewType(), v.getTag());
            }
        };
    }


    public void bindCategory(CategoryComposeBean composeBean) {
        this.composeBean = composeBean;
        // Both rows are emptied on every bind, even when the item ends up hidden, so rebinding a
        // recycled holder never appends duplicate tabs.
        firstLine.removeAllViews();
        secondLine.removeAllViews();
        SubCategoryBean subCategory = composeBean.getSubCategory();
        // getSubBeans3 must not return null here. An empty list hides the item but leaves the
        // banner's earlier loader and sources in place.
        if (subCategory.getSubBeans3().size() == 0) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            banner.setGetPictureInterface(new CustomBanner.OnFetchPictureInterface() {
                @Override
                public void onNeedGetPicture(Context context, int position, Object data, ImageView view) {
                    loadPicture(context, position, (TopicBean) data, view);
                }

                public void loadPicture(Context context, int position, TopicBean topic, ImageView view) {
                    // The alternate image URL wins, and the plain URL is used only when it is null
                    // or empty.
                    String url = topic.getImgUrlT();
                    if (TextUtils.isEmpty(url)) {
                        url = topic.getImgUrl();
                    }
                    callback.loadImage(url, R.drawable.img_placeholder_category_banner, view);
                }

            });
            // The banner's pictures come from the banner bean's sub topics, not from the category
            // list that feeds the tabs.
            banner.setPictureSources(composeBean.getBanner().getSubTopics());
            banner.setAutoTurning(true);

            // Once the category grid is laid out, lift the banner indicator above it
            categoryContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes it run for one layout pass only. Each bind
                    // adds a fresh listener, so the margin is worked out again for the new
                    // content.
                    CompatUtils.removeOnGlobalLayoutListener(categoryContainer, this);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) categoryContainer.getLayoutParams();
                    // For example, with a 12 px container bottom margin, a 200 px grid height and
                    // 10 dp equal to 20 px, the banner gets a bottom margin of 232 px. The cast
                    // assumes the container sits in a FrameLayout.
                    banner.setBottomMargin(layoutParams.bottomMargin + categoryContainer.getHeight() + MeasureUtils.dpToPx(10.0F));
                }
            });
            List<TopicBean> categoryTopics = subCategory.getSubBeans3();
            int n = categoryTopics.size();
            // count runs from 1 beside i and caps the tabs at eight. For example, six categories
            // put tabs 1 to 4 on the first row and 5 to 6 on the second, and any items after the
            // eighth are dropped.
            for (int i = 0, count = 1; i < n && count <= 8; i++, count++) {
                TopicBean topicBean = categoryTopics.get(i);
                View tabView = createTabView(topicBean);
                if (count > 4) {
                    secondLine.addView(tabView);
                } else {
                    firstLine.addView(tabView);
                }
            }
        }
    }

    private View createTabView(TopicBean topicBean) {
        // firstLine is passed to the inflate call even for tabs that end up in secondLine.
        View view = ViewUtils.inflate(firstLine, R.layout.view_home_tab);
        ImageView icon = (ImageView) view.findViewById(R.id.view_home_tab_icon);
        TextView title = (TextView) view.findViewById(R.id.view_home_tab_txt);
        title.setText(topicBean.getTitle());
        // The value is opaque black in ARGB, so it ignores any color set in the tab layout.
        title.setTextColor(0xff000000);
        callback.loadImage(topicBean.getImgUrl(), R.drawable.img_placeholder_circle, icon);
        // The shared click listener reads this tag to find the tapped topic.
        view.setTag(topicBean);
        view.setOnClickListener(clickListener);
        return view;
    }
}
