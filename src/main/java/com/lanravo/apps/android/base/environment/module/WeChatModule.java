/*
 * Wraps the WeChat Open SDK for login, opening the app or a mini program, and sharing. The
 * constructor creates and registers one IWXAPI, which every SDK-based method uses. Text, image and
 * webpage shares build a WXMediaMessage and go through sendMessage, which picks chat or timeline.
 * The two multi-image shares bypass the SDK and start WeChat activities by explicit intent,
 * returning false when WeChat is missing or anything throws.
 */
package com.lanravo.apps.android.base.environment.module;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanravo.apps.android.base.core.IModule;
import com.lanravo.apps.android.base.utils.SysUtils;

import java.io.File;
import java.util.ArrayList;

public class WeChatModule extends IModule {

    private IWXAPI wxApi;

    public WeChatModule(Context context) {
        super(context);
        // The SDK needs registerApp before requests are sent, so both calls happen here with the
        // same app id.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Passes an intent that WeChat delivered back to the app to the SDK, which reports requests
     * and responses to eventHandler.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        wxApi.handleIntent(intent, eventHandler);
    }

    public int getSupportApi() {
        return wxApi.getWXAppSupportAPI();
    }

    public boolean isInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * Returns false without calling the SDK when WeChat is not installed; true only means the open
     * was requested.
     */
    public boolean openApp() {
        if (wxApi.isWXAppInstalled()) {
            wxApi.openWXApp();
            return true;
        } else {
            return false;
        }
    }

    // 启动小程序
    public boolean launchMiniProgram(String man, String url) {
        // Returns true once the request is sent, whatever sendReq reports. man becomes the mini
        // program's userName and url its page path, always targeting the release build.
        if (wxApi.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = man;
            req.path = url;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            wxApi.sendReq(req);
            return true;
        }else{
            return false;
        }
    }

    public boolean loginWithWeChat() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for profile access. WeChat returns the state string with the auth
        // response, where a response handler can compare it.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        // Unlike openApp, there is no install check; the SDK's sendReq result is returned
        // directly.
        return wxApi.sendReq(req);
    }

    public void shareWebpage(String title, String description, String url, boolean sendToConversation, Bitmap thumbData) {
        WXMediaMessage message = new WXMediaMessage();
        message.title = title;
        message.description = description;
        message.setThumbImage(thumbData);

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        message.mediaObject = webpageObject;

        sendMessage(sendToConversation, message);
    }

    /**
     * The Bitmap named thumbUrl becomes the full image and the one named path the thumbnail; desc
     * fills both title and description.
     */
    public void shareImage(boolean isToConversation, Bitmap thumbUrl, Bitmap path, String desc) {

        WXImageObject imgObj = new WXImageObject(thumbUrl);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;


        msg.setThumbImage(path);
        msg.description = desc;
        msg.title = desc;

        sendMessage(isToConversation, msg);
    }

    public void shareText(boolean isToConversation, String content) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;

        msg.description = content;

        sendMessage(isToConversation, msg);
    }

    public boolean shareImagesToTimeline(Context context, String shareContent, File[] files) {
        // Checks for the WeChat package directly because these shares go through an intent, not
        // the SDK.
        if(!SysUtils.isAppInstalled(context,"com.tencent.mm")){
            return false;
        } else {
            try{
                Intent intent = new Intent();

                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");

                intent.setComponent(comp);
                // The explicit component targets WeChat's timeline share screen;
                // FLAG_ACTIVITY_NEW_TASK lets it start from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setPackage("com.tencent.mm");
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");

                // The same text is put under both extra keys.
                intent.putExtra("Kdescription", shareContent);
                intent.putExtra("description", shareContent);

                // From API 24, the images are copied into MediaStore and passed as content URIs
                // with read permission, because handing file URIs to another app throws
                // FileUriExposedException there. Older versions pass file URIs directly.
                if(Build.VERSION.SDK_INT >= 24){
                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    Uri uri;
                    // A null files array makes this loop throw; the catch turns that into false.
                    for(File wcDestFile : files){
                        uri = Uri.parse(
                                MediaStore.Images.Media.insertImage(
                        context.getContentResolver(),
                        wcDestFile.getAbsolutePath(),
                        wcDestFile.getName(),
                        null));
                        imageUris.add(uri);
                    }

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

                    context.startActivity(intent);
                } else{
                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    for(File wcDestFile : files){
                        imageUris.add(Uri.fromFile(wcDestFile));
                    }

                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

                    context.startActivity(intent);
                }
                // True only means the activity was started, not that anything was shared.
                return true;
            }catch (Exception e){
                return false;
            }
        }
    }

    public boolean shareImagesToFriend(Context context, String shareContent, File[] files) {
        if(!SysUtils.isAppInstalled(context,"com.tencent.mm")){
            return false;
        } else if(files == null){
            return false;
        } else {
            try{
                Intent intent = new Intent();

                // Same flow as shareImagesToTimeline, but it targets WeChat's chat share screen.
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");

                intent.setComponent(comp);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setPackage("com.tencent.mm");
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");

                intent.putExtra("Kdescription", shareContent);
                intent.putExtra("description", shareContent);

                if(android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.N){
                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    Uri uri;
                    for(File wcDestFile : files){
                        uri = Uri.parse(
                                MediaStore.Images.Media.insertImage(
                                        context.getContentResolver(),
                                        wcDestFile.getAbsolutePath(),
                                        wcDestFile.getName(),
                                        null));
                        imageUris.add(uri);
                    }

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

                    context.startActivity(intent);
                }else{
                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    for(File wcDestFile : files){
                        imageUris.add(Uri.fromFile(wcDestFile));
                    }

                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

                    context.startActivity(intent);
                }

                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    private void sendMessage(boolean isToConversation, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time as a string serves as the transaction id, which WeChat echoes back in
        // its response.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // true sends to a chat (WXSceneSession), false to the timeline.
        req.scene = isToConversation ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        // The sendReq result is discarded, so the share methods report nothing about delivery.
        wxApi.sendReq(req);
    }

}
