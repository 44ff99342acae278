/*
 * Test screen whose content layout holds one image. Tapping the image asks the application's
 * WeChat module to launch a mini program at a page path that carries a goods_id query.
 */
package com.lanravo.apps.android.base.ui.test;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.environment.CustomApplication;

public class TestUI extends BaseUI<IPresenter> {
    @Bind(R.id.img)
    ImageView img;

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setContentLayout(Integer.valueOf(R.layout.view_test_test));
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is the mini program identifier, and the second is the page
                // path inside it with its goods_id parameter.
                CustomApplication.getInstance().getWeChatModule().launchMiniProgram("YOUR_MINI_PROGRAM_ID", "package_a/welfare_coupon/welfare_coupon?goods_id=3703219907");
            }
        });
    }
}
