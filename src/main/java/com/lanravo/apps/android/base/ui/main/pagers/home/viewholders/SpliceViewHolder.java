/*
 * Lays out a horizontal row of topic images that together span the screen width. bindFrame reuses
 * the ImageViews already in the row, inflates more if needed and drops extras. It then sizes each
 * image in proportion to its source width and gives the row the tallest image's scaled height.
 * Each image is tagged with its topic, and a shared listener reports clicks on it through the
 * callback.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.SpliceFrameBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public class SpliceViewHolder extends BaseGoodsViewHolder {

    LinearLayout spliceLayout;

    private View.OnClickListener topicClickListener;

    private SpliceFrameBean frameBean;

    public SpliceViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_splice), callback, false);
        // The inflated root itself is the LinearLayout that holds the images.
        spliceLayout = (LinearLayout) itemView;

        topicClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only views tagged with a TopicBean report a click; other tags are ignored.
                Object tag = v.getTag();
                if (tag instanceof TopicBean) {
                    SpliceViewHolder.this.callback.onClick(getItemViewType(), tag);
                }
            }
        };
    }

    public void bindFrame(SpliceFrameBean data) {
        frameBean = data;
        List<ImageView> itemViews = new LinkedList<>();

        // get all ImageView we have
        if (spliceLayout.getChildCount() > 0) {
            for (int i = 0; i < spliceLayout.getChildCount(); i++) {
                itemViews.add((ImageView) spliceLayout.getChildAt(i));
            }
        }
        spliceLayout.removeAllViews();

        // topicList must hold at least splitCount entries, since both loops index it up to
        // splitCount - 1.
        List<TopicBean> topicList = data.getSubBeans2();
        int splitCount = data.getSplitCount();

        float maxHeight = 0f;
        float totalWidth = 0f;

        float scaledImageWidth;

        for (int i = 0; i < splitCount; i++) {
            TopicBean topic = topicList.get(i);

            float imgHeight = topic.getImgHeight();
            float imgWidth = topic.getImgWidth();

            if (imgHeight > maxHeight) {
                maxHeight = imgHeight;
            }

            totalWidth += imgWidth;

            // Inflates a new image only when the reused ones run out.
            if (i >= itemViews.size()) {
                itemViews.add((ImageView) ViewUtils.inflate(spliceLayout, R.layout.view_home_splice_item));
            }
        }

        // Surplus reused views beyond splitCount are dropped and never added back.
        if (itemViews.size() > splitCount) {
            itemViews = itemViews.subList(0, splitCount);
        }

        float screenWidth = (float) MeasureUtils.getScreenWidth();

        // The tallest source height is scaled by the same factor as the widths. For images 300x200
        // and 300x400 on a 1080px screen, the total width is 600, so 400 / (600/1080) gives a row
        // height of 720.
        maxHeight = maxHeight / (totalWidth / screenWidth);

        ViewGroup.LayoutParams lp = spliceLayout.getLayoutParams();
        lp.width = -1;
        lp.height = (int) maxHeight;
        spliceLayout.setLayoutParams(lp);

        for (int i = 0; i < splitCount; i++) {
            TopicBean topic = topicList.get(i);

            ImageView imageView = itemViews.get(i);

            scaledImageWidth = topic.getImgWidth();
            // Each width becomes its share of the screen: 300 / 600 * 1080 = 540 for both images
            // in the example above.
            scaledImageWidth = scaledImageWidth / totalWidth * screenWidth;

            // Rounding up avoids a gap from truncated pixels, and FIT_XY stretches each image to
            // the box, so aspect ratios can differ from the source.
            imageView.getLayoutParams().width = (int) Math.ceil(scaledImageWidth);
            imageView.getLayoutParams().height = (int) Math.ceil(maxHeight);

            imageView.setOnClickListener(topicClickListener);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setTag(topic);

            spliceLayout.addView(imageView);

            callback.loadImage(topic.getImgUrl(), R.drawable.img_placeholder_home_banner, imageView);
        }
    }
}
