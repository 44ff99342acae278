/*
 * Fills one list row of item_xiao_wei from a XiaoWeiBean: the title, a row of images split across
 * SplitSquareLinearLayout, the formatted update time, the author name and the avatar. initViews
 * caches the child views and wires the row click, which reports the item view type and the bound
 * bean to the callback the adapter sets. refreshViews rebuilds the image children on every bind,
 * because recycled holders still hold the previous row's images.
 */
package com.lanravo.apps.android.base.ui.main.pagers.xiaowei;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseViewHolder;
import com.lanravo.apps.android.base.dataset.other.XiaoWeiBean;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.util.DateUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;

import java.util.List;

public class XiaoWeiViewHolder extends BaseViewHolder<XiaoWeiBean> {
    private SplitSquareLinearLayout contentContainer;
    private TextView titleView;
    private TextView timeView;
    private TextView authorNameView;
    private ImageView authorImage;

    /**
     * 3 dp is converted to pixels once per holder and used as the spacing between images.
     */
    private int gap = MeasureUtils.dpToPx(3.0F); // 图片间隔


    public XiaoWeiViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_xiao_wei);
    }

    @Override
    protected void initViews() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is whatever bean is bound when the tap happens, so a recycled holder
                // reports its current item.
                callback.onClick(getItemViewType(), data);
            }
        });

        titleView = (TextView) findView(R.id.titleTxt);
        contentContainer = (SplitSquareLinearLayout) findView(R.id.contentContainer);
        timeView = (TextView) findView(R.id.timeTxt);
        authorNameView = (TextView) findView(R.id.authorNameTxt);
        authorImage = (ImageView) findView(R.id.authorImg);

        contentContainer.setGap(gap);
    }

    @Override
    protected void refreshViews() {
        XiaoWeiBean data = this.data;

        titleView.setText(data.getTitle());

        // Old image views are removed first, or a recycled row would add new images after the
        // previous row's.
        contentContainer.removeAllViews();
        List<String> images = data.getImages();
        if (images != null && images.size() > 0) {
            contentContainer.setVisibility(View.VISIBLE);
            // There is one slot per image at ratio 1f. For example, 3 images give 3 equal slots
            // separated by the gap.
            contentContainer.setSplitCount(images.size());
            contentContainer.setRatio(1f);

            for (String img : images) {
                RatioImageView imageView = new RatioImageView(contentContainer.getContext());
                imageView.setTag(R.id.dataId, img);
                loadImage(img, Integer.valueOf(R.drawable.img_placeholder_square), imageView);
                contentContainer.addView(imageView);
            }
        } else {
            // Hiding the container with GONE means rows without images take up no space for it.
            contentContainer.setVisibility(View.GONE);
        }

        timeView.setText(DateUtils.formatTime(data.getUpdateTime()));

        authorNameView.setText(data.getAuthorNick());
        // The avatar falls back to the default user icon as its placeholder.
        loadImage(data.getAuthorAvatar(), Integer.valueOf(R.drawable.icon_user_default), authorImage);
    }

}
