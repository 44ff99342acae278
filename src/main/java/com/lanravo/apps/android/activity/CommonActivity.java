package com.lanravo.apps.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.ModifyNicknameRequest;
import com.lanravo.apps.android.base.utils.PicassoUtils;

/**
 * The settings screen's plain pages, chosen by the extra "shezhi": 13 is the profile of the user
 * the app holds (head picture, ID, phone and the nickname, which can be changed there), 5 is the
 * about page (app name and version). Any other value has nothing to show, so the screen closes.
 */
public class CommonActivity extends Activity {

    public static final int PAGE_ABOUT = 5;
    public static final int PAGE_PROFILE = 13;

    private StateRecord stateRecord;
    private EditText nicknameInput;
    private String pendingNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int page = getIntent().getIntExtra("shezhi", 0);
        if (page == PAGE_PROFILE) {
            setContentView(R.layout.activity_common_profile);
            initProfile();
        } else if (page == PAGE_ABOUT) {
            setContentView(R.layout.activity_common_about);
            initAbout();
        } else {
            finish();
            return;
        }
        findViewById(R.id.common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAbout() {
        ((TextView) findViewById(R.id.common_title)).setText("关于我们");
        ((TextView) findViewById(R.id.common_about_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.common_about_version)).setText("版本 " + Constant.versionName);
    }

    private void initProfile() {
        ((TextView) findViewById(R.id.common_title)).setText("个人资料");
        UserEntity user = UserModule.getCurrentUser();

        ImageView headPic = (ImageView) findViewById(R.id.common_profile_headPic);
        if (TextUtils.isEmpty(user.getAvatar())) {
            headPic.setImageResource(R.drawable.icon_user_default);
        } else {
            PicassoUtils.into(PicassoUtils.load(user.getAvatar())
                    .placeholder(R.drawable.icon_user_default)
                    .error(R.drawable.icon_user_default), headPic);
        }
        ((TextView) findViewById(R.id.common_profile_id)).setText(user.getUid());
        ((TextView) findViewById(R.id.common_profile_phone)).setText(
                TextUtils.isEmpty(user.getMobile()) ? "未绑定" : user.getMobile());

        nicknameInput = (EditText) findViewById(R.id.common_profile_nickname);
        nicknameInput.setText(user.getNickname());

        stateRecord = StateRecord.a(CommonActivity.class);
        ObserverBuilder builder = new ObserverBuilder();
        builder.a("s_0");
        builder.a(false);
        builder.b(2);
        builder.a(0);
        builder.a(new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                onModifyNickname((Boolean) args[0], (JSONObject) args[1], (String) args[2]);
            }
        });
        stateRecord.a(builder);

        findViewById(R.id.common_profile_saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickname();
            }
        });
    }

    private void saveNickname() {
        String nickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        pendingNickname = nickname;
        ModifyNicknameRequest request = new ModifyNicknameRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_0");
        request.unionId = UserModule.getCurrentUser().getUnionId();
        request.nickname = nickname;
        HttpModule.newCall(request);
    }

    private void onModifyNickname(boolean success, JSONObject result, String message) {
        if (success) {
            UserModule.getInstance().setNickName(pendingNickname);
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (stateRecord != null) {
            stateRecord.a();
        }
        super.onDestroy();
    }
}
