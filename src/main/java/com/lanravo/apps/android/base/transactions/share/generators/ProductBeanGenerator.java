/*
 * Builds the images and text used to share a product to a chat friend and to the moments feed, by
 * running a chain of asynchronous loads before drawing and saving posters. generate works in
 * stages: each call finds the first thing still missing (a share link, a Taobao password or QR
 * codes, then the avatar, an invite background and the product picture), starts the request or
 * task for it, sets pendingCount and returns. onResult stores each result in a field, counts it
 * off, and marks the generator completed when nothing is pending. Once every input is cached, a
 * call to generate composes the posters and saves them, and the save results set the friend and
 * moments pictures.
 */
package com.lanravo.apps.android.base.transactions.share.generators;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.brand.InviteBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.SetMPParamsRequest;
import com.lanravo.apps.android.base.request.TaoPasswordRequest;
import com.lanravo.apps.android.base.tools.UrlBuilder;
import com.lanravo.apps.android.base.transactions.share.IShareGenerator;
import com.lanravo.apps.android.base.transactions.share.runnables.LoadLocalPictureRunnable;
import com.lanravo.apps.android.base.transactions.share.runnables.LoadPictureRunnable;
import com.lanravo.apps.android.base.transactions.share.runnables.SavePictureRunnable;
import com.lanravo.apps.android.base.utils.BitmapUtils;
import com.lanravo.apps.android.base.utils.StringUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Task ids given to sendRequest and runTask match the cases in onResult: 0 is the Taobao password,
 * 1 and 2 the friend and moments QR codes, 3 the share link, 4 the avatar, 5 the invite
 * background, 6 the product picture, 7 the single saved poster, and 8 and 9 the saved friend and
 * moments posters.
 */
public class ProductBeanGenerator extends IShareGenerator {

    /**
     * Number of results the current stage still waits for; each stage sets it to 1 or 2, and
     * onResult only marks completion when it reaches zero.
     */
    private int pendingCount;

    private final String avatarUrl;
    private final String footerText;
    private final ProductBean product;
    private final int shareType;
    private final InviteBean invite;
    private final HashMap<String, String> extraParams;

    /**
     * Bitmaps are held softly, so the garbage collector may clear them; generate reads each one
     * through get() and starts the load again when it finds null, rather than assuming a loaded
     * image is still there.
     */
    private SoftReference<Bitmap> friendQrBitmapRef;
    private SoftReference<Bitmap> momentsQrBitmapRef;
    private SoftReference<Bitmap> avatarBitmapRef;
    private SoftReference<Bitmap> backgroundBitmapRef;
    private SoftReference<Bitmap> productBitmapRef;

    /**
     * Both strings stay set after their request succeeds, so later calls to generate skip that
     * stage and move on to the images.
     */
    private String shareUrl;
    private String taoPassword;

    /**
     * Passing null for extraParams means the link and QR requests send only their fixed
     * parameters.
     */
    public ProductBeanGenerator(int shareType, String avatarUrl, String footerText, ProductBean product, InviteBean invite) {
        this(shareType, avatarUrl, footerText, product, invite, null);
    }

    public ProductBeanGenerator(int shareType, String avatarUrl, String footerText, ProductBean product, InviteBean invite, HashMap<String, String> extraParams) {
        this.shareType = shareType;
        this.product = product;
        this.invite = invite;
        this.avatarUrl = avatarUrl;
        this.footerText = footerText;
        this.extraParams = extraParams;
    }

