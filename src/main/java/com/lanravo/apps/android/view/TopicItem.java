/*
 * Builds one card of a two-column topic grid from a ShouYe.DBean. The card is a rounded light-grey
 * column with a single-line title over a row that splits its width between a description and an
 * image. A parameter layout from ViewUtil is laid over the whole card as a second FrameLayout
 * child. The card width and right margin are set even when the bean is null, so an empty slot
 * still takes its place in the row.
 */
package com.lanravo.apps.android.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.apps.android.AppMain;
import com.lanravo.apps.android.db.ShouYe;
import com.lanravo.apps.android.util.PicassoUtil;
import com.lanravo.apps.android.util.ViewUtil;

public class TopicItem extends FrameLayout {

    private Activity activity;
    private AppMain appMain;

    public TopicItem(Activity activity, ShouYe.DBean dBean) {
        super(activity);
        this.activity = activity;

        appMain = AppMain.getInstance(this.activity);
        // Half the screen width after spacing, less one margin; with a 1080px screen, spacing 30
        // and margin 30 this is 1050 / 2 - 30 = 495.
        int width = (((appMain.screen.width - appMain.spacing) / 2) - appMain.margin);

        LinearLayout.LayoutParams contentItem = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentItem.setMargins(0, 0, appMain.dpToPx(8), 0);
        this.setLayoutParams(contentItem);

        if (dBean != null) {
            LinearLayout layout = new LinearLayout(this.activity);
            layout.setBackgroundDrawable(ViewUtil.createRoundDrawable(appMain.smallMargin, Color.parseColor("#f5f5f5")));
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView tvTitle = new TextView(this.activity);
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLp.setMargins(appMain.margin, appMain.margin, 0, 0);
            tvTitle.setLayoutParams(titleLp);
            tvTitle.setTextSize(16);
            tvTitle.setTextColor(Color.parseColor("#434343"));
            tvTitle.setGravity(Gravity.LEFT);
            tvTitle.setSingleLine();
            // Appending "" turns any value into a String; a null title shows as the text null.
            tvTitle.setText(dBean.getTitle() + "");
            layout.addView(tvTitle);

            LinearLayout layoutDesc = new LinearLayout(this.activity);
            layoutDesc.setOrientation(LinearLayout.HORIZONTAL);
            final TextView tvDesc = new TextView(this.activity);
            tvDesc.setSingleLine();
            tvDesc.setGravity(Gravity.LEFT);

            tvDesc.setTextColor(Color.parseColor("#777777"));
            tvDesc.setTextSize(12);

            // Width 0 with weight 1 for both the description and the image splits the row evenly
            // between them.
            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            tvDesc.setPadding(appMain.margin, 0, 0, 0);
            tvDesc.setLayoutParams(descParams);
            tvDesc.setText(dBean.getDesc() + "");
            layoutDesc.addView(tvDesc);

            ImageView image = loadImageUrl(dBean.getImgUrl());
            // The image height is half the card width, which is 247 for the 495 example.
            image.setLayoutParams(new LinearLayout.LayoutParams(0, width / 2, 1));
            layoutDesc.addView(image);

            layout.addView(layoutDesc);

            // It is built with block type 0 and added after the card body, so it draws on top of
            // it.
            LinearLayout belowShopContainer = ViewUtil.createParamLayout(this.activity, dBean, 0);

            this.addView(layout);
            this.addView(belowShopContainer);
        }
    }

    /**
     * A null URL yields an empty ImageView; a URL not starting with http is treated as a path and
     * prefixed with AppMain.imageBaseUrl before loading.
     */
    private ImageView loadImageUrl(String imgUrl) {
        ImageView view = new ImageView(activity);
        if (imgUrl == null) {
            return view;
        }
        imgUrl = imgUrl.startsWith("http") ? imgUrl : AppMain.imageBaseUrl + imgUrl;
        PicassoUtil.loadImage(activity, imgUrl, view);
        return view;
    }
}
