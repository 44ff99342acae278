/*
 * Shows the test_main2 layout; onClick, whatever view was tapped, opens WebActivity and passes a
 * page URL under Constant.baseUrl in the "jifen" extra.
 */
package com.lanravo.apps.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.environment.Constant;

public class TestActivity2 extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_main2);
    }

    public void onClick(View view){
        Intent intent = new Intent(this,WebActivity.class);
        intent.putExtra("jifen",Constant.baseUrl + "/assets/web/mpWeb/mp_aaa.html");
        startActivity(intent);
    }
}
