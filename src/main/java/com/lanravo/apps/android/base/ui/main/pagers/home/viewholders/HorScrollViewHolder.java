/*
 * Shows a home-page block with a header image above a horizontally scrolling list of topic cards
 * and a scroll indicator. The constructor sets up the list once: a 10dp gap before every card but
 * the first, a horizontal linear layout, the inner Adapter, and a scroll listener that turns the
 * list's scroll position into a 0-to-1 fraction for horIndicatorView. bindData stores the
 * HorScrollBean, loads its header image and hands its sub-topics to the adapter. The adapter
 * creates cards of equal width and binds each one through the inner ViewHolder. A card click
 * reports the outer holder's view type and that card's topic to the shared callback.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.HorScrollBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.HorIndicatorView;
import com.lanravo.apps.android.base.widgets.RatioImageView;

import java.util.List;

/**
 * 首页 - 横滚专题
 */
public class HorScrollViewHolder extends BaseGoodsViewHolder {

    @Bind(R.id.view_home_hor_scroll_headPic)
    RatioImageView headPic;

    @Bind(R.id.view_home_hor_scroll_horList)
    RecyclerView horList;

    @Bind(R.id.view_home_hor_scroll_horListIndicator)
    HorIndicatorView horIndicatorView;

    private Adapter adapter;
    private HorScrollBean scrollBean;

    public HorScrollViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_hor_scroll), callback);

        // The 10dp gap is computed again in onScrolled and createItemViewHolder, and all three
        // values must agree or the indicator math drifts from the real layout.
        final int offset = MeasureUtils.dpToPx(10f);
        adapter = new Adapter();
        horList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Only adapter position 0 gets no left gap, so n cards have n-1 gaps, which
                // matches the (itemCount - 1) * offset term in onScrolled.
                if (position != 0) {
                    outRect.left += offset;
                }
            }
        });
        horList.setLayoutManager(new LinearLayoutManager(HorScrollViewHolder.this.callback.getContext(), LinearLayoutManager.HORIZONTAL, false));
        horList.setAdapter(adapter);
        horList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int childCount = recyclerView.getChildCount();
                // With no laid-out children there is no card width to measure, so the indicator is
                // left unchanged.
                if (childCount == 0) {
                    return;
                }

                final int offset = MeasureUtils.dpToPx(10f);
                View lastChild = recyclerView.getChildAt(childCount - 1);
                int lastPosition = recyclerView.getChildAdapterPosition(lastChild);
                int itemCount = recyclerView.getAdapter().getItemCount();
                // These sums assume every card has the last child's width, which holds because
                // createItemViewHolder gives every card the same width. absWidth is the full
                // content width. offsetOfLastChild is the content-space right edge of the last
                // visible card. Subtracting how far that card sticks out past the list's right
                // edge gives the content-space x of the visible right edge.
                int absWidth = itemCount * lastChild.getWidth() + (itemCount - 1) * offset;
                int offsetOfLastChild = lastPosition * offset + (lastPosition + 1) * lastChild.getWidth();
                int lastChildLeft = offsetOfLastChild - (lastChild.getRight() - recyclerView.getRight());
                int showingArea = recyclerView.getWidth();
                // Content that fits on screen cannot scroll, and returning here also keeps the
                // division below from using a zero or negative span.
                if (absWidth <= showingArea) {
                    horIndicatorView.setScrollPercent(0f);
                    return;
                }
                // The fraction is the scrolled distance over the maximum scroll. Take 5 cards
                // 100px wide, a 10px gap, and a 300px list starting at its parent's left edge, so
                // absWidth = 540. Unscrolled, the last visible card is position 2 with right 320,
                // giving 320 - (320 - 300) = 300 and 0/240 = 0. Fully scrolled, position 4 gives
                // 540, and (540 - 300)/240 = 1.
                float showAreaPercent = (lastChildLeft - showingArea) * 1.0f / (absWidth - showingArea);

                horIndicatorView.setScrollPercent(showAreaPercent);
            }
        });
    }

    /**
     * The adapter keeps the sub-topic list it is given and rebinds all cards through
     * notifyDataSetChanged.
     */
    public void bindData(HorScrollBean horScrollBean) {
        this.scrollBean = horScrollBean;

        // A null placeholder means nothing is shown in the header until the image arrives.
        callback.loadImage(scrollBean.getImgUrl(), null, headPic);
        adapter.setTopics(scrollBean.getSubTopics());
    }

    private class Adapter extends RecyclerView.Adapter {

        /**
         * Stays null until setTopics is called, and getItemCount counts null as zero cards.
         */
        private List<TopicBean> topics = null;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public void setTopics(List<TopicBean> topics) {
            this.topics = topics;

            notifyDataSetChanged();
        }

        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = ViewUtils.inflate(parent, R.layout.view_home_hor_scroll_item);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // A freshly inflated view may carry no layout params, so a default is created before
            // the width is set.
            if (params == null) {
                params = new RecyclerView.LayoutParams(0, RecyclerView.LayoutParams.MATCH_PARENT);
            }

            final int offset = MeasureUtils.dpToPx(10f);
            // Two cards and one gap fill the screen. On a 1080px screen with a 30px gap, each card
            // is 525px, and 525 + 30 + 525 = 1080.
            params.width = (MeasureUtils.getScreenWidth() - offset) / 2;
            params.height = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(params);

            return new ViewHolder(itemView);
        }

        public void bindItemViewHolder(ViewHolder holder, int position) {
            TopicBean topic = topics.get(position);
            holder.bindTopic(topic);
        }

        @Override
        public int getItemCount() {
            return topics == null ? 0 : topics.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.view_home_hor_scroll_item_title)
        TextView itemTitle;

        @Bind(R.id.view_home_hor_scroll_item_desc)
        TextView itemDesc;

        @Bind(R.id.view_home_hor_scroll_item_img)
        ImageView img;

        /**
         * Set only by bindTopic. The click listener reads it at click time, so a click before any
         * bind passes null.
         */
        private TopicBean topic;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);

            // item click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClick(HorScrollViewHolder.this.getItemViewType(), topic);
                }
            });
        }

        private void bindTopic(TopicBean topic) {
            // Rebinding the same TopicBean instance is skipped, so its image is not reloaded. The
            // test is by reference, so an equal but new object still rebinds.
            if (ViewHolder.this.topic != topic) {
                ViewHolder.this.topic = topic;
                itemTitle.setText(topic.getTitle());
                itemDesc.setText(topic.getDesc());
                callback.loadImage(ViewHolder.this.topic.getImgUrl(), R.drawable.img_placeholder_square, img);
            }
        }
    }
}
