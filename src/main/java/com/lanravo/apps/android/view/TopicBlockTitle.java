/*
 * Builds the title banner shown above a topic block from one ShouYe.DBean entry. The constructor
 * chooses a banner height and image from the block type and loads the image through PicassoUtil
 * into a full-size ImageView. It then stacks any parameter overlay on top, since later children of
 * a FrameLayout draw above earlier ones. Block types 4 and 8 use the brand image and a taller
 * ratio, type 8 adds a right-hand icon, and type 11 makes the image post an event when tapped.
 * Without an http URL the banner shrinks to half the app item height, and with a null bean no
 * layout params are set.
 */
package com.lanravo.apps.android.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanravo.apps.android.AppMain;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.db.ShouYe;
import com.lanravo.apps.android.util.EbUtils;
import com.lanravo.apps.android.util.EventMsg;
import com.lanravo.apps.android.util.PicassoUtil;
import com.lanravo.apps.android.util.ViewUtil;

public class TopicBlockTitle extends FrameLayout {

    private Activity activity;

    public TopicBlockTitle(Activity activity, ShouYe.DBean dBean, int blockType) {
        super(activity);

        this.activity = activity;

        AppMain appMain = AppMain.getInstance(this.activity);
        // The default height keeps a 664:86 ratio on the screen width less 20dp of side margin; on
        // a 1080px screen where dpToPx(20) gives 60, the height is 1020 * 86 / 664 = 132.
        int height = (appMain.screen.width - appMain.dpToPx(20)) * 86 / 664;
        // Types 8 and 4 instead use a 720:216 ratio of the full width, so a 1080px screen gives
        // 324.
        height = (blockType == 8 || blockType == 4) ? (appMain.screen.width * 216 / 720) : height;
        if (dBean != null) {
            String imgUrl = dBean.getImgUrl();
            imgUrl = (blockType == 8 || blockType == 4) ? dBean.getBrandImgUrl():imgUrl;
            // Only a URL starting with http produces the banner; anything else falls to the
            // fixed-height branch below.
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
                LinearLayout.LayoutParams params = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                // Type 8 gets only a top margin, type 4 gets none, and every other type gets the
                // app margin on both sides.
                if(blockType == 8){
                    params.setMargins(0,appMain.margin,0,0);
                } else if(blockType!=4){
                    params.setMargins(appMain.margin, 0, appMain.margin, 0);
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageView imageView = loadImage(imgUrl, 6);
                    // For type 11 a tap posts EventMsg 200 through EbUtils; other types get an
                    // empty listener, which still makes the image clickable, so the image takes
                    // the tap.
                    if (blockType == 11) {
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EbUtils.post(new EventMsg(200));
                            }
                        });
                    } else {
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                    FrameLayout.LayoutParams imageparams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(imageparams);
                    addView(imageView);
                }
                // The parameter overlay is skipped for type 4 and when the bean has no param text;
                // it is added after the image so it draws over it.
                if (!TextUtils.isEmpty(dBean.getParam()) && blockType!=4) {
                    if(blockType==8){
                        RelativeLayout relativeLayout = new RelativeLayout(activity);
                        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                        ImageView iv = new ImageView(activity);
                        // The icon is a square of appMain.iconSize, centred vertically against the
                        // right edge with a small right margin.
                        RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(appMain.iconSize,appMain.iconSize);
                        LP.setMargins(0,0,appMain.smallMargin,0);
                        LP.addRule(RelativeLayout.CENTER_VERTICAL);
                        LP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        iv.setLayoutParams(LP);
                        iv.setImageResource(R.drawable.back_pin);
                        relativeLayout.addView(iv);
                        addView(relativeLayout);
                    }

                    LinearLayout paramTitle = ViewUtil.createParamLayout(activity, dBean, blockType);
                    addView(paramTitle);
                }
                // These are LinearLayout params, so the height and margins take effect when the
                // parent is a LinearLayout.
                this.setLayoutParams(params);
            } else {
                setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, appMain.itemHeight / 2));
            }
        }
    }

    private ImageView loadImage(String imgUrl, int tag) {
        ImageView view = new ImageView(activity);
        PicassoUtil.loadImage(activity, imgUrl, view);
        return view;
    }
}
