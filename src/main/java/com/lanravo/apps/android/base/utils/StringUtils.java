package com.lanravo.apps.android.base.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.FileModule;

import java.io.File;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * Texts the screens show: amounts, prices with sized digits, masked phone numbers; and the
 * names of the files the app writes.
 */
public final class StringUtils {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * An amount with at most two decimals, rounded half up, trailing zeros dropped: 19.90 gives
     * "19.9", 5.0 gives "5", 0.005 gives "0.01".
     */
    public static String formatPrice(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return "0";
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (decimal.signum() == 0) return "0";
        return decimal.stripTrailingZeros().toPlainString();
    }

    /** A price whose whole part shows at textSizeSp and the rest smaller. */
    public static CharSequence formatPrice(double value, int textSizeSp) {
        return formatPrice(value, textSizeSp, false);
    }

    /** As formatPrice(value, textSizeSp), with "¥" in front when withSign. */
    public static CharSequence formatPrice(double value, int textSizeSp, boolean withSign) {
        return buildPriceText(formatPrice(value), textSizeSp, withSign, null);
    }

    /**
     * prefix (when not empty), "¥" (when withSign), then price with its whole part at textSizeSp;
     * the prefix, the sign and the decimals are two thirds of that size.
     */
    public static CharSequence buildPriceText(String price, int textSizeSp, boolean withSign, String prefix) {
        int smallSize = Math.max(1, textSizeSp * 2 / 3);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            appendSized(builder, prefix, smallSize);
        }
        if (withSign) {
            appendSized(builder, "¥", smallSize);
        }
        String text = price == null ? "" : price;
        int dot = text.indexOf('.');
        if (dot < 0) {
            appendSized(builder, text, textSizeSp);
        } else {
            appendSized(builder, text.substring(0, dot), textSizeSp);
            appendSized(builder, text.substring(dot), smallSize);
        }
        return builder;
    }

    private static void appendSized(SpannableStringBuilder builder, String text, int sizeSp) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Two digits at least: 5 gives "05", 12 gives "12". */
    public static String formatTwoDigits(long value) {
        return String.format(Locale.CHINA, "%02d", value);
    }

    /** A phone number with its middle four digits hidden: 13812345678 gives 138****5678. */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** length random lower-case letters and digits. */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * The address of the picture scaled by the image CDN to size x size (its "_WxH.jpg" form), as
     * WebP when webp; addresses of other hosts, and ones already sized, are kept.
     */
    public static String getSizedImageUrl(String url, int size, boolean webp) {
        if (TextUtils.isEmpty(url) || !(url.contains("alicdn.com") || url.contains("taobaocdn.com"))) {
            return url;
        }
        if (url.matches(".*_\\d+x\\d+\\.jpg(_\\.webp)?$")) return url;
        String sized = url + "_" + size + "x" + size + ".jpg";
        return webp ? sized + "_.webp" : sized;
    }

    /**
     * Where a product's share picture is written: one file per product, for WeChat friends or for
     * moments, and per kind when kind is given.
     */
    public static String getSharePicturePath(boolean friends, ProductBean product) {
        return getSharePicturePath(friends, product, null);
    }

    public static String getSharePicturePath(boolean friends, ProductBean product, String kind) {
        StringBuilder name = new StringBuilder("share_");
        name.append(friends ? "friends" : "moments").append('_').append(safeName(product.getItemId()));
        if (!TextUtils.isEmpty(kind)) {
            name.append('_').append(safeName(kind));
        }
        name.append(".jpg");
        return FileModule.getInstance().getCachePath(name.toString());
    }

    /**
     * The share link as posted to WeChat friends or to moments: the link with the target it goes
     * to, so the server can tell the two apart.
     */
    public static String buildShareText(boolean friends, String shareUrl) {
        if (TextUtils.isEmpty(shareUrl)) return shareUrl;
        return shareUrl + (shareUrl.contains("?") ? "&" : "?") + "shareTo=" + (friends ? "friends" : "moments");
    }

    /** A file in the cache directory named for the user and name. */
    public static String buildFilePath(FileModule module, String uid, String name) {
        return new File(module.getCacheDir(), safeName(uid) + "_" + safeName(name)).getPath();
    }

    private static String safeName(String name) {
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
