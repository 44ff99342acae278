/*
 * Produces two invite share pictures through a chain of asynchronous steps driven by repeated
 * generate calls. Each call looks at cached state, which is the avatar and background bitmaps held
 * by soft references plus the share URL. It then starts the first step still missing: the avatar
 * (needed only for share type 1), the background picture, the share URL request, and finally
 * composing and saving both posters. onResult stores what each action returns and lowers the
 * pending count, so the next generate call moves on to the following step.
 */
package com.lanravo.apps.android.base.transactions.share.generators;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.InviteBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.FileModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.SetMPParamsRequest;
import com.lanravo.apps.android.base.transactions.share.IShareGenerator;
import com.lanravo.apps.android.base.transactions.share.runnables.LoadLocalPictureRunnable;
import com.lanravo.apps.android.base.transactions.share.runnables.LoadPictureRunnable;
import com.lanravo.apps.android.base.transactions.share.runnables.SavePictureRunnable;
import com.lanravo.apps.android.base.utils.BitmapUtils;
import com.lanravo.apps.android.base.utils.LogUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Builds invite share pictures in stages. Each generate call starts only the first missing stage,
 * and onResult marks the generator ready once every pending action of that stage has
 * succeeded.
 */
public class InviteBeanGenerator extends IShareGenerator {
    private final InviteBean inviteBean;
    private final String avatarUrl;
    private final String nickname;
    /**
     * Soft references let these bitmaps be reclaimed under memory pressure; generate treats a
     * cleared reference like a missing one and starts that load again.
     */
    private SoftReference<Bitmap> avatarRef;
    private SoftReference<Bitmap> pictureRef;
    /**
     * May be null; when present, each entry is added to the share URL request.
     */
    private final HashMap<String, String> extraParams;

    /**
     * Set when a stage starts its actions and counted down in onResult; ready is set when
     * it reaches zero.
     */
    private int pendingCount = 0;
    /**
     * Null or empty until action 2 returns; once set, later generate calls skip the request and go
     * straight to composing.
     */
    private String shareUrl;

    /**
     * Stores the arguments as given, so extraParams is the caller's own map and any changes made
     * to it before the request step are seen by generate.
     */
    public InviteBeanGenerator(InviteBean bean, String avatarUrl, String nickname, HashMap<String, String> extraParams) {
        this.inviteBean = bean;
        this.avatarUrl = avatarUrl;
        this.nickname = nickname;
        this.extraParams = extraParams;
    }

