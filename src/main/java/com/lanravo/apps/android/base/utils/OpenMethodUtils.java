package com.lanravo.apps.android.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.award.ReimburseAwardData;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.protocol.cmd.RunProtocol;
import com.lanravo.apps.android.base.ui.alih5.AliH5UI;
import com.lanravo.apps.android.base.ui.arrangebrand.ArrangeBrandUI;
import com.lanravo.apps.android.base.ui.bargain.BargainUI;
import com.lanravo.apps.android.base.ui.brand.BrandUI;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
import com.lanravo.apps.android.base.ui.newbrand.NewBrandUI;
import com.lanravo.apps.android.base.ui.taoaward.TaoAwardUI;

import java.io.Serializable;

/**
 * The app's router: where a product, a topic, a link or a popup leads.
 * <p>
 * A topic opens by its openType: OPEN_WEB, OPEN_TAOBAO and OPEN_SHOP lead to its link or shop;
 * OPEN_ARRANGE to the arranged brand page, OPEN_NEW_BRAND to the brand list, anything else to the
 * topic's goods list (BrandUI). A topic opened with an award task ("awardTask" in the extras) opens
 * the award's own page instead: the bargain page for a bargain award, the tao award page for a tao
 * or reimburse award. A link opens by its type: OPEN_WEB in the app's web page, OPEN_EXTERNAL in
 * the app the system picks for it, any other (Taobao links) in the Taobao page.
 */
public class OpenMethodUtils {

    public static final int OPEN_LIST = 1;
    public static final int OPEN_WEB = 2;
    public static final int OPEN_TAOBAO = 3;
    public static final int OPEN_SHOP = 4;
    public static final int OPEN_ARRANGE = 5;
    public static final int OPEN_NEW_BRAND = 6;
    /** A link that another app opens, as a PDD scheme link. */
    public static final int OPEN_EXTERNAL = 100;

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static void openProduct(Context context, ProductBean product, MobileCountBody body) {
        openProduct(context, product, body, null, false);
    }

    public static void openProduct(Context context, ProductBean product, MobileCountBody body, Bundle extras) {
        openProduct(context, product, body, extras, false);
    }

    /**
     * The product page, with the click count under "mobileCount" and the extras as given;
     * newTask starts it in a task of its own.
     */
    public static void openProduct(Context context, ProductBean product, MobileCountBody body, Bundle extras, boolean newTask) {
        if (product == null) {
            return;
        }
        Intent intent = new Intent(context, GoodsDetailUI.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("productBean", product);
        if (body != null) {
            intent.putExtra("mobileCount", body);
        }
        start(context, intent, newTask);
    }

    public static void openTopic(Context context, TopicBean topic, MobileCountBody body) {
        openTopic(context, topic, body, null);
    }

    public static void openTopic(Context context, TopicBean topic, MobileCountBody body, Bundle extras) {
        if (topic == null) {
            return;
        }
        Serializable award = extras != null ? extras.getSerializable("awardTask") : null;
        if (award instanceof BargainAwardData || award instanceof TaoAwardData || award instanceof ReimburseAwardData) {
            // The award pages read the topic as "brandBean" and the count as "mobileCountBody".
            Intent intent = new Intent(context, award instanceof BargainAwardData ? BargainUI.class : TaoAwardUI.class);
            intent.putExtras(extras);
            intent.putExtra("brandBean", topic);
            if (body != null) {
                intent.putExtra("mobileCountBody", body);
            }
            start(context, intent, false);
            return;
        }
        switch (topic.getOpenType()) {
            case OPEN_WEB:
            case OPEN_TAOBAO:
                openUrlWithExtra(context, topic.getOpenType(), topic.getOpenUrl(), award);
                return;
            case OPEN_SHOP:
                openShop(context, topic.getShopId(), award);
                return;
            default:
                break;
        }
        Class<? extends Activity> screen;
        switch (topic.getOpenType()) {
            case OPEN_ARRANGE:
                screen = ArrangeBrandUI.class;
                break;
            case OPEN_NEW_BRAND:
                screen = NewBrandUI.class;
                break;
            default:
                screen = BrandUI.class;
                break;
        }
        Intent intent = new Intent(context, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("topicBean", topic);
        if (body != null) {
            intent.putExtra("mobileCount", body);
        }
        start(context, intent, false);
    }

    public static void openUrl(Context context, int type, String url) {
        openUrlWithExtra(context, type, url, null);
    }

    /**
     * An award given as extra goes with a Taobao page, which reports it when the page closes.
     */
    public static void openUrlWithExtra(Context context, int type, String url, Object extra) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent;
        switch (type) {
            case OPEN_WEB:
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("jifen", url);
                break;
            case OPEN_EXTERNAL:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                break;
            default:
                intent = new Intent(context, AliH5UI.class);
                intent.putExtra("url", url);
                if (extra instanceof AwardData) {
                    intent.putExtra("award", (Serializable) extra);
                }
                break;
        }
        start(context, intent, false);
    }

    private static void openShop(Context context, String shopId, Object award) {
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        Intent intent = new Intent(context, AliH5UI.class);
        intent.putExtra("shopId", shopId);
        if (award instanceof AwardData) {
            intent.putExtra("award", (Serializable) award);
        }
        start(context, intent, false);
    }

    /**
     * A popup runs its protocol when it has one; otherwise it opens its link by its open type (a
     * web page when it names none), or the product it names.
     */
    public static void open(Context context, PopupBean popup) {
        if (popup == null) {
            return;
        }
        if (!TextUtils.isEmpty(popup.getParams())) {
            RunProtocol.parse(popup.getParams()).perform(context);
        } else if (!TextUtils.isEmpty(popup.getUrl())) {
            openUrl(context, popup.getOpenType() != null ? popup.getOpenType() : OPEN_WEB, popup.getUrl());
        } else if (!TextUtils.isEmpty(popup.getGoodsId())) {
            ProductBean product = new ProductBean();
            product.setGoodsId(popup.getGoodsId());
            openProduct(context, product, createCountBody(popup));
        }
    }

    /**
     * The click count of a product opened from a popup.
     */
    public static CommonMobileCountBody createCountBody(PopupBean popup) {
        CommonMobileCountBody body = new CommonMobileCountBody();
        body.put("popupId", String.valueOf(popup.getPopupId()));
        body.put("fromWhere", String.valueOf(popup.getFromWhere()));
        return body;
    }

    public static boolean isWeChatInstalled(Context context) {
        return SysUtils.isAppInstalled(context, WECHAT_PACKAGE);
    }

    /**
     * Opens WeChat, where the user follows the official account.
     */
    public static void openWeChat(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            Toast.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
            return;
        }
        start(context, intent, true);
    }

    private static void start(Context context, Intent intent, boolean newTask) {
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A link no installed app opens.
            LogUtils.e("no activity for " + intent);
        }
    }
}
