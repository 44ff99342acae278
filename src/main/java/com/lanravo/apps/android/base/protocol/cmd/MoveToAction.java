/*
 * Opens one in-app screen or external product page, chosen by the dst string, with per-destination
 * arguments taken from the params JSON object. fromJson fills the fields, or yields EmptyAction
 * when dst is empty. setExtraObject may attach an extra object before perform runs. perform picks
 * a branch by dst and starts the target. Unless that branch returned early, it then optionally
 * finishes the launching Activity and reports the analytics parameters. resultContext carries the
 * Activity found by branches that need one, so both follow-up steps act on that Activity instead
 * of the original Context.
 */
package com.lanravo.apps.android.base.protocol.cmd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.H5;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.ui.bindphone.BindPhoneUI;
import com.lanravo.apps.android.base.ui.goodsdetail.GoodsDetailUI;
import com.lanravo.apps.android.base.ui.incomedetail.BalanceDetailUI;
import com.lanravo.apps.android.base.ui.inviteshare.InviteShareUI;
import com.lanravo.apps.android.base.ui.main.MainUI;
import com.lanravo.apps.android.base.ui.myfriend.MyFriendUI;
import com.lanravo.apps.android.base.ui.orderdetail.OrderDetailUI;
import com.lanravo.apps.android.base.ui.picpreview.PicPreviewUI;
import com.lanravo.apps.android.base.ui.service.ServiceUI;
import com.lanravo.apps.android.base.ui.sharerepo.ShareRepoUI;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.util.KeplerUtils;
import com.lanravo.apps.android.util.MobileCountUtil;

import java.io.Serializable;
import java.util.HashMap;