    @Override
    public void generate() {
        // Not ready while a new stage runs; only onResult sets it back.
        setCompleted(false);

        // The avatar is required only when share type is 1; any other type enters this branch
        // without an avatar, and composing then passes null in its place.
        Bitmap avatarBitmap = avatarRef != null ? avatarRef.get() : null;
        if (inviteBean.getShareType() != 1 || avatarBitmap != null) {
            Bitmap pictureBitmap = pictureRef != null ? pictureRef.get() : null;
            // Background step: runs while no picture is cached, including after a soft reference
            // was cleared.
            if (pictureBitmap == null) {
                pendingCount = 1;
                runTask(1, new LoadPictureRunnable(inviteBean.getPicPath()));
            } else {
                UserEntity user = UserModule.getCurrentUser();
                if (TextUtils.isEmpty(shareUrl)) {
                    SetMPParamsRequest request = new SetMPParamsRequest();
                    // The version parameter is versionCode divided by 100 with two decimals, e.g.
                    // 312 gives 3.12 and is sent as "3.12"; the fixed locale keeps the decimal
                    // separator a dot whatever the device locale is.
                    request.put("u", user.getNickname())
                            .put("isAdr", Integer.valueOf(1))
                            .put("ver", String.format(Locale.CHINA, "%.2f", (Constant.versionCode * 1.0f) / 100f))
                            .put("c", user.getSessionId());

                    if (extraParams != null) {
                        Iterator<Map.Entry<String, String>> iterator = extraParams.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            // Extra entries are added after the fixed keys, using the
                            // three-argument form of put.
                            request.put(entry.getKey(), entry.getValue(), true);
                        }
                    }

                    pendingCount = 1;
                    sendRequest(2, request);
                } else {
                    try {
                        // Both posters share one base URL and differ only in the appended
                        // shareType value; the 527 poster is saved by action 3 as the friend
                        // picture and the 528 poster by action 4 as the moments picture.
                        String shareurl527 = shareUrl + "&shareType=527";
                        String shareurl528 = shareUrl + "&shareType=528";

                        Bitmap customImage;
                        switch (inviteBean.getShareType()) {
                            case 1:
                                // avatarBitmap is non-null here, because the outer check only lets
                                // share type 1 through when an avatar is cached.
                                customImage = BitmapUtils.composeInvitePoster(pictureBitmap,
                                        avatarBitmap,
                                        nickname,
                                        inviteBean.getPosX(),
                                        inviteBean.getPosY(),
                                        inviteBean.getText(),
                                        shareurl527,
                                        inviteBean.getQrCodeX(),
                                        inviteBean.getQrCodeY(),
                                        inviteBean.getQrCodeSize(),
                                        inviteBean.getInviteCodeX(),
                                        inviteBean.getInviteCodeY(),
                                        inviteBean.getInviteCodeFontSize()
                                );
                                Bitmap customImage528 = BitmapUtils.composeInvitePoster(pictureBitmap,
                                        avatarBitmap,
                                        nickname,
                                        inviteBean.getPosX(),
                                        inviteBean.getPosY(),
                                        inviteBean.getText(),
                                        shareurl528,
                                        inviteBean.getQrCodeX(),
                                        inviteBean.getQrCodeY(),
                                        inviteBean.getQrCodeSize(),
                                        inviteBean.getInviteCodeX(),
                                        inviteBean.getInviteCodeY(),
                                        inviteBean.getInviteCodeFontSize());

                                // The file name is the URL-encoded picture path, nickname, true for
                                // the friend picture or false for the moments one, and the app
                                // version name, so a different user or version gets a different name.
                                File savePath = FileModule.getInstance()
                                        .getCacheFile(URLEncoder.encode(inviteBean.getPicPath() + "_" + user.getNickname() + "_" + true + "_" + Constant.versionName, "utf-8"));
                                File savePath528 = FileModule.getInstance()
                                        .getCacheFile(URLEncoder.encode(inviteBean.getPicPath() + "_" + user.getNickname() + "_" + false + "_" + Constant.versionName, "utf-8"));
                                // Set to 2 before either task starts, so one save result alone
                                // never marks the generator ready.
                                pendingCount = 2;
                                runTask(3, new SavePictureRunnable(savePath, new SoftReference<Bitmap>(customImage)));
                                runTask(4, new SavePictureRunnable(savePath528, new SoftReference<Bitmap>(customImage528)));
                                break;
                            default:
                                // Any type other than 1 builds the same two posters, with a null
                                // avatar.
                                customImage = BitmapUtils.composeInvitePoster(pictureBitmap,
                                        null,
                                        nickname,
                                        inviteBean.getPosX(),
                                        inviteBean.getPosY(),
                                        inviteBean.getText(),
                                        shareurl527,
                                        inviteBean.getQrCodeX(),
                                        inviteBean.getQrCodeY(),
                                        inviteBean.getQrCodeSize(),
                                        inviteBean.getInviteCodeX(),
                                        inviteBean.getInviteCodeY(),
                                        inviteBean.getInviteCodeFontSize()
                                );
                                Bitmap customImage528_ = BitmapUtils.composeInvitePoster(pictureBitmap,
                                        null,
                                        nickname,
                                        inviteBean.getPosX(),
                                        inviteBean.getPosY(),
                                        inviteBean.getText(),
                                        shareurl528,
                                        inviteBean.getQrCodeX(),
                                        inviteBean.getQrCodeY(),
                                        inviteBean.getQrCodeSize(),
                                        inviteBean.getInviteCodeX(),
                                        inviteBean.getInviteCodeY(),
                                        inviteBean.getInviteCodeFontSize());

                                File savePath_ = FileModule.getInstance()
                                        .getCacheFile(URLEncoder.encode(inviteBean.getPicPath() + "_" + user.getNickname() + "_" + true + "_" + Constant.versionName, "utf-8"));
                                File savePath528_ = FileModule.getInstance()
                                        .getCacheFile(URLEncoder.encode(inviteBean.getPicPath() + "_" + user.getNickname() + "_" + false + "_" + Constant.versionName, "utf-8"));
                                pendingCount = 2;
                                runTask(3, new SavePictureRunnable(savePath_, new SoftReference<Bitmap>(customImage)));
                                runTask(4, new SavePictureRunnable(savePath528_, new SoftReference<Bitmap>(customImage528_)));
                                break;
                        }
                    } catch (Exception e) {
                        // Reached when composing or encoding a file name throws; no save task is
                        // started and pendingCount keeps its earlier value.
                        onFailed();
                    }
                }
            }
        } else {
            // Avatar step: loads from the URL when one is given, otherwise from the bundled
            // default drawable; both report back as action 0.
            if (!TextUtils.isEmpty(avatarUrl)) {
                pendingCount = 1;
                runTask(0, new LoadPictureRunnable(avatarUrl));
            } else {
                pendingCount = 1;
                runTask(0, new LoadLocalPictureRunnable(R.drawable.icon_user_default));
            }
        }
    }

    // action ids: 0 avatar, 1 background picture, 2 share url, 3 and 4 saved share pictures
    @SuppressWarnings("unchecked")
    @Override
    public boolean onResult(int action, Object data) {
        LogUtils.log("action completed id:" + action + " ,data: " + data);
        // A null result returns false without counting down, so the step stays pending and the
        // generator stays not ready.
        if (data == null) {
            return false;
        }

        switch (action) {
            case 3:
                Pair<File, SoftReference<Bitmap>> pair = (Pair<File, SoftReference<Bitmap>>) data;
                // The bitmap may have been reclaimed between saving and this callback; returning
                // false leaves the count unchanged, so ready is not set.
                Bitmap bitmap = pair.second.get();
                if (bitmap == null) {
                    return false;
                }
                setFriendPicture(pair.first, bitmap);
                break;
            case 4:
                Pair<File, SoftReference<Bitmap>> pair528 = (Pair<File, SoftReference<Bitmap>>) data;
                Bitmap bitmap528 = pair528.second.get();
                if (bitmap528 == null) {
                    return false;
                }

                setMomentsPicture(pair528.first, bitmap528);
                break;
            case 2:
                // Kept as is; the next generate call uses it for both posters.
                shareUrl = (String) data;
                break;
            case 1:
                pictureRef = (SoftReference<Bitmap>) data;
                // A picture already cleared counts as a failure and does not lower the count.
                if (pictureRef.get() == null) {
                    return false;
                }
                break;
            case 0:
                avatarRef = (SoftReference<Bitmap>) data;
                // Unlike the background, a missing avatar is not fatal: the decoded default
                // drawable takes its place and the step still counts as done.
                if (avatarRef.get() == null) {
                    // report the failure and fall back to the default avatar
                    try {
                        LogUtils.e("\u5206\u4eab\u56fe\u4e2a\u522b\u8d44\u6e90\u5931\u8d25" + " : " +
                                "\u83b7\u53d6\u5934\u50cf\u5931\u8d25\uff0c\u4f7f\u7528\u4e34\u65f6\u5934\u50cf");
                        avatarRef = new SoftReference<Bitmap>(BitmapFactory.decodeResource(
                                CustomApplication.getInstance().getResources(), R.drawable.icon_user_default));
                    } catch (Throwable e) {
                        // Catching Throwable also covers errors such as running out of memory
                        // while decoding; the step then fails without counting down.
                        LogUtils.e("\u5206\u4eab\u56fe\u5931\u8d25" + " : " + "\u83b7\u53d6\u5934\u50cf\u5931\u8d25");
                        return false;
                    }
                }
                break;
            default:
                break;
        }

        // Reached only for accepted results, including any action id outside 0 to 4, which falls
        // through the default case.
        pendingCount--;
        if (pendingCount == 0) {
            setCompleted(true);
        }

        // True tells the caller the result was accepted and counted.
        return true;
    }
}
