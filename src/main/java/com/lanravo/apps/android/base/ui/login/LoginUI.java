/*
 * Login screen: it lays out a back-arrow action bar over the login content and wires the back
 * arrow, skip link, login button and protocol link, handing the login itself to a LoginPresenter
 * built in newPresenter. The presenter drives the screen back through the ILoginContract.View
 * methods here: setting the login picture, opening the invite-code screen, and finishLogin. The
 * invite-code screen reports back through onActivityResult under request code 2000, and on
 * RESULT_OK that tells the presenter the login succeeded.
 */
package com.lanravo.apps.android.base.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.environment.module.upload.UploadModule;
import com.lanravo.apps.android.base.ui.invitecode.InviteCodeUI;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;
import com.lanravo.apps.android.services.PushService;

public class LoginUI extends BaseUI implements ILoginContract.View {

    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.ui_login_img)
    RatioImageView loginPic;
    @Bind(R.id.ui_login_btn)
    FrameLayout loginBtn;
    @Bind(R.id.ui_login_protocol)
    TextView protocol;
    @Bind(R.id.ui_login_skip)
    View skip;
    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return newPresenter(savedInstanceState);
    }

    /**
     * Protected so a subclass can supply another LoginPresenter; every cast of presenter to
     * LoginPresenter in this class depends on the returned object being one.
     */
    protected LoginPresenter newPresenter(Bundle savedInstanceState) {
        return new LoginPresenter(this, new LoginMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator
            .setActionBarLayout(R.layout.actionbar_title_back)
            .setContentLayout(R.layout.ui_login);
    }

    @Override
    protected void initContent(Bundle savedInstance) {
        actionbarTitle.setText("用户登录");

        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginPresenter) presenter).onLoginClicked();
            }
        });
        // Skip closes the screen directly, like the back arrow, without telling the presenter.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The protocol page URL is baseUrl plus a fixed path, sent to WebActivity in the
                // bundle under the key "jifen".
                bundle.putString("jifen", Constant.baseUrl + "/assets/web/game/user/userProtocol.html");
                openActivity(WebActivity.class, bundle);
            }
        });
    }

    @Override
    public void showDefaultLoginPic() {
        // Resets the picture to the bundled login image.
        loginPic.setImageResource(R.drawable.img_login);
    }

    @Override
    public void showLoginPic(String url) {
        // Both placeholder and error use img_login, so while the image loads and after a failed
        // load the picture matches showDefaultLoginPic.
        PicassoUtils.display(PicassoUtils.load(url)
            .placeholder(R.drawable.img_login)
            .error(R.drawable.img_login), loginPic);
    }

    @Override
    public void finishLogin(TopicBean topic, ProductBean product, MobileCountBody mobileCount) {
        closeService(PushService.class);
        launchService(PushService.class);

        UploadModule.getInstance().start();

        // A topic wins over a product: with both non-null only the topic opens, and with both null
        // nothing opens and the screen just finishes.
        if (topic != null) {
            OpenMethodUtils.openTopic(this, topic, mobileCount);
        } else if (product != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("reload", true);
            OpenMethodUtils.openProduct(this, product, mobileCount, bundle, true);
        }

        // finish runs on every branch, so the login screen closes after any outcome of
        // finishLogin.
        finish();
    }

    @Override
    public void openInviteCode() {
        // Request code 2000 is the one onActivityResult checks.
        openActivityForResult(InviteCodeUI.class, 2000);
    }

    @Override
    public void onBackPressed() {
        // While a login is in progress, back cancels it through resetLogin and keeps the screen
        // open; otherwise back closes the screen.
        if (((LoginPresenter) presenter).isLoginInProgress()) {
            ((LoginPresenter) presenter).resetLogin();
        } else {
            finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000: {
                // Any other result, such as RESULT_CANCELED when the user backs out of
                // InviteCodeUI, leaves the presenter untold and the login screen open.
                if (resultCode == RESULT_OK) {
                    ((LoginPresenter) presenter).onLoginSucceeded();
                }
                break;
            }
        }
    }
}
