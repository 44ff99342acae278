/*
 * Runs background exchanges whose results come back as StateRecord states. Each starter method
 * builds a request, stamps it with this module's record and a state id, and sends it through
 * HttpModule; the @BindObserver method bound to the same id handles the reply. The network check
 * sends a system-time request, and on failure it swaps Constant.environment between 1 and 2 and
 * retries once, with asyncToolkit keeping checks from overlapping. A pushed token is uploaded and
 * the result is stored in DataModule, and searchProduct tags each lookup with a syncCode so that
 * only the current one opens QuickSearchUI. Other replies save and upload a picture, clear the
 * mdid upload flag or open ServiceMoveUI.
 */
package com.lanravo.apps.android.base.environment.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.virtualightning.stateframework.utils.Analyzer;
import com.lanravo.apps.android.base.core.IModule;
import com.lanravo.apps.android.base.dataset.container.Tuple;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.request.BindUserInfoRequest;
import com.lanravo.apps.android.base.request.GetServiceMoveRequest;
import com.lanravo.apps.android.base.request.MutableUrlRequest;
import com.lanravo.apps.android.base.request.SystemTimeRequest;
import com.lanravo.apps.android.base.request.UploadHeadPicRequest;
import com.lanravo.apps.android.base.request.UploadHuaweiTokenRequest;
import com.lanravo.apps.android.base.tools.AsyncRequestToolkit;
import com.lanravo.apps.android.base.tools.SyncCode;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.ui.quicksearch.QuickSearchUI;
import com.lanravo.apps.android.base.ui.servicemove.ServiceMoveUI;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.http.NetWorkUtil;

import java.io.File;
import java.io.FileOutputStream;

public class DefaultStateRecordModule extends IModule {

    /**
     * Source of the codes that searchProduct puts in each request tag; onProductCallback drops any
     * reply whose code isCurrent rejects.
     */
    private SyncCode syncCode = new SyncCode();

    private Memento memento;

    private HttpModule httpModule;

    /**
     * tryStart in checkNetwork and finish in onCheckNetworkAccess bracket one whole check,
     * including its retry. A started check that never reaches finish would block every later one.
     */
    private AsyncRequestToolkit asyncToolkit;

    private StateRecord stateRecord;

    public DefaultStateRecordModule(Context context, Memento memento, HttpModule httpModule) {
        super(context);
        this.memento = memento;
        this.httpModule = httpModule;
        // The record is created for this class and filled by Analyzer here in the constructor,
        // before any starter method below can attach stateRecord to a request.
        stateRecord = StateRecord.create(getClass());
        Analyzer.analyze(this, stateRecord);
        asyncToolkit = new AsyncRequestToolkit<>();
    }

    public static DefaultStateRecordModule getInstance() {
        return CustomApplication.currentDefaultStateRecordModule();
    }

    /**
     * Static shortcut through the application's current instance, for callers without a reference.
     */
    public static void triggerNetworkCheck() {
        getInstance().checkNetwork();
    }

    /**
     * 华为Receiver返回的token数据,上传到服务端
     *
     * @param result Token
     */
    @BindObserver
    public void onTokenCallback(String result) {
        LogUtils.debug("接收到来自Receiver的Token : " + result);
        UserEntity entity = UserModule.getCurrentUser();

        UploadHuaweiTokenRequest request = new UploadHuaweiTokenRequest();
        // The reply comes back as state s_0 in onUploadTokenCallback.
        request.setStateId("s_0");
        request.setStateRecord(stateRecord);
        request.mobile = entity.getMobile();
        request.token = result;

        httpModule.newBackupCall(request);
    }

    /**
     * 上传token的返回情况
     *
     * @param success 操作是否成功
     */
    @BindObserver
    public void onUploadTokenCallback(boolean success, String result, String identifier) {
        if (success) {
            DataModule module = DataModule.getInstance();
            // Only a successful upload stores the returned result as the client id and marks the
            // popup shown; a failure changes nothing.
            module.setHuaWeiClientId(result);
            module.setPopupShown(true);
        }
    }

    /*
    * 收到的webSocket信息
    * */
    @BindObserver
    public void onWebSocketMsgAccess(PopupBean popupBean) {
        DataModule.getInstance().setPopupBean(popupBean);
    }

    public void checkNetwork() {

        LogUtils.log("Request network checking ...");
        // The guards run in this order so that tryStart, which claims the running slot, comes
        // last. The two earlier exits never start a check and so need no finish.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            LogUtils.log("Request network checking failure : network unavailable");
            return;
        }

        if (Constant.environment != 1
                && Constant.environment != 2) {
            LogUtils.log("Request network checking failure : must be release version");
            return;
        }

        if (!asyncToolkit.tryStart()) {
            LogUtils.log("Request network checking failure : last checking is running");
            return;
        }

        LogUtils.log("Start network checking ...");

        SystemTimeRequest request = new SystemTimeRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_1");
        // The attempt count travels with the request and returns as the first argument of
        // onCheckNetworkAccess, which uses it to decide whether to retry.
        request.attemptCount = 1;

