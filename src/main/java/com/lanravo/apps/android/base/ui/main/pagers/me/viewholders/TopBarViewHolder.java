package com.lanravo.apps.android.base.ui.main.pagers.me.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds in the constructor, so the views are ready as soon as the holder exists. The other holders
 * here use bindView instead.
 */
public class TopBarViewHolder {
    @Bind(R.id.pager_me_topBarContainer)
    FrameLayout container;
    @Bind(R.id.pager_me_topBar_info_headPic)
    CircleImageView headPic;
    @Bind(R.id.pager_me_topBar_info_nickName)
    TextView nickName;
    @Bind(R.id.pager_me_topBar_infoContainer)
    LinearLayout infoContainer;
    @Bind(R.id.pager_me_topBar_goldMall)
    LinearLayout goldMall;

    private View rootView;

    public TopBarViewHolder(View view) {
        this.rootView = view;
        ButterKnife.bind(this, view);
    }

    public void setPartner(boolean useImageTitle) {
        if (useImageTitle) {
            // The image background is used only when useImageTitle is true; otherwise the pink-red
            // gradient is used.
            container.setBackgroundResource(R.drawable.img_me_title);
        } else {
            container.setBackgroundResource(R.drawable.bg_gradient_pink_red);
        }
    }

    public void setNickname(String name) {
        nickName.setText(name);
    }

    public void setAvatar(String url) {
        // A null or empty URL sets the default icon directly. Otherwise the same icon shows while
        // loading and again if the load fails.
        if (!TextUtils.isEmpty(url)) {
            PicassoUtils.into(
                    PicassoUtils.load(url)
                            .error(R.drawable.icon_user_default).placeholder(R.drawable.icon_user_default),
                    headPic);
        } else {
            headPic.setImageResource(R.drawable.icon_user_default);
        }
    }

    public void setInfoClickListener(View.OnClickListener listener) {
        infoContainer.setOnClickListener(listener);
    }

    public void setMallClickListener(View.OnClickListener listener) {
        goldMall.setOnClickListener(listener);
    }
}
