package com.lanravo.apps.android.base.ui.service;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.environment.H5;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Customer service screen; it starts in loading and switches to data or error from the presenter's
 * callbacks.
 */
public class ServiceUI extends BaseUI implements IServiceContract.View{
    @Bind(R.id.helpContainer)
    View helpContainer;
    @Bind(R.id.ui_service_headPic)
    CircleImageView headPic;
    @Bind(R.id.ui_service_nickName)
    TextView nickName;
    @Bind(R.id.ui_service_topContainer)
    FrameLayout topContainer;
    @Bind(R.id.ui_service_wxNumber)
    TextView wxNumber;
    @Bind(R.id.ui_service_copyBtn)
    TextView copyBtn;
    @Bind(R.id.ui_service_saveBtn)
    TextView saveBtn;
    @Bind(R.id.ui_service_copyOfficialBtn)
    TextView copyOfficialBtn;
    @Bind(R.id.ui_service_refreshHandler)
    RefreshHandlerView refreshHandler;

    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return new ServicePresenter(this,new ServiceMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator actionBarUICreator) {
        actionBarUICreator.setActionBarLayout(R.layout.actionbar_title_back);
        actionBarUICreator.setContentLayout(R.layout.ui_service);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        actionbarTitle.setText("联系客服");
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the refresh area retries the request; the partner flag is not re-read.
        refreshHandler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshHandler.showLoading();
                ((ServicePresenter)presenter).loadService();
            }
        });
        // Stays loading until showServiceInfo hides it or showLoadError shows the error.
        refreshHandler.showLoading();
    }

    @Override
    public void showServiceInfo(final boolean isPartner,String pic, String nick, final String number) {
        refreshHandler.showContent();
        PicassoUtils.into(PicassoUtils.load(pic).fit().placeholder(R.drawable.icon_service).error(R.drawable.icon_service),headPic);
        // Listeners are set here, not in initContent, so the buttons do nothing before data loads;
        // a repeated load replaces them.
        helpContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jifen", H5.incomeRuleUrl);
                openActivity(WebActivity.class,bundle);
            }
        });
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clip != null) {
                        clip.setPrimaryClip(ClipData.newPlainText(null, number));
                    }
                } catch (Throwable e) {
                    // 复制失败时忽略
                }
                // The toast appears even when copying threw or no clipboard service was returned.
                showToast("已经复制到粘贴板");
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ServicePresenter)presenter).onSaveClicked();
            }
        });
        copyOfficialBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clip != null) {
                        clip.setPrimaryClip(ClipData.newPlainText(null, "示例商城"));
                    }
                } catch (Throwable e) {
                    // 复制失败时忽略
                }
                showToast("复制成功，请打开微信关注公众号");
                OpenMethodUtils.openWeChat(ServiceUI.this);
            }
        });
        wxNumber.setText("客服微信号 : "+number);
        if(isPartner){
            nickName.setText("专属客服-"+nick);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // The banner width is the screen width minus 30dp of margin; if dp2px(30) yields 90 px
            // on a 1080 px screen, width is 990.
            int width = displayMetrics.widthPixels - MeasureUtils.dp2px(30.0f);
            ViewGroup.LayoutParams layoutParams = topContainer.getLayoutParams();
            // Height is 47% of that width, for example 990 × 0.47 = 465.3, truncated to 465 px.
            layoutParams.height = (int) ((float) width * 0.47f);
            topContainer.setBackgroundResource(R.drawable.img_service_partner);
            topContainer.setLayoutParams(layoutParams);
            // Opaque white, so it shows against the partner banner background.
            nickName.setTextColor(0xffffffff);
            wxNumber.setBackgroundResource(R.drawable.bg_service_left_partner);
            copyBtn.setBackgroundResource(R.drawable.bg_service_right_partner);
            saveBtn.setBackgroundResource(R.drawable.bg_service_btn_partner);
        }else{
            // Non-partners get only the nickname; the banner, colour and button backgrounds keep
            // their layout defaults.
            nickName.setText(nick);
        }
    }

    @Override
    public void showLoadError() {
        refreshHandler.showError();
    }
}
