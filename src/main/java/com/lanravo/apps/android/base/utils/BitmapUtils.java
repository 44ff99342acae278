/*
 * Builds fixed 750×1334 share posters and the small bitmaps they embed. Each compose method wraps
 * a new ARGB_8888 bitmap in a DrawHelper and draws onto it in order: a background or product
 * image, then a QR code from createQrCodeBitmap with a 30-pixel icon over its centre, then a
 * circular avatar from createCircleBitmap, then text rows. Text size, colour, bold and typeface
 * are set on the helper and carry over to later draws, so the order of the setter calls decides
 * how each string looks. Bitmaps decoded or generated inside a method are recycled once drawn,
 * while the compose methods leave the caller's bitmaps unrecycled. When an image a layout needs is
 * missing, the partly drawn canvas is recycled and null is returned.
 */
package com.lanravo.apps.android.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.data.cache.BitmapCacheObject;
import com.lanravo.apps.android.base.dataset.brand.InviteBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.tools.DrawHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public final class BitmapUtils {

    /**
     * Draws base unscaled at the origin, then the QR for inviteUrl in the square at (qrCodeX,
     * qrCodeY) with side qrCodeSize, then the greeting, and last the invite code. The canvas
     * exists before the checks, so each early null return recycles it. A null avatar skips only
     * the greeting block, and an inviteCodeX and inviteCodeY that are both 0 skip only the invite
     * code.
     */
    public static Bitmap composeInvitePoster(Bitmap base, Bitmap avatar, String nickname, int nicknameX, int nicknameY,
                                             String description, String inviteUrl, int qrCodeX, int qrCodeY, int qrCodeSize,
                                             int inviteCodeX, int inviteCodeY, float inviteCodeSize) {
        DrawHelper drawHelper = new DrawHelper(Bitmap.createBitmap(750, 1334, Bitmap.Config.ARGB_8888));
        if (base == null) { drawHelper.recycle(); return null; }
        Bitmap qrCode = createQrCodeBitmap(inviteUrl, qrCodeSize);
        if (qrCode == null) { drawHelper.recycle(); return null; }

        drawHelper.drawBitmap(base, 0f, 0f);
        // draw qrcode
        drawHelper.drawBitmapInRect(qrCode, qrCodeX, qrCodeY, (float) qrCodeX + qrCodeSize, (float) qrCodeY + qrCodeSize);
        qrCode.recycle();

        // draw logo
        Bitmap logo = BitmapFactory.decodeResource(CustomApplication.getInstance().getResources(), R.drawable.icon_qrcode_icon);
        // The icon is centred on the QR square: with qrCodeX and qrCodeY 100 and qrCodeSize 200
        // the centre is 200, and logoSize 15 is a half side, so the icon fills 185 to 215 on both
        // axes.
        float logoX = qrCodeX + qrCodeSize / 2;
        float logoY = qrCodeY + qrCodeSize / 2;
        float logoSize = 30f / 2;
        drawHelper.drawBitmapInRect(logo, logoX - logoSize, logoY - logoSize, logoX + logoSize, logoY + logoSize);
        logo.recycle();

        //draw nickname and description
        if (avatar != null) {
            drawHelper.setTextSize(32);
            drawHelper.setColor(Color.BLACK);
            // 80 is the avatar height and 10 a gap, so the text starts 90 pixels right of
            // nicknameX.
            float avatarSize = 80 + 10;
            drawHelper.setTypeface(Typeface.DEFAULT_BOLD);
            // The greeting prefix is five characters long, which is why the nickname part is later
            // cut with substring(5); the ellipsized strings, not the raw ones, are measured and
            // drawn below.
            String newNickname = drawHelper.drawEllipsizedText("Hi，我是" + nickname, nicknameX + avatarSize, nicknameY, 750, nicknameY + 80, 9);
            String newDescription = drawHelper.drawEllipsizedText(description, nicknameX + avatarSize, nicknameY, 750, nicknameY + 80, 9);
            float textWidth = drawHelper.drawTextForWidth(newNickname, nicknameX + avatarSize, nicknameY, 750, nicknameY + 80, 9);
            float textWidth1 = drawHelper.drawTextForWidth(newDescription, nicknameX + avatarSize, nicknameY, 750, nicknameY + 80, 9);
            float maxTextWidth = textWidth > textWidth1 ? textWidth : textWidth1;
            // The right text bound sits halfway between the end of the wider line and the edge at
            // 750: with nicknameX 40 and maxTextWidth 300 the text starts at 130, the gap (750 -
            // 300 - 130) / 2 is 160, and margin becomes 160 + 430 = 590.
            int margin = (int) ((750 - maxTextWidth - (nicknameX + avatarSize)) / 2);
            margin = margin + (int) (nicknameX + avatarSize + maxTextWidth);
            // The circle is built at 90 pixels and drawn into the 90×80 box left of the text.
            drawHelper.drawBitmapAligned(createCircleBitmap(avatar, 90), nicknameX, nicknameY, nicknameX + 90f, (float) (nicknameY + 80), 0, 0);
            drawHelper.drawText(newDescription, nicknameX + 90 + 10, nicknameY + 40, margin, nicknameY + 80, 1);
            // The prefix's returned width scX places the nickname right after it on the upper row
            // (nicknameY to nicknameY + 40), and the description fills the lower row.
            int scX = (int) drawHelper.drawTextForWidth("Hi，我是", nicknameX + 90 + 10, nicknameY, margin, nicknameY + 40, 1);
            drawHelper.drawText(newNickname.substring(5), nicknameX + 90 + 10 + scX, nicknameY, margin, nicknameY + 40, 1);
        }

        // draw invite code
        if (inviteCodeX != 0 || inviteCodeY != 0) {
            // The current income's shop name is the code, or an empty string when there is no
            // income; an inviteCodeSize of 0 falls back to 40.
            IncomeEntity incomeEntity = UserModule.getCurrentIncome();
            String code = incomeEntity != null ? incomeEntity.getShopName() : "";
            drawHelper.setTextSize(inviteCodeSize == 0 ? 40 : inviteCodeSize);
            drawHelper.setBold(true);
            drawHelper.setColor(Color.BLACK);
            drawHelper.drawText(code, inviteCodeX, inviteCodeY, inviteCodeX, inviteCodeY, 0);
        }
        return drawHelper.getBitmap();
    }

    /**
     * Positions, sizes, description and highlight words all come from options, and the base is
     * stretched over the whole canvas first. imgAvatar, the price tag resource and a QR code are
     * required. A qrcode passed in is used as is and kept, otherwise one is generated from
     * inviteUrl and recycled after drawing.
     */
    public static Bitmap composeProductSharePoster(Bitmap base, Bitmap imgAvatar, Bitmap avatar, String nickname,
                                                   String inviteUrl, Bitmap qrcode, ProductBean productBean,
                                                   InviteBean options) {
        DrawHelper drawHelper = new DrawHelper(Bitmap.createBitmap(750, 1334, Bitmap.Config.ARGB_8888));

        float qrCodeX = options.getQrCodeX();
        float qrCodeY = options.getQrCodeY();
        int qrCodeSize = options.getQrCodeSize();
        int nicknameX = options.getPosX();
        int nicknameY = options.getPosY();
        int imgAvatarX = options.getShareWithGoodsX();
        int imgAvatarY = options.getShareWithGoodsY();
        // The product area shrinks by 40 on each axis, and the 20-pixel margin below is added to
        // its left and top.
        int imgAvatarWidth = options.getShareWithGoodsWidth() - 40;
        int imgAvatarHeight = options.getShareWithGoodsHeight() - 40;
        String description = options.getText();
        List<String> notes = options.getHighlight();
        int inviteCodeX = options.getInviteCodeX();
        int inviteCodeY = options.getInviteCodeY();
        float inviteCodeSize = options.getInviteCodeFontSize();
        int margin = 20;
        drawHelper.drawBitmapAligned(base, 0f, 0f, 750f, 1334f, 0, 0);
        if (imgAvatar == null) { drawHelper.recycle(); return null; }

        // Derived edges: the photo's left is x + 20 and its top y + 20 (held in avatarMaxBottom),
        // the area's bottom is that top plus the height, and the price strip ends 10 above that
        // bottom.
        float avatarMaxLeft = imgAvatarX + margin;
        float avatarMaxRight = imgAvatarX + imgAvatarWidth;
        float avatarMaxBottom = imgAvatarY + margin;
        float avatarDisBottom = avatarMaxBottom + imgAvatarHeight;
        float avatarDisTop = avatarDisBottom - 10;

        // draw product photo
        drawHelper.drawBitmapInRect(imgAvatar, avatarMaxLeft, avatarMaxBottom, margin + avatarMaxRight, imgAvatarWidth + avatarMaxBottom);

        // sale price
        Bitmap priceTag = null;
        try {
            priceTag = BitmapFactory.decodeResource(CustomApplication.getInstance().getResources(), R.drawable.icon_new_user_price_tag);
        } catch (Exception e) {
            priceTag = null;
        }
        // A decode that throws and a null result both end the method with the canvas recycled.
        if (priceTag == null) { drawHelper.recycle(); return null; }
        final float fontSize = 44;
        Paint paint = drawHelper.getPaint();
        // Sizing the paint directly lets measureText below use the same 44-pixel font that the
        // helper draws with.
        paint.setTextSize(fontSize);
        drawHelper.setTextSize(fontSize);
        drawHelper.setColor(Color.RED);
        String str = "¥ " + StringUtils.formatPrice(productBean.getNewUserPrice());
        float salePriceWidth = paint.measureText(str);
        float priceWidth = 1f * priceTag.getWidth();
        // The tag is scaled to a 45-pixel height, keeping its aspect, so a 60×30 tag becomes 90
        // wide. Tag, 5-pixel gap and price text are centred as one group on the photo: with width
        // 400, left 60 and text width 100, priceX = 200 + 60 - 195 / 2 = 162.5.
        priceWidth = priceWidth * (45 * 1f / priceTag.getHeight());
        int priceXPadding = 5;
        float priceX = 1f * imgAvatarWidth / 2 + avatarMaxLeft - (salePriceWidth + priceWidth + priceXPadding) / 2;
        drawHelper.drawBitmapAligned(priceTag, priceX, avatarDisTop - 45, priceX + priceWidth, avatarDisTop, 0, 0);
        priceTag.recycle();
        drawHelper.drawTextForWidth(str, priceX + (priceWidth + priceXPadding), avatarDisTop - 45, 750f, avatarDisTop, 1);

        drawHelper.setTextSize(34);
        drawHelper.setColor(Color.BLACK);
        drawHelper.setTypeface(Typeface.DEFAULT_BOLD);
        // The title is ellipsized inside the photo's column, from the top of the canvas down to 30
        // pixels above the price strip.
        drawHelper.drawEllipsizedText(productBean.getTitle(), avatarMaxLeft, 0, avatarMaxRight, avatarDisTop - 45 - 30, 6);

        // draw qr code
        Bitmap bitQrcode = qrcode == null ? createQrCodeBitmap(inviteUrl, qrCodeSize) : qrcode;
        if (bitQrcode == null) { drawHelper.recycle(); return null; }
        drawHelper.drawBitmapInRect(bitQrcode, qrCodeX, qrCodeY, qrCodeX + qrCodeSize, qrCodeY + qrCodeSize);
        // Identity comparison, so only a bitmap generated here is recycled.
        if (bitQrcode != qrcode) bitQrcode.recycle();

        // draw Qr code logo
        Bitmap logo = BitmapFactory.decodeResource(CustomApplication.getInstance().getResources(), R.drawable.icon_qrcode_icon);
        // From here on qrCodeX and qrCodeY hold the QR centre, and the icon spans 15 pixels either
        // side of it.
        qrCodeX = qrCodeX + (qrCodeSize / 2);
        qrCodeY = qrCodeY + (qrCodeSize / 2);
        final float logoSize = 30f / 2;
        drawHelper.drawBitmapInRect(logo, qrCodeX - logoSize, qrCodeY - logoSize, qrCodeX + logoSize, qrCodeY + logoSize);

        // draw invite code
        if (inviteCodeX != 0 || inviteCodeY != 0) {
            IncomeEntity incomeEntity = UserModule.getCurrentIncome();
            String code = incomeEntity != null ? incomeEntity.getShopName() : "";
            drawHelper.setTextSize(inviteCodeSize == 0 ? 40 : inviteCodeSize);
            drawHelper.drawText(code, inviteCodeX, inviteCodeY, inviteCodeX, inviteCodeY, 1);
        }
        logo.recycle();

        //draw nickname and description
        if (avatar != null) {
            drawHelper.setTextSize(32);
            drawHelper.setColor(Color.BLACK);
            // Same greeting layout as composeInvitePoster, but with a four-character prefix (hence
            // substring(4)), and margin is reused as the text's left edge, nicknameX + 100.
            float avatarSize = 80;
            float maxAvatarSize = avatarSize + 10;
            drawHelper.setTypeface(Typeface.DEFAULT_BOLD);
            String newNickname = drawHelper.drawEllipsizedText("您的好友" + nickname, nicknameX + maxAvatarSize, nicknameY, 750, nicknameY + avatarSize, 9);
            String newDescription = drawHelper.drawEllipsizedText(description, nicknameX + maxAvatarSize, nicknameY, 750, nicknameY + avatarSize, 9);
            float textWidth = drawHelper.drawTextForWidth(newNickname, nicknameX + maxAvatarSize, nicknameY, 750, nicknameY + avatarSize, 9);
            float textWidth1 = drawHelper.drawTextForWidth(newDescription, nicknameX + maxAvatarSize, nicknameY, 750, nicknameY + avatarSize, 9);
            float maxTextWidth = textWidth > textWidth1 ? textWidth : textWidth1;
            int margin1 = (int) ((750 - maxTextWidth - (nicknameX + maxAvatarSize)) / 2);
            margin1 = margin1 + (int) (nicknameX + maxAvatarSize + maxTextWidth);
            drawHelper.drawBitmapAligned(createCircleBitmap(avatar, 90), nicknameX, nicknameY, nicknameX + maxAvatarSize, nicknameY + avatarSize, 0, 0);
            margin = nicknameX + (int) maxAvatarSize + 10;
            if (notes == null) {
                drawHelper.drawText(newDescription, margin, nicknameY + 40, margin1, nicknameY + avatarSize, 1);
            } else {
                // highlight the listed words of the description in red
                float maxMargin = (float) margin;
                List<Pair<Boolean, String>> list = new LinkedList<>();
                int fromPos = 0;
                for (String note : notes) {
                    int pos = newDescription.indexOf(note);
                    // Only the first occurrence is looked up. A note whose first match begins
                    // before the end of the previous highlight is skipped, so segments never
                    // overlap and notes listed out of text order are dropped.
                    if (pos == -1 || pos < fromPos) continue;
                    String temp = newDescription.substring(pos, pos + note.length());
                    if (fromPos != pos) {
                        list.add(new Pair<Boolean, String>(false, newDescription.substring(fromPos, pos)));
                        list.add(new Pair<Boolean, String>(true, temp));
                    } else {
                        list.add(new Pair<Boolean, String>(true, temp));
                    }
                    fromPos = pos + note.length();
                }
                // Adds the plain text after the last highlight; nothing is added when a highlight
                // ends the string.
                if (fromPos != newDescription.length()) {
                    list.add(new Pair<Boolean, String>(false, newDescription.substring(fromPos)));
                }
                for (Pair<Boolean, String> pair : list) {
                    if (pair.first) {
                        drawHelper.setColor(Color.RED);
                    } else {
                        drawHelper.setColor(Color.BLACK);
                    }
                    maxMargin += drawHelper.drawTextForWidth(pair.second, maxMargin, nicknameY + 40, margin1, nicknameY + avatarSize, 1);
                }
            }
            int scX = (int) drawHelper.drawTextForWidth("您的好友", margin, nicknameY, margin1, nicknameY + 40, 1);
            drawHelper.drawText(newNickname.substring(4), margin + scX, nicknameY, margin1, nicknameY + 40, 1);
        }

        return drawHelper.getBitmap();
    }

    /**
     * Unwraps both cache objects and hands their bitmaps to composeCouponPoster.
     */
    public static Bitmap composeCachedProductPoster(Context context, BitmapCacheObject image, BitmapCacheObject avatar,
                                                    String nickname, String inviteUrl, Bitmap qrcode, ProductBean productBean) {
        return composeCouponPoster(image.getData(), avatar.getData(), nickname, inviteUrl, qrcode, productBean);
    }

    /**
     * Draws a fixed layout on white, top to bottom: a platform badge and title at y 80, the
     * product image with an overlay badge, the price row, an optional coupon block, a framed QR
     * code, the avatar and sharer row, a slogan, and an invite-code box. A missing image,
     * resource, QR code or avatar ends it with null.
     */
    public static Bitmap composeCouponPoster(Bitmap image, Bitmap avatar, String nickname, String inviteUrl,
                                             Bitmap qrcode, ProductBean productBean) {
        DrawHelper drawHelper = new DrawHelper(Bitmap.createBitmap(750, 1334, Bitmap.Config.ARGB_8888));
        drawHelper.setTypeface(Typeface.DEFAULT_BOLD);
        drawHelper.drawColor(Color.WHITE);
        Resources resources = CustomApplication.getInstance().getResources();

        // draw platform
        Bitmap platform;
        // The flags are tested in order and the first true one picks the badge; the last resource
        // is the default.
        if (productBean.isJd()) {
            platform = BitmapFactory.decodeResource(resources, R.drawable.icon_jd);
        } else if (productBean.isPdd()) {
            platform = BitmapFactory.decodeResource(resources, R.drawable.icon_pdd);
        } else if (productBean.isTmall()) {
            platform = BitmapFactory.decodeResource(resources, R.drawable.cat_bao);
        } else {
            platform = BitmapFactory.decodeResource(resources, R.drawable.tao_bao);
        }
        drawHelper.drawBitmapInRect(platform, 59f, 80f, 59f + 80, 80f + 40);
        platform.recycle();

        // draw title
        drawHelper.setColor(0xff2e2e2e);
        drawHelper.setTextSize(35);
        // The first title row sits beside the 80-wide badge, from x 149 to 691. Whatever
        // drawTextReturnRest returns, when non-empty, goes ellipsized onto a second row from 130
        // to 170 across the full width from x 59.
        String str = drawHelper.drawTextReturnRest(productBean.getTitle(), 59 + 80 + 10, 80, 750 - 59, 80 + 40, 1);
        float maxTop = 80 + 40 + 10;
        if (!TextUtils.isEmpty(str)) {
            drawHelper.drawEllipsizedText(str, 59, maxTop, 750 - 59, maxTop + 40, 1);
        }

        // draw product image
        maxTop += 40 + 60;
        if (image == null) { drawHelper.recycle(); return null; }
        int margin = 59;
        drawHelper.drawBitmapInRect(image, margin, maxTop, (float) (750 - margin), maxTop + 634);
        int photoWidth = 210;
        Bitmap freeCoupon = BitmapFactory.decodeResource(resources, R.drawable.icon_freecoupon);
        if (freeCoupon == null) { drawHelper.recycle(); return null; }
        // The overlay is placed in a box 210 wide and 800 tall from the image's top-left.
        drawHelper.drawBitmapAligned(freeCoupon, margin, maxTop, (float) (margin + photoWidth), maxTop + 800, 2, 0);
        freeCoupon.recycle();

        // draw price
        final float fontSize = 50;
        float marign = 59;
        // The price row starts at 230 + 634 + 32 = 896. The 25-pixel currency sign is drawn first,
        // and its returned width moves the 50-pixel amount right.
        float marginTop = maxTop + 634 + 32;
        drawHelper.setTextSize(fontSize);
        drawHelper.setColor(0xffc10600);
        drawHelper.setBold(true);
        drawHelper.setTextSize(25f);
        float priceWidth = drawHelper.drawTextForWidth("¥", marign, marginTop, 750f, marginTop + 48, 6);

        marign += priceWidth;
        drawHelper.setTextSize(50f);
        drawHelper.drawTextForWidth(StringUtils.formatPrice((float) productBean.getFinalPrice()), marign, marginTop, 750f, marginTop + 48, 6);

        // draw coupon
        float marignTop;
        // Only a positive coupon amount adds the block: a 250-wide background from 441 to 691 and
        // 896 to 968 holding the value and a label, then the original price, struck through, on
        // the next row from 968.
        if (productBean.getCouponAmount() > 0) {
            marign = 750 - 59 - 250;
            float marignRight = 750 - 59;
            float couponBottom = marginTop + 72;
            Bitmap couponBg = BitmapFactory.decodeResource(resources, R.drawable.img_coupon_bg);
            if (couponBg == null) { drawHelper.recycle(); return null; }
            drawHelper.drawBitmapAligned(couponBg, marign, marginTop, marignRight, couponBottom, 0, 0);
            couponBg.recycle();

            marign += 24;
            float textBottom = couponBottom - 20;
            drawHelper.setColor(0xffffffff);
            drawHelper.setBold(false);
            drawHelper.setTextSize(18f);
            priceWidth = drawHelper.drawTextForWidth("¥", marign, marginTop, marignRight, textBottom, 6);

            marign += priceWidth;
            drawHelper.setTextSize(40);
            drawHelper.drawText(String.valueOf(productBean.getCouponAmount()), marign, marginTop, marign + 90, textBottom, 4);

            drawHelper.setTextSize(32);
            drawHelper.drawText("券后价", marign + 90, marginTop, marignRight, marginTop + 72, 1);

            float margin4Top = marginTop + 72;
            marign = 59;
            drawHelper.setColor(0xff636363);
            drawHelper.setBold(false);
            drawHelper.setTextSize(18f);
            priceWidth = drawHelper.drawTextForWidth("¥", marign, margin4Top, marign + 200, margin4Top + 30, 6);
            priceWidth += 10f;
            drawHelper.setTextSize(30f);
            float originalPriceWidth = drawHelper.drawTextForWidth(StringUtils.formatPrice((double) (float) productBean.getOriginalPrice()),
                                      marign + priceWidth, margin4Top, marign + 200, margin4Top + 30, 6);

            // strike through the original price
            drawHelper.setStrokeWidth(1.5f);
            drawHelper.setColor(0xff636363);
            // The strike line runs at y 988, from 5 before to 5 past the original price.
            drawHelper.drawLine(marign + priceWidth - 5, margin4Top + 20, priceWidth + marign + originalPriceWidth + 5, margin4Top + 20);
            // Both branches reach the same row, since 896 + 72 + 100 and 896 + 172 are both 1068,
            // so the lower section keeps a fixed position.
            marignTop = margin4Top + 100;
        } else {
            marignTop = marginTop + 172;
        }

        // draw qr code
        int bgHeight = 218;
        // Generated at 218 pixels, the side of its box, which spans 464..682 by 1038..1256 when
        // marignTop is 1068.
        Bitmap bitQrcode = qrcode == null ? createQrCodeBitmap(inviteUrl, bgHeight) : qrcode;
        if (bitQrcode == null) { drawHelper.recycle(); return null; }
        drawHelper.drawBitmapInRect(bitQrcode, 464, marignTop - 30, 682f, 218 + marignTop - 30);
        if (bitQrcode != qrcode) bitQrcode.recycle();
        float startOffset = 573 - 32;
        Bitmap qRcodeIconBg = BitmapFactory.decodeResource(resources, R.drawable.icon_qrcode_icon);
        if (qRcodeIconBg == null) { drawHelper.recycle(); return null; }
        // With marignTop at 1068 the icon box runs from x 551 to 595 and y 1125 to 1160.
        drawHelper.drawBitmapInRect(qRcodeIconBg, startOffset + 10, marignTop + 109 - 32 - 30 + 10, 573 + 32f - 10, marignTop + 68 + 64 - 30 - 10);
        qRcodeIconBg.recycle();

        drawHelper.setStrokeWidth(6f);
        drawHelper.setColor(0xff000000);
        // A 6-pixel black frame with radius 40 around the QR, spanning 455..691 by 1029..1265.
        drawHelper.drawRoundRect(464 - 15 + 6, marignTop - 45 + 6, 691f, 218 + marignTop - 15 - 6, 40f);

        // draw avatar
        Bitmap avatarBg = null;
        // Exceptions while building the circle, such as a null avatar reaching scaleBitmap, become
        // the null result.
        try {
            avatarBg = createCircleBitmap(avatar, 62);
        } catch (Exception e) {
            avatarBg = null;
        }
        if (avatarBg == null) { drawHelper.recycle(); return null; }
        marign = 74;
        drawHelper.drawBitmapInRect(avatarBg, marign, marignTop, marign + 62, marignTop + 62);
        avatarBg.recycle();

        // draw nickname
        float fixWidth = 146f;
        float fixMargin = 416f;
        drawHelper.setBold(false);
        drawHelper.setTextSize(26f);
        drawHelper.setColor(0xff636363);
        // The sharer label is drawn within 146..416 first. Its width then shrinks the nickname
        // box, so the ellipsized nickname ends 10 pixels short of 416 minus that width.
        priceWidth = drawHelper.drawTextForWidth("给您分享", fixWidth, marignTop, fixMargin, marignTop + 62, 2);
        drawHelper.drawEllipsizedText(nickname, fixWidth, marignTop, fixMargin - priceWidth - 10f, marignTop + 62, 1);
        marignTop += 62;

        marign = 59;
        // Below the avatar come the slogan row from 1160 to 1200 and then the invite box from 1210
        // to 1280, spanning x 59 to 416, filled first and stroked after.
        marignTop += 30;
        drawHelper.setColor(0xff000000);
        drawHelper.setTextSize(27f);
        drawHelper.drawText("一起买买买，一起省，一起赚",
                                marign, marignTop, fixMargin, marignTop + 40, 2);

        marignTop += 40;
        String code = "";
        IncomeEntity incomeEntity = UserModule.getCurrentIncome();
        if (incomeEntity != null) code = incomeEntity.getShopName();
        drawHelper.fillRoundRect(marign, marignTop + 10, fixMargin, marignTop + 80, 5f, 0xffffdd9b);
        drawHelper.setStrokeWidth(2f);
        drawHelper.strokeRoundRect(marign, marignTop + 10, fixMargin, marignTop + 80, 5f, 0xffffb85d);
        drawHelper.setColor(0xff000000);
        drawHelper.setTextSize(30f);
        drawHelper.setBold(false);
        drawHelper.setTypeface(Typeface.SANS_SERIF);
        // The label's width places the code right after it, 20 pixels in from the box's left edge.
        priceWidth = drawHelper.drawTextForWidth("邀请码 : ", marign + 20, marignTop + 10, fixMargin, marignTop + 80, 1);
        drawHelper.setTextSize(40f);
        drawHelper.drawText(code, marign + 20 + priceWidth, marignTop + 10, fixMargin, marignTop + 80, 1);
        return drawHelper.getBitmap();
    }

    /**
     * Uses fixed coordinates throughout. bg is optional, while the QR for shortUrl and the image
     * are required, and their absence recycles the canvas and returns null.
     */
    public static Bitmap composeHelpCutPoster(Bitmap bg, Bitmap image, Bitmap avatar, String nickname,
                                              String description, String price, String shortUrl) {
        DrawHelper drawHelper = new DrawHelper(Bitmap.createBitmap(750, 1334, Bitmap.Config.ARGB_8888));
        int marign = 0;
        if (bg != null) {
            drawHelper.drawBitmap(bg, (float) marign, (float) marign);
        }

        int width = 263;
        Bitmap bitmap = createQrCodeBitmap(shortUrl, width);
        if (bitmap == null) { drawHelper.recycle(); return null; }

        marign = 243;
        int marginTop = 909;
        // A 263-pixel side at (243, 909) centres the QR near (374, 1040), where the icon is
        // placed.
        drawHelper.drawBitmapInRect(bitmap, (float) marign, (float) marginTop, (float) marign + width, (float) marginTop + width);
        bitmap.recycle();

        // draw qr code logo
        Bitmap logo = BitmapFactory.decodeResource(CustomApplication.getInstance().getResources(), R.drawable.icon_qrcode_icon);
        int logoX = 374;
        int logoY = 1040;
        final float logoSize = 30f / 2;
        drawHelper.drawBitmapInRect(logo, (float) logoX - logoSize, (float) logoY - logoSize, (float) logoX + logoSize, (float) logoY + logoSize);
        logo.recycle();

        // draw image
        if (image == null) { drawHelper.recycle(); return null; }
        int imageWidth = 220;
        int imaegHeight = 220;
        marign = 43;
        marginTop = 599;
        drawHelper.drawBitmapAligned(image, (float) marign, (float) marginTop, (float) (marign + imageWidth),
                (float) (marginTop + imaegHeight), 0, 0);

        // draw avatar
        marign = 284;
        marginTop = 635;
        int avatarSize = 70;
        // avatar now refers to a new 90-pixel circle drawn into a 70-pixel box; the caller's
        // bitmap is kept.
        avatar = createCircleBitmap(avatar, 90);
        drawHelper.drawBitmapAligned(avatar, (float) marign, (float) marginTop, (float) (marign + avatarSize),
                (float) (marginTop + avatarSize), 0, 0);

        // draw nickname
        String newNickname = "您的好友" + nickname + "在抢";
        marign = 364;
        int marignTop = 640;
        int marignRight = 718;
        int maxMarginTop = 1640;
        drawHelper.setTypeface(Typeface.DEFAULT_BOLD);
        drawHelper.setTextSize(25);
        // The returned string is checked for a trailing "..." to decide whether to cut the
        // nickname, and the box runs 364..718 by 640..1640.
        String desc = drawHelper.drawEllipsizedText(newNickname, (float) marign, (float) marignTop, (float) marignRight, (float) maxMarginTop, 9);
        // shorten the nickname itself so that the surrounding text stays visible
        if (desc.endsWith("...")) {
            // count first holds how many characters were lost, then how many nickname characters
            // remain. A 10-character nickname makes a 16-character line; a 12-character result
            // shows 9, so 7 are lost and 3 are kept, giving prefix + 3 characters + "..." +
            // suffix.
            int count = newNickname.length() - (desc.length() - 3);
            count = nickname.length() - count;
            String newNick = nickname.substring(0, count);
            newNickname = "您的好友" + newNick + "...在抢";
        }

        drawHelper.setTypeface(Typeface.DEFAULT_BOLD);
        drawHelper.setColor(Color.BLACK);
        drawHelper.setTextSize(25);
        drawHelper.drawEllipsizedText(newNickname, (float) marign, (float) marignTop, (float) marignRight,
                (float) maxMarginTop, 5);

        // draw desc
        maxMarginTop = maxMarginTop + 35;
        marignTop = marignTop + 35;
        drawHelper.drawEllipsizedText(description, (float) marign, (float) marignTop , (float) marignRight,
                (float) maxMarginTop, 5);

        // draw price
        drawHelper.setTypeface((Typeface) null);
        int fontSize = 30;
        drawHelper.setTextSize(fontSize);
        marign = 284;
        marign = (int) (marign + drawHelper.drawTextForWidth("帮TA砍", marign, 300, marign + 1000, 300 + 477, 6));
        drawHelper.setTypeface(Typeface.DEFAULT_BOLD);
        drawHelper.setColor(Color.RED);
        fontSize = 55;
        drawHelper.setTextSize(fontSize);
        marignRight = marign + 1000;
        marign = (int) (marign + drawHelper.drawTextForWidth(price, marign, 300, marignRight, 300 + 477, 6));

        // draw unit
        fontSize = 40;
        drawHelper.setTextSize(fontSize);
        drawHelper.drawTextForWidth("元", marign, 300, marign + 1000, 300 + 477, 6);
        return drawHelper.getBitmap();
    }

    /**
     * Encodes content as a UTF-8 QR code with a one-module quiet-zone hint and copies the region
     * reported by getEnclosingRectangle into a new matrix. It then paints set modules black and
     * all others white, and returns null after a WriterException.
     */
    public static Bitmap createQrCodeBitmap(String content, int width) {
        Hashtable hashtable = new Hashtable();
        hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hashtable.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE,
                    width, width, hashtable);
            // rec holds left, top, width and height; the loop copies rec[2] + 1 by rec[3] + 1
            // pixels starting at (rec[0], rec[1]).
            int[] rec = bitMatrix.getEnclosingRectangle();
            int resWidth = rec[2] + 1;
            int resHeight = rec[3] + 1;
            BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
            resMatrix.clear();
            for (int i = 0; i < resWidth; i++) {
                for (int j = 0; j < resHeight; j++) {
                    if (bitMatrix.get(i + rec[0], j + rec[1]))
                        resMatrix.set(i, j);
                }
            }
            bitMatrix = resMatrix;
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] pixels = new int[w * h];
            // leftTopJump stores the row of the first dark pixel found scanning row by row, and
            // removeLeftTop drops to 0 after that hit so later pixels leave it unchanged.
            int leftTopJump = 0;
            int removeLeftTop = 1;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bitMatrix.get(x, y)) {
                        if (removeLeftTop != 0) {
                            removeLeftTop = 0;
                            leftTopJump = y; // left top
                        }
                        pixels[y * w + x] = Color.BLACK;
                    } else {
                        pixels[y * w + x] = Color.WHITE;
                    }
                }
            }
            Bitmap qrcode = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            qrcode.setPixels(pixels, 0, w, 0, 0, w, h);
            // crop the white border and scale back to the requested size
            if (leftTopJump != 0) {
                Bitmap target = Bitmap.createBitmap(w - leftTopJump * 2, h - leftTopJump * 2, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(target);
                canvas.drawBitmap(qrcode, -leftTopJump, -leftTopJump, null);
                qrcode.recycle();
                qrcode = target;
                qrcode = scaleBitmap(qrcode, width, width, true);
            }
            return qrcode;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // Each ratio is an integer division turned to float: 1000×800 requested as 250×250 gives 4
        // and 3, so inSampleSize is 4; a source smaller than the request gives 0 and falls back to
        // 1.
        float widthRate = options.outWidth / reqWidth * 1f;
        float heightRate = options.outHeight / reqHeight * 1f;
        float sampleSize = widthRate > heightRate ? widthRate : heightRate;
        options.inSampleSize = sampleSize > 0 ? (int)sampleSize : 1;
        options.inJustDecodeBounds = false;
        // The real decode reads a raw stream closed in finally, and an IOException on close is
        // ignored.
        InputStream is = res.openRawResource(resId);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // Scales to fit the request, and the sampled bitmap is recycled when a new one is
        // returned.
        return scaleBitmap(bitmap, reqWidth, reqHeight, true);
    }

    /**
     * -1 marks a side as unconstrained, and both -1 return the input unchanged. With both sides
     * set the smaller ratio wins, so the result fits inside and keeps its aspect: 400×200 into
     * 100×100 uses 0.25 and gives 100×50. Width -1 uses the height ratio, and height -1 the width
     * ratio. The input is recycled only when needReycle is set and a different bitmap came back.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean needReycle) {
        if (width == -1 && height == -1) return bitmap;
        float x = width * 1f / bitmap.getWidth();
        float y = height * 1f / bitmap.getHeight();
        if (height != -1 && width != -1) {
            x = x > y ? y : x;
        }
        if (width == -1) x = y;
        Bitmap tmp = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * x),
                (int) (bitmap.getHeight() * x), true);
        if (needReycle && bitmap != tmp) bitmap.recycle();
        return tmp;
    }

    /**
     * Paints an opaque white circle on a transparent size×size bitmap, then draws the source with
     * SRC_IN so its pixels survive only inside the circle. The source is scaled to fit without
     * recycling it, so a 200×100 source becomes 90×45 at the top-left, and the rest of the circle
     * stays white.
     */
    public static Bitmap createCircleBitmap(Bitmap bitmap, int size) {
        Paint paint = new Paint();
        paint.reset();
        paint.setColor(Color.WHITE);
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap tmp = scaleBitmap(bitmap, size, size, false);
        canvas.drawBitmap(tmp, 0, 0, paint);
        paint.setXfermode(null);
        // Only the temporary scaled copy is recycled, never the caller's bitmap.
        if (tmp != bitmap) tmp.recycle();
        return target;
    }
}
