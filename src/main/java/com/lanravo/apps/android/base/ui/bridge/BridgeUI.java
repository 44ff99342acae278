package com.lanravo.apps.android.base.ui.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanravo.apps.android.AppMain;
import com.lanravo.apps.android.activity.GoodsDetailActivity;
import com.lanravo.apps.android.db.ShouYe;
import com.lanravo.apps.android.http.Get;
import com.lanravo.apps.android.util.JsonTools;
import com.lanravo.apps.android.util.MobileCountUtil;
import com.lanravo.apps.android.util.Tools;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeUI extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Translucent);
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
        } else {
            String content = uri.getQueryParameter("content");
            if (TextUtils.isEmpty(content)) {
                finish();
            } else {
                openLink(this, content);
                finish();
            }
        }
    }

    private void openLink(final Context context, String content) {
        try {
            String deCotent = URLDecoder.decode(content, "utf-8");
            JSONObject obj = new JSONObject(deCotent);
            if (obj.has("openType")) {
                int openType = obj.optInt("openType");
                String param = obj.optString("param");
                String goodsId = obj.optString("goodsID");
                if (goodsId == null) {
                    goodsId = "";
                }
                if (openType == 10) {
                    // openType 10 is ignored
                } else if (openType == 20 && !goodsId.equals("")) {
                    final String finalGoodsId = goodsId;
                    AppMain.EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put("itemId", finalGoodsId);
                            String url = AppMain.buildApiUrl(context, 4, "/getInsideItemInfo", data);
                            String datas = Get.fetch(url);
                            if (!TextUtils.isEmpty(datas)) {
                                try {
                                    ShouYe.DBean.PListBean listbean = JsonTools.parsePListBean(new JSONObject(datas));
                                    HashMap<String, String> countData = new HashMap<String, String>();
                                    countData.put("GoodsID", finalGoodsId);
                                    countData.put("isPush", "1");
                                    Bundle bundle = new Bundle();
                                    Intent intent3 = new Intent();
                                    intent3.setClass(context, GoodsDetailActivity.class);
                                    bundle.putSerializable("PListBean", listbean);
                                    bundle.putString("count", Tools.mapToJson(countData));
                                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent3.putExtras(bundle);
                                    context.startActivity(intent3);
                                    HashMap<String, String> data23 = new HashMap<String, String>();
                                    data23.put("tact", "push");
                                    MobileCountUtil.report(context, data23);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    String openUrl = obj.optString("openUrl");
                    String title = obj.optString("title");
                    AppMain.getInstance(context).openPage(openType, title, param, openUrl, context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