public class MoveToAction extends Action {
    /**
     * Every path returns null. A branch returns early when its required params are missing or
     * invalid, and nothing opens. Returning early also skips needClose and the analytics report,
     * while an unknown dst starts nothing but still runs both.
     */
    @Override
    public Object perform(Context context) {
        Context resultContext = context;
        // dst is non-empty here: the constructor is private and fromJson hands back EmptyAction
        // instead of an instance whenever dst is empty.
        switch (dst) {
            case "Service":
                //在线客服页面
                Intent service = new Intent(context, ServiceUI.class);
                // NEW_TASK lets this launch work even when context is not an Activity, which the
                // platform otherwise refuses.
                service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (params != null) {
                    String serviceId = params.getString("serviceId");
                    if (!TextUtils.isEmpty(serviceId)) {
                        service.putExtra("serviceId", serviceId);
                    }
                }
                context.startActivity(service);
                break;
            case "Me":
                //个人中心
                Intent intent = new Intent(context, MainUI.class);
                // transferPage selects the page MainUI shows. "Me" and "cashDialog" send 3,
                // "category" sends 0, and "RootView" passes its idx through.
                intent.putExtra("transferPage", 3);
                context.startActivity(intent);
                // Finishes the caller only when it is an Activity other than a MainUI; needClose
                // below may still apply afterwards.
                if (context instanceof Activity && !(context instanceof MainUI)) {
                    ((Activity) context).finish();
                }
                break;
            case "GoodDetail":
                //商品详情
                if (params != null && params.containsKey("goodBean") && UserModule.getCurrentUser().isLoggedIn()) {
                    Intent detailIntent = new Intent(context, GoodsDetailUI.class);
                    String bean = params.getString("goodBean");
                    ProductBean productBean = new ProductBean();
                    productBean.parseJSON(bean);
                    detailIntent.putExtra("productBean", productBean);
                    CommonMobileCountBody mobileBody = new CommonMobileCountBody();
                    mobileBody.setParams(mobileCountParams);
                    // The analytics params are moved into the Intent and the field is cleared. So
                    // the report after the switch skips this branch, and a second perform on the
                    // same instance passes null params.
                    mobileCountParams = null;
                    detailIntent.putExtra("mobileCount", mobileBody);
                    context.startActivity(detailIntent);
                    if (context instanceof Activity && !(context instanceof MainUI)) {
                        ((Activity) context).finish();
                    }
                } else {
                    return null;
                }
                break;
            case "inviteUser":
                //邀请好友页面
                Intent inviteIntent = new Intent(context, InviteShareUI.class);
                context.startActivity(inviteIntent);
                break;
            case "nativeH5":
                //原生APP内H5页面
                if (params != null && params.containsKey("url")) {
                    // Branches that need a real Activity unwrap the Context first; if none is
                    // found they return without opening anything.
                    Activity act = findActivity(context);
                    if (act != null) {
                        // From here on, needClose and reporting use the unwrapped Activity instead
                        // of the original context.
                        resultContext = act;
                        String url = params.getString("url");
                        Intent webIntent = new Intent(act, WebActivity.class);
                        // The page address travels under the "jifen" extra, the same key the
                        // becomePartner branch uses for WebActivity.
                        webIntent.putExtra("jifen", url);
                        act.startActivity(webIntent);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            case "jdH5":
                //京东商品
                if (params != null && params.containsKey("url")) {
                    Activity act = findActivity(context);
                    if (act != null) {
                        resultContext = act;
                        String url = params.getString("url");
                        Integer positionId = params.getInteger("positionId");
                        KeplerAttachParameter attachParameter = new KeplerAttachParameter();
                        if (positionId != null) {
                            // If setPositionId throws KeplerBufferOverflowException, the exception
                            // is ignored and the page opens without a position id.
                            try {
                                attachParameter.setPositionId(positionId);
                            } catch (KeplerBufferOverflowException e) {
                            }
                        }
                        KeplerUtils.openWebPage(act, url, attachParameter);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            case "jdNative":
                //原生京东商品
                if (params != null && params.containsKey("url")) {
                    Activity act = findActivity(context);
                    if (act != null) {
                        resultContext = act;
                        String url = params.getString("url");
                        Integer positionId = params.getInteger("positionId");
                        KeplerAttachParameter attachParameter = new KeplerAttachParameter();
                        if (positionId != null) {
                            try {
                                attachParameter.setPositionId(positionId);
                            } catch (KeplerBufferOverflowException e) {
                            }
                        }
                        // Same argument handling as jdH5; only the final opening call differs.
                        KeplerUtils.openNativePage(act, url, attachParameter);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            case "taobaoH5":
                //打开淘宝商品H5
                if (params != null && params.containsKey("url")) {
                    Activity act = findActivity(context);
                    if (act != null) {
                        resultContext = act;
                        // Unlike taobaoNative, this branch also passes along the object given to
                        // setExtraObject, which may be null.
                        OpenMethodUtils.openUrlWithExtra(act, 1, params.getString("url"), extraObject);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            case "taobaoNative":
                //打开淘宝商品原生页
                if (params != null && params.containsKey("url")) {
                    Activity act = findActivity(context);
                    if (act != null) {
                        resultContext = act;
                        OpenMethodUtils.openUrl(act, OpenMethodUtils.OPEN_TAOBAO, params.getString("url"));
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            case "previewPic":
                //图片预览
                if (params != null && params.containsKey("picUrl")) {
                    String picUrl = params.getString("picUrl");
                    Intent picIntent = new Intent(context, PicPreviewUI.class);
                    picIntent.putExtra("picUrl", picUrl);
                    context.startActivity(picIntent);
                } else {
                    return null;
                }
                break;
            case "category":
                //首页分类页面（显示选中的分类）
                if (params != null && params.containsKey("tabIndex")) {
                    Integer tabIndex = params.getInteger("tabIndex");
                    if (tabIndex != null) {
                        Intent cateIntent = new Intent(context, MainUI.class);
                        cateIntent.putExtra("transferPage", 0);
                        // The tab index is sent as a string. For example, tabIndex 2 becomes
                        // transferParams "2" with transferPage 0.
                        cateIntent.putExtra("transferParams", String.valueOf(tabIndex));
                        context.startActivity(cateIntent);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            case "jdCategory":
                //京东分类商品列表页面
                if (params != null && params.containsKey("category")) {
                    // The category value itself is handed to KeplerUtils.openWebPage as the
                    // address to open.
                    String category = params.getString("category");
                    Integer positionId = params.getInteger("positionId");
                    KeplerAttachParameter attachParameter = new KeplerAttachParameter();
                    if (positionId != null) {
                        try {
                            attachParameter.setPositionId(positionId);
                        } catch (KeplerBufferOverflowException e) {
                        }
                    }
                    Activity act = findActivity(context);
                    if (act == null) {
                        return null;
                    }
                    resultContext = act;
                    // Here the attach parameter is built before the Activity lookup, but the
                    // result is the same: no Activity means nothing opens.
                    KeplerUtils.openWebPage(act, category, attachParameter);
                } else {
                    return null;
                }
                break;
            case "shareRepo":
                //分享库页面
                Intent repo = new Intent(context, ShareRepoUI.class);
                context.startActivity(repo);
                break;
            case "becomePartner":
                //成为合伙人
                if (context.getApplicationContext() instanceof CustomApplication) {
                    String unionId = UserModule.getCurrentUser().getUnionId();
                    if (!TextUtils.isEmpty(unionId)) {
                        UrlBuilder builder = new UrlBuilder(H5.becomeAgentUrl);
                        builder.addParam("unionId", unionId);
                        Intent bpIntent = new Intent(context, WebActivity.class);
                        bpIntent.putExtra("jifen", builder.build());
                        context.startActivity(bpIntent);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            case "friendOrder":
                Intent orderIntent = new Intent(context, OrderDetailUI.class);
                context.startActivity(orderIntent);
                break;
            case "myFriend":
                Intent friend = new Intent(context, MyFriendUI.class);
                context.startActivity(friend);
                break;
            case "incomeDetail":
                Intent income = new Intent(context, BalanceDetailUI.class);
                context.startActivity(income);
                break;
            case "cashDialog":
                Intent cash = new Intent(context, MainUI.class);
                cash.putExtra("transferPage", 3);
                cash.putExtra("transferParams", "CashDialog");
                context.startActivity(cash);
                break;
            case "brand":
                if (params != null && params.containsKey("brandBean")) {
                    try {
                        String bean = params.getString("brandBean");
                        TopicBean topic = new TopicBean();
                        topic.parseJSON(bean);
                        Bundle ex = null;
                        // extraObject reaches the topic screen only when it is an AwardData, as
                        // the "awardTask" extra; any other object is not passed.
                        if (extraObject != null && extraObject instanceof AwardData) {
                            ex = new Bundle();
                            ex.putSerializable("awardTask", (Serializable) extraObject);
                        }
                        // Any exception while parsing the bean or opening the topic returns null,
                        // so close and report are skipped.
                        OpenMethodUtils.openTopic(context, topic, new CommonMobileCountBody().setEventId(80).setPage(30).setSourceId(30).addExtra(topic.getIdx()).addExtra("l"), ex);
                    } catch (Exception e) {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            case "bindMobile":
                Intent bindPhone = new Intent(context, BindPhoneUI.class);
                context.startActivity(bindPhone);
                break;
            case "RootView":
                //首页（传递idx索引）
                if (params != null && params.containsKey("idx")) {
                    try {
                        // Any exception while reading idx or starting MainUI is caught and returns
                        // null, skipping close and report.
                        Integer idx = params.getInteger("idx");
                        if (idx != null) {
                            Intent home = new Intent(context, MainUI.class);
                            home.putExtra("transferPage", idx);
                            context.startActivity(home);
                        } else {
                            return null;
                        }
                    } catch (Exception e) {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            // Unknown dst values start nothing but still fall through to needClose and reporting
            // below.
            default:
                break;
        }
        // A non-Activity resultContext is never finished. For the Activity-only branches this
        // closes the unwrapped Activity rather than the wrapper passed in.
        if (needClose && resultContext instanceof Activity) {
            ((Activity) resultContext).finish();
        }

        // mobileCountParams is null when no valid pair was parsed or GoodDetail already consumed
        // it; report failures are only logged.
        if (needMobileCount && mobileCountParams != null) {
            try {
                MobileCountUtil.report(resultContext, mobileCountParams);
            } catch (Exception e) {
                LogUtils.e("MoveToAction_打点" + " : " + e);
            }
        }
        return null;
    }

    /**
     * Must be called before perform. Only the taobaoH5 and brand branches read it.
     */
    public void setExtraObject(Object extraObject) {
        this.extraObject = extraObject;
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity turns up. For
     * example, a wrapper around an Activity yields that Activity. A chain that ends in a base that
     * is not a ContextWrapper, or in a null base, yields null.
     */
    private static Activity findActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        Context c = context;
        do {
            if (!(c instanceof ContextWrapper))
                return null;
            c = ((ContextWrapper) c).getBaseContext();
            if (c instanceof Activity)
                return (Activity) c;
        } while (c != null);
        return null;
    }

    /**
     * Returns EmptyAction instead of a MoveToAction when dst is missing or empty, which is why the
     * return type is Action. params may stay null; each branch that reads it checks for null
     * first.
     */
    public static Action fromJson(JSONObject json) {
        MoveToAction action = new MoveToAction();
        action.dst = json.getString("dst");
        if (TextUtils.isEmpty(action.dst)) return EmptyAction.getInstance();
        action.params = json.getJSONObject("params");

        // Absent flags read as false, so reporting and closing are both off by default.
        action.needMobileCount = json.getBooleanValue("needMobileCount");
        action.needClose = json.getBooleanValue("needClose");

        // Count params are read only when reporting is on. Entries with an empty key or value are
        // skipped, and the map is created lazily, so it stays null when no valid entry remains.
        // For example, [{"key":"a","value":"1"},{"key":"","value":"2"}] gives {a=1}.
        if (action.needMobileCount) {
            JSONArray params_array = json.getJSONArray("mobileCountParams");
            if (params_array != null && params_array.size() != 0) {
                for (int i = 0; i < params_array.size(); i++) {
                    JSONObject obj = params_array.getJSONObject(i);
                    String key, value;
                    key = obj.getString("key");
                    value = obj.getString("value");
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;
                    if (action.mobileCountParams == null)
                        action.mobileCountParams = new HashMap<>();
                    action.mobileCountParams.put(key, value);
                }
            }
        }
        return action;
    }

    /**
     * Destination name matched against the case labels in perform.
     */
    private String dst;

    private JSONObject params;
    /**
     * Analytics key/value pairs; null means no report is sent after perform.
     */
    private HashMap<String, String> mobileCountParams;
    private boolean needMobileCount;
    private boolean needClose;
    /**
     * Extra object attached via setExtraObject after parsing; never set by fromJson.
     */
    private Object extraObject;

    private MoveToAction() {
    }
}
