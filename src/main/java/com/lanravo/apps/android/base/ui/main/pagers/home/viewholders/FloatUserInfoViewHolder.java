/*
 * Recycler view holder for a floating user info bar with a flowing tips text and a back button.
 * The constructor sends both tap targets to the shared callback with the holder's view type and a
 * boolean that tells them apart. bindUserInfo starts the tips flowing over the bean's items, or
 * stops them when there are none.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.FloatUserInfoBean;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.AutoFlowText;

public class FloatUserInfoViewHolder extends BaseGoodsViewHolder {
    @Bind(R.id.view_float_userInfo_tips)
    AutoFlowText tips;
    @Bind(R.id.view_float_userInfo_backBtn)
    ImageView backBtn;
    private FloatUserInfoBean userInfo;

    public FloatUserInfoViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_float_userinfo), callback);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button reports false, while a tap elsewhere on the item reports true,
                // so the callback tells the two targets apart by this flag.
                callback.onClick(getItemViewType(), false);
            }
        });
        // The item-wide listener covers the rest of the bar, and a tap on the back button reaches
        // only the button's own listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), true);
            }
        });
    }

    public void bindUserInfo(FloatUserInfoBean userInfo) {
        this.userInfo = userInfo;
        // Only a null item list stops the flow. A non-null list, even an empty one, is handed to
        // the tips view and starts flowing.
        if (userInfo.getItems() != null) {
            tips.setResArray(userInfo.getItems());
            tips.startFlow();
        } else {
            tips.stopFlow();
        }
    }

}