    @Override
    public void generate() {
        // Completion is reset on every call; only an onResult that brings pendingCount to zero
        // sets it back.
        setCompleted(false);

        // Read up front because they are needed both to decide whether to load the QR codes and,
        // for share type 3, to draw them into the posters.
        Bitmap friendQr = friendQrBitmapRef != null ? friendQrBitmapRef.get() : null;
        Bitmap momentQr = momentsQrBitmapRef != null ? momentsQrBitmapRef.get() : null;

        UserEntity user = UserModule.getCurrentUser();

        // Stage one gets the platform-specific share data; for Taobao the invite and share type
        // decide whether that is a share link, a password or two QR codes.
        if (product.isTaobao()) {
            if (invite != null) {
                if (TextUtils.isEmpty(shareUrl)) {
                    pendingCount = 1;
                    requestGoodsShareUrl();
                    return;
                }
            } else {
                // Without an invite, share type 2 needs a Taobao password, type 3 needs both QR
                // images, and any other type needs the share link.
                switch (shareType) {
                    case 2:
                        if (TextUtils.isEmpty(taoPassword)) {
                            TaoPasswordRequest request = new TaoPasswordRequest();

                            request.goodsId = product.getGoodsId();
                            request.picUrl = product.getPicUrl();
                            request.channel = user.getCid();
                            request.userId = user.getUid();
                            request.userToken = user.getUnionId();

                            pendingCount = 1;
                            // The result comes back to onResult as task 0 and is cached in
                            // taoPassword.
                            sendRequest(0, request);
                            return;
                        }
                        break;
                    case 3:
                        // Both QR codes are reloaded if either one is missing, which is why
                        // pendingCount is 2 and both tasks start together.
                        if (friendQr == null || momentQr == null) {
                            pendingCount = 2;
                            runTask(1, new LoadPictureRunnable(buildQrCodeUrl(true)));
                            runTask(2, new LoadPictureRunnable(buildQrCodeUrl(false)));
                            return;
                        }
                        break;
                    default:
                        if (TextUtils.isEmpty(shareUrl)) {
                            pendingCount = 1;
                            requestGoodsShareUrl();
                            return;
                        }
                        break;
                }
            }
        } else if (product.isJd()) {
            // JD and Pinduoduo products always need a share link; products on none of the three
            // platforms skip straight to loading images.
            if (TextUtils.isEmpty(shareUrl)) {
                pendingCount = 1;
                requestJdShareUrl();
                return;
            }
        } else if (product.isPdd()) {
            if (TextUtils.isEmpty(shareUrl)) {
                pendingCount = 1;
                requestPddShareUrl();
                return;
            }
        }

        // The avatar comes from avatarUrl when one was given, otherwise from the bundled default
        // icon.
        Bitmap avatar = avatarBitmapRef != null ? avatarBitmapRef.get() : null;
        if (avatar == null) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                pendingCount = 1;
                runTask(4, new LoadPictureRunnable(avatarUrl));
            } else {
                pendingCount = 1;
                runTask(4, new LoadLocalPictureRunnable(R.drawable.icon_user_default));
            }
            return;
        }

        Bitmap background = backgroundBitmapRef != null ? backgroundBitmapRef.get() : null;
        // A background is only needed for invite posters; without an invite this stage is skipped
        // and background stays null.
        if (invite != null && background == null) {
            pendingCount = 1;
            runTask(5, new LoadPictureRunnable(invite.getPicPath()));
            return;
        }

        // The product picture is the last input; if onResult could not decode it, it substitutes a
        // bundled placeholder.
        Bitmap picture = productBitmapRef != null ? productBitmapRef.get() : null;
        if (picture == null) {
            pendingCount = 1;
            runTask(6, new LoadPictureRunnable(product.getPicUrl()));
            return;
        }

        // From here all inputs are present, so this part only draws bitmaps and starts the save
        // tasks.
        try {
            // Taobao products without an invite use the password text (type 2) or QR codes (type 3)
            if (product.isTaobao() && invite == null) {
                switch (shareType) {
                    case 2:
                        // The taoPassword fetched in stage one is placed in this text, so the
                        // poster shows the title, both formatted prices and the password to copy.
                        String shareTitle = String.format(Locale.CHINA,
                                "%s\n淘宝价￥%s\n到手价￥%s\n------------------\n复制这条信息，\n    %s   \n打开【手机淘宝】即可抢购",
                                product.getTitle(), StringUtils.formatPrice(product.getOriginalPrice()),
                                StringUtils.formatPrice(product.getPrice()), taoPassword);
                        File file;
                        Bitmap bitmap;
                        if (invite != null) {
                            file = new File(StringUtils.getSharePicturePath(true, product, "inviteGood"));
                            bitmap = BitmapUtils.composeProductSharePoster(background, picture, avatar, footerText, shareTitle, null, product, invite);
                        } else {
                            file = new File(StringUtils.getSharePicturePath(true, product));
                            bitmap = BitmapUtils.composeCouponPoster(picture, avatar, footerText, shareTitle, null, product);
                        }
                        // Type 2 saves one poster; onResult case 7 uses that same file and bitmap
                        // for both friend and moments sharing, so one pending result is enough.
                        pendingCount = 1;
                        runTask(7, new SavePictureRunnable(file, new SoftReference<>(bitmap)));
                        return;
                    case 3:
                        File wechatFriendsFile;
                        File wechatMomentsFile;
                        Bitmap wechatFriendsBitmap;
                        Bitmap wechatMomentsBitmap;
                        if (invite != null) {
                            wechatFriendsFile = new File(StringUtils.getSharePicturePath(true, product, "inviteGood"));
                            wechatMomentsFile = new File(StringUtils.getSharePicturePath(false, product, "inviteGood"));
                            wechatFriendsBitmap = BitmapUtils.composeProductSharePoster(background, picture, avatar, footerText, null, friendQr, product, invite);
                            wechatMomentsBitmap = BitmapUtils.composeProductSharePoster(background, picture, avatar, footerText, null, momentQr, product, invite);
                        } else {
                            wechatFriendsFile = new File(StringUtils.getSharePicturePath(true, product));
                            wechatMomentsFile = new File(StringUtils.getSharePicturePath(false, product));
                            wechatFriendsBitmap = BitmapUtils.composeCouponPoster(picture, avatar, footerText, null, friendQr, product);
                            wechatMomentsBitmap = BitmapUtils.composeCouponPoster(picture, avatar, footerText, null, momentQr, product);
                        }
                        // Type 3 draws the friend QR code into one poster and the moments QR code
                        // into the other and saves them as separate tasks 8 and 9.
                        pendingCount = 2;
                        runTask(8, new SavePictureRunnable(wechatFriendsFile, new SoftReference<>(wechatFriendsBitmap)));
                        runTask(9, new SavePictureRunnable(wechatMomentsFile, new SoftReference<>(wechatMomentsBitmap)));
                        return;
                    default:
                        break;
                }
            }

            // In the default path the link is turned into share text, one for friends and one for
            // moments, and drawn into the poster in place of a QR code.
            String friendUrl = StringUtils.buildShareText(true, shareUrl);
            String momentUrl = StringUtils.buildShareText(false, shareUrl);
            File wechatFriendsFile;
            File wechatMomentsFile;
            Bitmap wechatFriendsBitmap;
            Bitmap wechatMomentsBitmap;
            if (invite != null) {
                wechatFriendsFile = new File(StringUtils.getSharePicturePath(true, product, "inviteGood"));
                wechatMomentsFile = new File(StringUtils.getSharePicturePath(false, product, "inviteGood"));
                wechatFriendsBitmap = BitmapUtils.composeProductSharePoster(background, picture, avatar, footerText, friendUrl, null, product, invite);
                wechatMomentsBitmap = BitmapUtils.composeProductSharePoster(background, picture, avatar, footerText, momentUrl, null, product, invite);
            } else {
                wechatFriendsFile = new File(StringUtils.getSharePicturePath(true, product));
                wechatMomentsFile = new File(StringUtils.getSharePicturePath(false, product));
                wechatFriendsBitmap = BitmapUtils.composeCouponPoster(picture, avatar, footerText, friendUrl, null, product);
                wechatMomentsBitmap = BitmapUtils.composeCouponPoster(picture, avatar, footerText, momentUrl, null, product);
            }
            // Two saves are pending, so completion waits until both task 8 and task 9 have
            // reported.
            pendingCount = 2;
            runTask(8, new SavePictureRunnable(wechatFriendsFile, new SoftReference<>(wechatFriendsBitmap)));
            runTask(9, new SavePictureRunnable(wechatMomentsFile, new SoftReference<>(wechatMomentsBitmap)));
        } catch (Exception ex) {
            LogUtils.e("分享图失败" + " : " + ex);
            onFailed();
        }
    }

    @Override
    public boolean onResult(int taskType, Object result) {
        // A null result returns false at once, so pendingCount is not decremented and completion
        // is not reached for this stage.
        if (result == null) {
            return false;
        }
        // Unknown task ids fall through the switch and still count toward pendingCount.
        switch (taskType) {
            case 0:
                // Cached so the next call to generate can pass the type 2 password check.
                taoPassword = (String) result;
                break;
            case 1:
                //noinspection unchecked
                friendQrBitmapRef = (SoftReference) result;
                // A missing QR code is a hard failure, since type 3 posters cannot be drawn
                // without it.
                if (friendQrBitmapRef.get() == null) {
                    LogUtils.e("分享图失败" + " : " + "获取好友二维码失败");
                    return false;
                }
                break;
            case 2:
                //noinspection unchecked
                momentsQrBitmapRef = (SoftReference) result;
                if (momentsQrBitmapRef.get() == null) {
                    LogUtils.e("分享图失败" + " : " + "获取朋友圈二维码失败");
                    return false;
                }
                break;
            case 3:
                shareUrl = (String) result;
                break;
            case 4:
                //noinspection unchecked
                avatarBitmapRef = (SoftReference) result;
                // A failed avatar load is not fatal: the default icon is decoded instead, and only
                // if that decoding throws does the result count as a failure.
                if (avatarBitmapRef.get() == null) {
                    try {
                        LogUtils.e("分享图个别资源失败" + " : " + "获取头像失败，使用临时头像");
                        avatarBitmapRef = new SoftReference<>(
                                BitmapFactory.decodeResource(
                                        CustomApplication.getInstance().getResources(),
                                        R.drawable.icon_user_default));
                    } catch (Throwable ex) {
                        LogUtils.e("分享图失败" + " : " + "获取头像失败");
                        return false;
                    }
                }
                break;
            case 5:
                //noinspection unchecked
                backgroundBitmapRef = (SoftReference) result;
                // Unlike the avatar and product picture, a missing invite background has no
                // fallback and fails the share.
                if (backgroundBitmapRef.get() == null) {
                    LogUtils.e("分享图失败" + " : " + "获取背景图失败");
                    return false;
                }
                break;
            case 6:
                //noinspection unchecked
                productBitmapRef = (SoftReference) result;
                // Same fallback as the avatar: a placeholder product image is decoded, and failure
                // is reported only if that throws.
                if (productBitmapRef.get() == null) {
                    try {
                        LogUtils.e("分享图个别资源失败" + " : " + "获取商品图失败，使用临时商品图");
                        productBitmapRef = new SoftReference<>(
                                BitmapFactory.decodeResource(
                                        CustomApplication.getInstance().getResources(),
                                        R.drawable.img_default_product));
                    } catch (Throwable ex) {
                        LogUtils.e("分享图失败" + " : " + "获取商品图失败");
                        return false;
                    }
                }
                break;
            // The save task returns the file paired with the bitmap it wrote; a cleared bitmap is
            // treated as a failed save.
            case 7: {
                //noinspection unchecked
                Pair<File, SoftReference<Bitmap>> data = (Pair) result;
                Bitmap bitmap = data.second.get();
                if (bitmap == null) {
                    LogUtils.e("分享图失败" + " : " + "保存单图失败");
                    return false;
                }
                setFriendPicture(data.first, bitmap);
                setMomentsPicture(data.first, bitmap);
                break;
            }
            case 8: {
                //noinspection unchecked
                Pair<File, SoftReference<Bitmap>> data = (Pair) result;
                Bitmap bitmap = data.second.get();
                if (bitmap == null) {
                    LogUtils.e("分享图失败" + " : " + "保存分享好友图片失败");
                    return false;
                }
                setFriendPicture(data.first, bitmap);
                break;
            }
            case 9: {
                //noinspection unchecked
                Pair<File, SoftReference<Bitmap>> data = (Pair) result;
                Bitmap bitmap = data.second.get();
                if (bitmap == null) {
                    LogUtils.e("分享图失败" + " : " + "保存分享朋友圈图片失败");
                    return false;
                }
                setMomentsPicture(data.first, bitmap);
                break;
            }
        }
        // Each accepted result counts down one: for example type 3 QR loading sets 2, the friend
        // QR brings it to 1 and the moments QR to 0, which sets completion.
        pendingCount--;
        if (pendingCount == 0) {
            setCompleted(true);
        }
        return true;
    }

    /**
     * Asks the server for a Pinduoduo share link; the answer arrives in onResult as task 3 and is
     * cached in shareUrl.
     */
    private void requestPddShareUrl() {
        SetMPParamsRequest request = new SetMPParamsRequest();
        UserEntity user = UserModule.getCurrentUser();

        // The version is versionCode divided by 100 with two decimals, so a versionCode of 215 is
        // sent as "2.15".
        request.put("u", user.getUnionId())
                .put("uid", user.getUid())
                .put("isAdr", Integer.valueOf(1))
                .put("go2PDD", Integer.valueOf(1))
                .put("ver", String.format(Locale.CHINA, "%.2f", Constant.versionCode / 100f))
                .put("gId", product.getGoodsId())
                .put("shareReward_d", Double.valueOf(product.getShareReward()))
                .put("reward_d", Double.valueOf(product.getRebate()))
                .put("reimburseAmount_d", Double.valueOf(product.getReimburseAmount()))
                .put("shareNewUserReimburseAmount_d", Double.valueOf(product.getShareNewUserReimburseAmount()))
                .put("shareFirstOrderPrice", Double.valueOf(product.getShareNewUserReimburseAmount()))
                .put("c", user.getCid())
                .put("goodsPic", product.getPicUrl(), true)
                .put("isTmall", product.getIsTmall())
                .put("Title", product.getTitle(), true)
                .put("Price", Double.valueOf(product.getPrice()))
                .put("Quan_price", Integer.valueOf(product.getCouponAmount()))
                .put("sourceType", Integer.valueOf(product.getSourceType()), true);

        // Invite shares add the pullNew flag to the request.
        if (invite != null) {
            request.put("pullNew", Integer.valueOf(1));
        }
        // Caller-supplied parameters are put after all fixed keys, once per map entry.
        if (extraParams != null) {
            for (Map.Entry<String, String> item : extraParams.entrySet()) {
                request.put(item.getKey(), item.getValue(), true);
            }
        }
        sendRequest(3, request);
    }

    /**
     * Same request as the Pinduoduo one, but with the JD flag and a JD link instead of sourceType.
     */
    private void requestJdShareUrl() {
        SetMPParamsRequest request = new SetMPParamsRequest();
        UserEntity user = UserModule.getCurrentUser();

        // JDURL uses the product's JD link, and falls back to its aliClick value when that link is
        // empty.
        request.put("u", user.getUnionId())
                .put("uid", user.getUid())
                .put("isAdr", Integer.valueOf(1))
                .put("go2JD", Integer.valueOf(1))
                .put("ver", String.format(Locale.CHINA, "%.2f", Constant.versionCode / 100f))
                .put("gId", product.getGoodsId())
                .put("shareReward_d", Double.valueOf(product.getShareReward()))
                .put("reward_d", Double.valueOf(product.getRebate()))
                .put("reimburseAmount_d", Double.valueOf(product.getReimburseAmount()))
                .put("shareNewUserReimburseAmount_d", Double.valueOf(product.getShareNewUserReimburseAmount()))
                .put("shareFirstOrderPrice", Double.valueOf(product.getShareNewUserReimburseAmount()))
                .put("c", user.getCid())
                .put("goodsPic", product.getPicUrl(), true)
                .put("isTmall", product.getIsTmall())
                .put("Title", product.getTitle(), true)
                .put("Price", Double.valueOf(product.getPrice()))
                .put("Quan_price", Integer.valueOf(product.getCouponAmount()))
                .put("JDURL", TextUtils.isEmpty(product.getJdUrl()) ? product.getAliClick() : product.getJdUrl(), true);

        if (invite != null) {
            request.put("pullNew", Integer.valueOf(1));
        }
        if (extraParams != null) {
            for (Map.Entry<String, String> item : extraParams.entrySet()) {
                request.put(item.getKey(), item.getValue(), true);
            }
        }

        sendRequest(3, request);
    }

    /**
     * Share-link request for Taobao products, used both for invite shares and for share types
     * other than 2 and 3.
     */
    private void requestGoodsShareUrl() {
        SetMPParamsRequest request = new SetMPParamsRequest();
        UserEntity user = UserModule.getCurrentUser();

        request.put("u", user.getUnionId())
                .put("uid", user.getUid())
                .put("isAdr", Integer.valueOf(1))
                .put("go2GD", Integer.valueOf(1))
                .put("ver", String.format(Locale.CHINA, "%.2f", Constant.versionCode / 100f))
                .put("gId", product.getGoodsId())
                .put("shareReward_d", Double.valueOf(product.getShareReward()))
                .put("reward_d", Double.valueOf(product.getRebate()))
                .put("reimburseAmount_d", Double.valueOf(product.getReimburseAmount()))
                .put("shareNewUserReimburseAmount_d", Double.valueOf(product.getShareNewUserReimburseAmount()))
                .put("shareFirstOrderPrice", Double.valueOf(product.getShareNewUserReimburseAmount()))
                .put("c", user.getCid())
                .put("goodsPic", product.getPicUrl(), true)
                .put("isTmall", product.getIsTmall())
                .put("Title", product.getTitle(), true)
                .put("Price", Double.valueOf(product.getPrice()))
                .put("Quan_price", Integer.valueOf(product.getCouponAmount()));

        if (invite != null) {
            request.put("pullNew", Integer.valueOf(1));
        }
        if (extraParams != null) {
            for (Map.Entry<String, String> item : extraParams.entrySet()) {
                request.put(item.getKey(), item.getValue(), true);
            }
        }

        sendRequest(3, request);
    }

    /**
     * Builds the address the QR image is loaded from: the base URL with a wxqrcode path and the
     * request parameters as one value.
     */
    private String buildQrCodeUrl(boolean isFriend) {
        UrlBuilder uri = new UrlBuilder(Constant.baseUrl);
        uri.appendPath("wxqrcode");
        // The whole parameter string from buildQrCodeParams is passed as a single params value.
        uri.addParam("params", buildQrCodeParams(isFriend), false);
        return uri.build();
    }

    /**
     * Uses the same fields as the Taobao link request and returns them as a string instead of
     * sending them.
     */
    private String buildQrCodeParams(boolean isFriend) {
        SetMPParamsRequest request = new SetMPParamsRequest();
        UserEntity user = UserModule.getCurrentUser();

        request.put("u", user.getUnionId())
                .put("uid", user.getUid())
                .put("isAdr", Integer.valueOf(1))
                .put("go2GD", Integer.valueOf(1))
                .put("ver", String.format(Locale.CHINA, "%.2f", Constant.versionCode / 100f))
                .put("gId", product.getGoodsId())
                .put("shareReward_d", Double.valueOf(product.getShareReward()))
                .put("reward_d", Double.valueOf(product.getRebate()))
                .put("reimburseAmount_d", Double.valueOf(product.getReimburseAmount()))
                .put("shareNewUserReimburseAmount_d", Double.valueOf(product.getShareNewUserReimburseAmount()))
                .put("shareFirstOrderPrice", Double.valueOf(product.getShareNewUserReimburseAmount()))
                .put("c", user.getCid())
                .put("goodsPic", product.getPicUrl(), true)
                .put("isTmall", product.getIsTmall())
                .put("Title", product.getTitle(), true)
                .put("Price", Double.valueOf(product.getPrice()))
                .put("Quan_price", Integer.valueOf(product.getCouponAmount()));

        // The shareType value is the only thing that differs between the friend and moments QR
        // codes.
        if (isFriend) {
            request.put("shareType", "520");
        } else {
            request.put("shareType", "521");
        }

        if (invite != null) {
            request.put("pullNew", Integer.valueOf(1));
        }
        if (extraParams != null) {
            for (Map.Entry<String, String> item : extraParams.entrySet()) {
                request.put(item.getKey(), item.getValue(), true);
            }
        }

        // Serializes the collected parameters so buildQrCodeUrl can embed them in the QR image
        // address.
        return request.params.toString();
    }
}
