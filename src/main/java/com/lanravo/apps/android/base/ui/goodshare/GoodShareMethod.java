/*
 * Model side of the goods-share screen. setStateRecord must run first, because it creates the
 * ShareTransaction that shareProduct, dismissShareDialog, shareToChannel and updateShareState use,
 * and release frees it. shareProduct stores the count body and installs one or two
 * ProductBeanGenerator instances on the transaction. requestTaoPassword posts a TaoPasswordRequest
 * tied to the same state record. Click and WeChat-share events are reported through
 * sendMobileCount, which merges common parameters, the event map and the stored count body into
 * one request.
 */
package com.lanravo.apps.android.base.ui.goodshare;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.brand.InviteBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;
import com.lanravo.apps.android.base.request.MobileCountRequest;
import com.lanravo.apps.android.base.request.TaoPasswordRequest;
import com.lanravo.apps.android.base.tools.DrawHelper;
import com.lanravo.apps.android.base.transactions.share.IShareGenerator;
import com.lanravo.apps.android.base.transactions.share.ShareTransaction;
import com.lanravo.apps.android.base.transactions.share.generators.ProductBeanGenerator;
import com.lanravo.apps.android.base.utils.BitmapUtils;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.RequestUtils;
import com.lanravo.apps.android.util.WeChatShareUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GoodShareMethod extends ModuleMethod implements IGoodShareContract.Method {
    /**
     * Null until setStateRecord runs. Every method except release dereferences it without a check.
     */
    private ShareTransaction shareTransaction;
    /**
     * Set by shareProduct. Until then sendMobileCount adds no count parameters.
     */
    private MobileCountBody countBody;

    public GoodShareMethod(CustomApplication app) {
        super(app);
    }

    @Override
    public void setStateRecord(StateRecord stateRecord) {
        super.setStateRecord(stateRecord);
        // The transaction is built on the given record, so its work is tied to that record.
        shareTransaction = new ShareTransaction(stateRecord);
    }

    @Override
    public void release() {
        super.release();

        if (shareTransaction != null) {
            shareTransaction.release();
        }
    }

    @Override
    public float getCommissionRate(ProductBean productBean) {
        // Narrows the product's double rate to float.
        return (float) productBean.getCommissionRate();
    }

    @Override
    public Bitmap createShareImage(ProductBean productBean) {
        // The icon is chosen in this order: JD, then PDD, then Taobao for anything not Tmall, and
        // Tmall last. A product flagged as both JD and PDD therefore gets the JD icon.
        int icon;
        if (productBean.isJd()) {
            icon = R.drawable.icon_jd;
        } else if (productBean.isPdd()) {
            icon = R.drawable.icon_pdd;
        } else if (!productBean.isTmall()) {
            icon = R.drawable.tao_bao;
        } else {
            icon = R.drawable.cat_bao;
        }
        //1.获取图片
        int size = MeasureUtils.dpToPx(5);
        // The side is eight times the base size. For example, if dpToPx(5) gives 15, the stamp is
        // scaled to 120x120 and the canvas is 135x120. The stamp is drawn at 0,0, so the extra 15
        // px strip on the right stays transparent in the ARGB_8888 bitmap.
        int side = size * 8;
        Bitmap stamp = BitmapFactory.decodeResource(app.getResources(), icon);
        stamp = BitmapUtils.scaleBitmap(stamp, side, side, true);

        //2.绘制图片
        DrawHelper helper = new DrawHelper(Bitmap.createBitmap(size + stamp.getWidth(), stamp.getHeight(), Bitmap.Config.ARGB_8888));
        helper.drawBitmap(stamp, 0, 0);
        // The decoded stamp is recycled once drawn. The returned bitmap is the helper's canvas
        // bitmap, not the stamp.
        if (!stamp.isRecycled()) stamp.recycle();

        return helper.getBitmap();
    }

    @Override
    public String getShareTitle(ProductBean productBean) {
        return productBean.getTitle();
    }

    @Override
    public double getRebateRate() {
        // The rebate rate is the exchange rate from the system init entity.
        return sysInitModule.getSysInitEntity().getExchangeRate();
    }

    @Override
    public void reportShareClick(ProductBean product) {
        // The event map is handed to sendMobileCount as-is.
        Map<String, String> data = new HashMap<>();
        data.put("tact", "532");
        data.put("", product.getItemId());
        data.put("title", product.getTitle());
        data.put("", "1");
        sendMobileCount(data);
    }

    private void sendMobileCount(Map<String, String> data) {
        MobileCountRequest request = new MobileCountRequest();
        // Parameters are filled in three layers: common first, then event data, then count body.
        // Because putAll overwrites equal keys, count body values win over event values, and event
        // values win over common ones.
        RequestUtils.fillCommonParams(request, memento);
        if (data != null) {
            request.parameters.putAll(data);
        }
        if (countBody != null) {
            request.parameters.putAll(countBody.getParams());
        }
        httpModule.newBackupCall(request);
    }

    @Override
    public int shareProduct(MobileCountBody countBody, ProductBean productBean, String shopName, String shopIcon) {
        // Stored so later reports from this object carry the same count parameters.
        this.countBody = countBody;
        HashMap<String, String> extra = new HashMap<>();
        extra.put("shopName", shopName);
        extra.put("shopIcon", shopIcon);

        UserEntity user = UserModule.getCurrentUser();
        SysInitEntity sysInit = sysInitModule.getSysInitEntity();
        String invite = user.getNickname();
        String preview = user.getAvatar();
        int dayCount = sysInit.getDayCount();

        List<IShareGenerator> generators = new LinkedList<>();
        // The first generator always has no invite bean and is the plain product share.
        generators.add(new ProductBeanGenerator(dayCount, preview, invite, productBean, null, extra));

        List<InviteBean> inviteBeanList = sysInit.getInviteBeanList();
        // At most one invite generator is added: the first invite bean whose share type is 2. The
        // returned size is therefore 1 or 2, and the presenter uses it as the page count.
        if (inviteBeanList != null) {
            for (InviteBean inviteBean : inviteBeanList) {
                if (inviteBean.getShareType() == 2) {
                    generators.add(new ProductBeanGenerator(dayCount, preview, invite, productBean, inviteBean, extra));
                    break;
                }
            }
        }
        shareTransaction.setGenerators(generators);
        return generators.size();
    }

    @Override
    public void dismissShareDialog() {
        // Asks the transaction to generate, passing false. The presenter calls this once, after
        // shareProduct has installed the generators.
        shareTransaction.generate(false);
    }

    @Override
    public void copyToClipboard(String content) {
        // Null or empty content leaves the clipboard untouched. Any Throwable from the clipboard
        // service is swallowed, so a failed copy never reaches the caller.
        if (!TextUtils.isEmpty(content)) {
            try {
                ClipboardManager manager = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                if (manager != null) {
                    manager.setPrimaryClip(ClipData.newPlainText(null, content));
                }
            } catch (Throwable ignored) { }
        }
    }

    @Override
    public void shareToWeChat(boolean isTimeline, Bitmap template, String copiedText, ProductBean productBean) {
        // The text is copied before the image is shared. When the presenter passes null for
        // timeline shares, the copy is skipped. The thumbnail is a 180x180 version of the
        // template.
        copyToClipboard(copiedText);
        //生成缩略图
        weChatModule.shareImage(isTimeline, template, WeChatShareUtil.createThumbnail(template, 180, 180, false, false), null);

        Map<String ,String> map = new HashMap<>();
        // The event code differs between timeline and chat shares; the other fields match
        // reportShareClick.
        map.put("tact", isTimeline ? "520" : "521");
        map.put("", productBean.getItemId());
        map.put("title", productBean.getTitle());
        map.put("", "1");
        sendMobileCount(map);
    }

    @Override
    public boolean hasCoupon(ProductBean productBean) {
        return productBean.hasCoupon();
    }

    @Override
    public void requestTaoPassword(ProductBean product) {
        // The request is bound to this object's state record, so its response is delivered through
        // that record.
        TaoPasswordRequest request = new TaoPasswordRequest();
        request.setStateId("");
        request.setStateRecord(stateRecord);
        request.itemId = product.getItemId();
        request.couponUrl = product.getCouponUrl();
        // User data here comes from the instance userModule, while shareProduct reads
        // UserModule.getCurrentUser().
        UserEntity user = userModule.getUserEntity();
        request.sessionId = user.getSessionId();
        request.mobile = user.getMobile();
        request.nickname = user.getNickname();
        httpModule.newBackupCall(request);
    }

    @Override
    public String buildShareText(ProductBean product, String taoPassword) {
        // Builds the multi-line share text: title, a price line, a dashed separator, then an
        // instruction line with the password embedded.
        return product.getTitle() + "\n" +
                String.format("", product.isTmall() ? "" : "", product.getPrice(), product.getCouponAmount()) + "\n" +
                "---------------------" +
                "复制这条消息，" + taoPassword + "，打开【手机淘宝】即可查看.";
    }

    @Override
    public void shareToChannel(int index) {
        // The index is passed unchanged to the transaction.
        shareTransaction.share(index);
    }

    @Override
    public void updateShareState(int index, boolean isSave) {
        // The index and save flag go unchanged to the transaction's fetch. The presenter matches
        // the result against the same pair.
        shareTransaction.fetch(index, isSave);
    }
}
