/*
 * Opens product and page links delivered as a URI and then closes at once, with a translucent
 * theme so it shows no screen of its own. onCreate reads the URI's "content" query parameter and
 * passes it to openLink. openLink URL-decodes that parameter and parses it as JSON. Its "openType"
 * picks the action: 20 with a goodsID loads the product on a background thread and opens it, and
 * any type other than 10 and that case is opened as a page.
 */
package com.lanravo.apps.android.base.ui.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.module.ThreadPoolModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.http.Get;
import com.lanravo.apps.android.util.MobileCountUtil;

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
        // A missing URI or an empty "content" parameter closes the activity without opening
        // anything.
        if (uri == null) {
            finish();
        } else {
            String content = uri.getQueryParameter("content");
            if (TextUtils.isEmpty(content)) {
                finish();
            } else {
                // openLink only starts work, so finish() runs straight after it, and any product
                // fetch may still be running after the activity has closed.
                openLink(this, content);
                finish();
            }
        }
    }

    private void openLink(final Context context, String content) {
        try {
            // Example: "%7B%22openType%22%3A20%2C%22goodsID%22%3A%22123%22%7D" decodes to
            // {"openType":20,"goodsID":"123"}, which reaches the product branch with goodsId
            // "123".
            String deCotent = URLDecoder.decode(content, "utf-8");
            JSONObject obj = new JSONObject(deCotent);
            // JSON without an "openType" key does nothing.
            if (obj.has("openType")) {
                // An openType that is present but not a number reads as 0 through optInt and falls
                // through to the generic page branch.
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
                    // The network fetch runs on the thread pool instead of the calling thread.
                    ThreadPoolModule.execute(new Runnable() {
                        @Override
                        public void run() {
                            String url = new UrlBuilder(Constant.baseUrl + "/getInsideItemInfo").addParam("itemId", finalGoodsId, true).build();
                            String datas = Get.fetch(url);
                            // An empty or null response skips opening and reporting.
                            if (!TextUtils.isEmpty(datas)) {
                                try {
                                    ProductBean listbean = new ProductBean();
                                    listbean.parseJSON(datas);
                                    CommonMobileCountBody countData = new CommonMobileCountBody();
                                    // The count data marks the open as coming from a push, and a
                                    // separate report with tact=push follows only after
                                    // openProduct has returned.
                                    countData.put("GoodsID", finalGoodsId);
                                    countData.put("isPush", "1");
                                    OpenMethodUtils.openProduct(context, listbean, countData, null, true);
                                    HashMap<String, String> reportData = new HashMap<String, String>();
                                    reportData.put("tact", "push");
                                    MobileCountUtil.report(context, reportData);
                                } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    String openUrl = obj.optString("openUrl");
                    String title = obj.optString("title");
                    PopupBean page = new PopupBean();
                    page.setOpenType(openType);
                    page.setTitle(title);
                    page.setParams(param);
                    page.setUrl(openUrl);
                    OpenMethodUtils.open(context, page);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
