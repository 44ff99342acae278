package com.lanravo.apps.android.base.ui.main.pagers.me.viewholders;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.FriendAvatarData;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RoundImageView;

import java.util.List;
import java.util.Locale;

public class MyFriendViewHolder {
    @Bind(R.id.pager_me_myFriend_awardHelp)
    TextView awardHelp;
    @Bind(R.id.pager_me_myFriend_leaderPic)
    RoundImageView leaderPic;
    @Bind(R.id.pager_me_myFriend_grid)
    GridView grid;
    @Bind(R.id.pager_me_myFriend_friendNum)
    TextView friendNum;
    @Bind(R.id.pager_me_myFriend_gridBtn)
    View gridBtn;
    @Bind(R.id.pager_me_myFriend_invite)
    FrameLayout invite;

    @Nullable
    @Bind(R.id.pager_me_myFriend_becomePartnerBtn)
    TextView becomePartnerBtn;

    @Nullable
    @Bind(R.id.pager_me_myFriend_rankHelpBtn)
    ImageView rankHelpBtn;
    @Nullable
    @Bind(R.id.pager_me_myFriend_rankBtn)
    TextView rankBtn;
    @Nullable
    @Bind(R.id.pager_me_myFriend_rankOne)
    LinearLayout rankOne;
    @Nullable
    @Bind(R.id.pager_me_myFriend_rankTwo)
    LinearLayout rankTwo;
    @Nullable
    @Bind(R.id.pager_me_myFriend_rankThree)
    LinearLayout rankThree;
    @Nullable
    @Bind(R.id.pager_me_myFriend_rankFour)
    LinearLayout rankFour;
    @Nullable
    @Bind(R.id.pager_me_myFriend_rankFive)
    LinearLayout rankFive;
    @Nullable
    @Bind(R.id.pager_me_myFriend_rankMore)
    TextView rankMore;

    private View rootView;
    private View[] rankViews;

    public void bindView(View view) {
        this.rootView = view;
        ButterKnife.bind(this, view);

        // The grid itself takes focus ahead of its item views.
        grid.setDescendantFocusability(GridView.FOCUS_BEFORE_DESCENDANTS);
        // Array order fixes the rank positions: data index 0 goes to rankOne. Entries are null
        // when the layout lacks them, so setFriendIncome checks all five before using this array.
        rankViews = new View[] { rankOne, rankTwo, rankThree, rankFour, rankFive };
    }

    public void setAvatar(String url) {
        // A null or empty URL shows the app icon resource instead.
        if (!TextUtils.isEmpty(url)) {
            PicassoUtils.into(PicassoUtils.load(url).fit(), leaderPic);
        } else {
            PicassoUtils.into(PicassoUtils.loadResource(R.mipmap.m_icon), leaderPic);
        }
    }

    public void setFriendCount(int value) {
        // A fixed locale keeps the number format independent of the device locale. For example, 12
        // gives "12人".
        friendNum.setText(String.format(Locale.CHINA, "%d人", value));
    }

    public void setFriendList(List<FriendAvatarData> data) {
        // Each call installs a new adapter. That adapter reads the passed list directly rather
        // than holding its own snapshot.
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list yields an empty grid, so getItem and getView are never called for
                // it.
                return data != null ? data.size() : 0;
            }

            @Override
            public boolean isEnabled(int position) {
                // Every cell is disabled, so taps on avatars neither select a cell nor fire item
                // clicks.
                return false;
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused as they are, and only their image is rebound.
                if (convertView == null) convertView = ViewUtils.inflate(parent, R.layout.view_friend_grid_item);

                FriendAvatarData friend = data.get(position);

                ImageView imageView = (ImageView) convertView.findViewById(R.id.view_friend_grid_img);

                PicassoUtils.into(PicassoUtils.load(friend.avatarUrl).fit(), imageView);

                return convertView;
            }
        });
    }

    public void setPartnerProgress(int friendNum) {
        if (becomePartnerBtn != null) {
            // Five or more friends switches the label to the upgrade text; fewer keeps the invite
            // prompt.
            if (friendNum >= 5) {
                becomePartnerBtn.setText("升级为合伙人");
            } else {
                becomePartnerBtn.setText("邀请五名好友成为合伙人");
            }
        }
    }

    public void setFriendIncome(List<FriendAvatarData> data) {
        // If any of the five slots is missing, the whole rank update is skipped.
        if (rankOne == null || rankTwo == null || rankThree == null || rankFour == null || rankFive == null) {
            return;
        }

        if (data != null && data.size() != 0) {
            int dataSize = data.size();

            // At most five entries are shown, and any beyond five are ignored. With 3 entries,
            // slots four and five are hidden.
            for (int i = 0; i < 5; i++) {
                ViewGroup view = (ViewGroup) rankViews[i];

                if (i >= dataSize) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);

                    FriendAvatarData rank = data.get(i);

                    // Children are found by tag, so the rank item layout must tag them NickName,
                    // Income and HeadPic. A child without its tag is left unchanged.
                    TextView nickName = (TextView) view.findViewWithTag("NickName");
                    TextView income = (TextView) view.findViewWithTag("Income");
                    ImageView headPic = (ImageView) view.findViewWithTag("HeadPic");

                    if (nickName != null) nickName.setText(rank.nickname);
                    // Income shows positionX through formatIncome, with a leading plus sign.
                    if (income != null) income.setText(String.format(Locale.CHINA, "+%s", StringUtils.formatIncome(rank.positionX)));
                    if (headPic != null) PicassoUtils.into(PicassoUtils.load(rank.avatarUrl).fit(), headPic);
                }
            }
        } else {
            // No Data just hide views.
            rankOne.setVisibility(View.GONE);
            rankTwo.setVisibility(View.GONE);
            rankThree.setVisibility(View.GONE);
            rankFour.setVisibility(View.GONE);
            rankFive.setVisibility(View.GONE);
        }
    }

    public void setAwardHelpClickListener(View.OnClickListener listener) {
        awardHelp.setOnClickListener(listener);
    }

    public void setGridClickListener(View.OnClickListener listener) {
        gridBtn.setOnClickListener(listener);
    }

    public void setInviteClickListener(View.OnClickListener listener) {
        invite.setOnClickListener(listener);
    }

    public void setBecomePartnerClickListener(View.OnClickListener listener) {
        // This and the three setters below do nothing when the layout has no such view.
        if (becomePartnerBtn != null) becomePartnerBtn.setOnClickListener(listener);
    }

    public void setRankClickListener(View.OnClickListener listener) {
        if (rankBtn != null) rankBtn.setOnClickListener(listener);
    }

    public void setRankHelpClickListener(View.OnClickListener listener) {
        if (rankHelpBtn != null) rankHelpBtn.setOnClickListener(listener);
    }

    public void setRankMoreClickListener(View.OnClickListener listener) {
        if (rankMore != null) rankMore.setOnClickListener(listener);
    }

    public View getView() {
        return rootView;
    }
}
