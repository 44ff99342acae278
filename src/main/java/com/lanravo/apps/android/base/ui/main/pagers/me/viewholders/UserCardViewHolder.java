package com.lanravo.apps.android.base.ui.main.pagers.me.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;

/**
 * The user card at the top of the me page: balance and withdraw button, income and message
 * entries, invite code, and either the banner (normal card) or the partner lines (partner card).
 * Call bindView before any setter; the setters of views a card lacks do nothing.
 */
public class UserCardViewHolder {

    private View rootView;
    private TextView balance;
    private View cashContainer;
    private TextView cashText;
    private TextView minCash;
    private View balanceHelpBtn;
    private View balanceDetailBtn;
    private View incomeContainer;
    private View messageContainer;
    private View messageDot;
    private View serviceBtn;
    private View inviteContainer;
    private TextView inviteCode;
    private View copyBtn;
    private TextView userTag;
    private ImageView bannerImage;
    private TextView partnerInfo;
    private TextView partnerTip;

    /**
     * partner tells which card the view is: the partner card has the partner lines, the normal
     * card the banner.
     */
    public void bindView(View view, boolean partner) {
        rootView = view;
        balance = (TextView) view.findViewById(R.id.pager_me_userCard_balance);
        cashContainer = view.findViewById(R.id.pager_me_userCard_cashContainer);
        cashText = (TextView) view.findViewById(R.id.pager_me_userCard_cashText);
        minCash = (TextView) view.findViewById(R.id.pager_me_userCard_minCash);
        balanceHelpBtn = view.findViewById(R.id.pager_me_userCard_balanceHelpBtn);
        balanceDetailBtn = view.findViewById(R.id.pager_me_userCard_balanceDetailBtn);
        incomeContainer = view.findViewById(R.id.pager_me_userCard_incomeContainer);
        messageContainer = view.findViewById(R.id.pager_me_userCard_messageContainer);
        messageDot = view.findViewById(R.id.pager_me_userCard_messageDot);
        serviceBtn = view.findViewById(R.id.pager_me_userCard_serviceBtn);
        inviteContainer = view.findViewById(R.id.pager_me_userCard_inviteContainer);
        inviteCode = (TextView) view.findViewById(R.id.pager_me_userCard_inviteCode);
        copyBtn = view.findViewById(R.id.pager_me_userCard_copyBtn);
        userTag = (TextView) view.findViewById(R.id.pager_me_userCard_userTag);
        if (partner) {
            bannerImage = null;
            partnerInfo = (TextView) view.findViewById(R.id.pager_me_userCard_partnerInfo);
            partnerTip = (TextView) view.findViewById(R.id.pager_me_userCard_partnerTip);
        } else {
            bannerImage = (ImageView) view.findViewById(R.id.pager_me_userCard_bg);
            partnerInfo = null;
            partnerTip = null;
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Logged out, the invite code and the user tag are hidden.
     */
    public void setLoginState(boolean loggedIn) {
        inviteContainer.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        userTag.setVisibility(loggedIn && !TextUtils.isEmpty(userTag.getText()) ? View.VISIBLE : View.GONE);
    }

    public void setInviteCode(String code) {
        inviteCode.setText(code);
    }

    public void setUserTag(String tag) {
        userTag.setText(tag);
        userTag.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
    }

    public void setPartnerInfo(String info) {
        if (partnerInfo != null) {
            partnerInfo.setText(info);
        }
    }

    public void setPartnerTip(String tip) {
        if (partnerTip != null) {
            partnerTip.setText(tip);
        }
    }

    /**
     * A null or empty url hides the banner.
     */
    public void setBannerImage(String url) {
        if (bannerImage == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            PicassoUtils.cancel(bannerImage);
            bannerImage.setImageDrawable(null);
            bannerImage.setVisibility(View.GONE);
        } else {
            bannerImage.setVisibility(View.VISIBLE);
            PicassoUtils.display(PicassoUtils.load(url)
                            .placeholder(R.drawable.img_placeholder_long_normal)
                            .error(R.drawable.img_placeholder_long_normal),
                    bannerImage);
        }
    }

    public void setBalance(Float value) {
        updateBalance(value == null ? 0f : value);
    }

    public void updateBalance(float value) {
        balance.setText(StringUtils.formatPrice(value));
    }

    public void setCashText(String text) {
        cashText.setText(text);
    }

    /**
     * The least amount that can be withdrawn; 0 hides the line.
     */
    public void setMinCash(double amount) {
        if (amount > 0) {
            minCash.setVisibility(View.VISIBLE);
            minCash.setText("满" + StringUtils.formatNumber(amount) + "元可提现");
        } else {
            minCash.setVisibility(View.GONE);
        }
    }

    public void setMessageDot(boolean show) {
        messageDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setBannerClickListener(View.OnClickListener listener) {
        if (bannerImage != null) {
            bannerImage.setOnClickListener(listener);
        }
    }

    public void setCopyClickListener(View.OnClickListener listener) {
        copyBtn.setOnClickListener(listener);
    }

    public void setIncomeClickListener(View.OnClickListener listener) {
        incomeContainer.setOnClickListener(listener);
    }

    public void setCashClickListener(View.OnClickListener listener) {
        cashContainer.setOnClickListener(listener);
    }

    public void setBalanceHelpClickListener(View.OnClickListener listener) {
        balanceHelpBtn.setOnClickListener(listener);
    }

    public void setBalanceDetailClickListener(View.OnClickListener listener) {
        balanceDetailBtn.setOnClickListener(listener);
    }

    public void setMessageClickListener(View.OnClickListener listener) {
        messageContainer.setOnClickListener(listener);
    }

    public void setServiceClickListener(View.OnClickListener listener) {
        serviceBtn.setOnClickListener(listener);
    }
}