        HttpModule.newCall(request);
    }

    @BindObserver
    public void onCheckNetworkAccess(int attemptCount, boolean success, Long time, String identifier) {
        // A failure switches to the other environment and reapplies it before retrying. Example:
        // starting at 1, attempt 1 fails, so the module moves to 2 and sends attempt 2; if that
        // also fails it moves back to 1 and finishes. One check therefore sends at most two
        // requests.
        if (!success) {
            String before = Constant.baseUrl;
            // 切换到另一个正式环境
            if (Constant.environment == 1) {
                Constant.environment = 2;
            } else {
                Constant.environment = 1;
            }

            // Applied before the log line, so the log shows the new baseUrl next to the one
            // captured in before.
            Constant.applyEnvironment();

            LogUtils.log("Check network failure , attempt count : " + attemptCount + " , before host : " + before + " , select host : " + Constant.baseUrl);

            if (attemptCount == 1) {
                SystemTimeRequest request = new SystemTimeRequest();
                request.setStateRecord(stateRecord);
                request.setStateId("s_1");
                request.attemptCount = 2;

                HttpModule.newCall(request);
            } else {
                asyncToolkit.finish();
            }

        } else {
            LogUtils.log("Check network success , attempt count : " + attemptCount + " , select host : " + Constant.baseUrl);
            // Success keeps the current environment and frees the toolkit for the next check.
            asyncToolkit.finish();
        }
    }

    @BindObserver
    public void onFetchPictureCallback(Tuple<String, String> tuple, boolean fetchSuccess, Bitmap bitmap, String identifier) {
        // The bitmap is written as a PNG at quality 100 to a path built from the user id and the
        // tuple's second value, then uploaded with the tuple's first value as the phone. Any
        // exception, whether from opening the file or from a failed compress, is swallowed and
        // skips the upload. A failed fetch does nothing.
        if (fetchSuccess) {
            FileModule module = FileModule.getInstance();
            try {
                String path = StringUtils.buildFilePath(module, Memento.getInstance().getUid(), tuple.getSecond());
                File target = new File(path);
                FileOutputStream outputStream = new FileOutputStream(target);
                try {
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                        throw new RuntimeException("Failed to compress bitmap");
                    }
                } finally {
                    // Closing in finally releases the stream even when compress throws or returns
                    // false.
                    outputStream.close();
                }
                UploadHeadPicRequest request = new UploadHeadPicRequest();
                request.phone = tuple.getFirst();
                request.file = target;
                httpModule.newBackupCall(request);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * 上传并绑定用户信息
     */
    public void bindUserInfo() {
        BindUserInfoRequest request = new BindUserInfoRequest();
        request.setStateRecord(stateRecord);
        // The reply arrives as s_3 in onUploadMdIdCallback.
        request.setStateId("s_3");
        UserEntity user = UserModule.getCurrentUser();
        request.userId = user.getUid();
        request.nickname = user.getNickname();
        request.mdId = DataModule.getInstance().getMdid();
        httpModule.newBackupCall(request);
    }

    @BindObserver
    public void onUploadMdIdCallback(boolean success, JSONObject result, String identifier) {
        // The flag is cleared only when the call succeeded and the body's status is 0; any other
        // outcome leaves it set.
        if (success && result.getIntValue("status") == 0) {
            DataModule.getInstance().setNeedUploadMdId(false);
        }
    }

    @BindObserver
    public void onProductCallback(Pair<Integer, String> identifiers, boolean success, JSONObject result, String msg) {

        if (!syncCode.isCurrent(identifiers.first)) return;

        if (success) {

            // Only the first entry of the d array is used; a missing or empty array opens nothing.
            JSONArray product = result.getJSONArray("d");

            if (product != null && product.size() != 0) {

                ProductBean bean = new ProductBean();

                bean.fromJson(product.getJSONObject(0));


                Intent intent = new Intent(CustomApplication.getInstance(), QuickSearchUI.class);

                // Starting an activity from the application context rather than from an activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("productBean", bean);

                // The search text comes back from the request tag, so the screen shows what was
                // searched for.
                intent.putExtra("searchContent", identifiers.second);

                CustomApplication.getInstance().startActivity(intent);

            }

        }


    }

    /**
     * Looks text (the clipboard's product link or title) up among the products; the first match
     * opens QuickSearchUI through onProductCallback. Only the newest lookup counts.
     */
    public void searchProduct(String text) {
        MutableUrlRequest request = new MutableUrlRequest();
        request.setStateRecord(stateRecord);
        request.setStateId("s_4");
        request.tag = new Pair<>(syncCode.nextCode(), text);
        // The URL is built from Constant.baseUrl at call time, so it follows any environment
        // switch made by a network check.
        request.url = new UrlBuilder(Constant.baseUrl + "/search").addParam("page", 1).addParam("k", text, true).build();
        HttpModule.newCall(request);
    }

    public void requestServiceMove() {
        GetServiceMoveRequest request = new GetServiceMoveRequest();

        request.setStateRecord(stateRecord);
        request.setStateId("s_5");

        HttpModule.newCall(request);
    }

    @BindObserver
    public void onServiceMove(boolean success, JSONObject result, String msg) {
        if (success) {
            boolean isServiceOff = result.getBooleanValue("serviceOff");
            String picURL = result.getString("image");

            // Both conditions must hold: the service is reported off and an image URL is present.
            if (isServiceOff && !TextUtils.isEmpty(picURL)) {
                Intent intent = new Intent(CustomApplication.getInstance(), ServiceMoveUI.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("pic", picURL);

                CustomApplication.getInstance().startActivity(intent);
            }
        }
    }
}
