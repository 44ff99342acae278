/*
 * Builds the list of share-image generators from the invite bean, the user's name and avatar, and
 * system init data, and hands it to a ShareTransaction that renders, preloads and fetches images
 * by page index. The transaction is created in setStateRecord, so that call must come before
 * loadShareItems, showPage, preloadAround or shareItem. Rendered images come back through the
 * state record, not as return values. shareBitmap then sends a finished image and reports the
 * share with a counting request.
 */
package com.lanravo.apps.android.base.ui.inviteshare;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.dataset.brand.InviteBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.SysInitEntity;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.request.MobileCountRequest;
import com.lanravo.apps.android.base.transactions.share.IShareGenerator;
import com.lanravo.apps.android.base.transactions.share.ShareTransaction;
import com.lanravo.apps.android.base.transactions.share.generators.InviteBeanGenerator;
import com.lanravo.apps.android.base.transactions.share.generators.ProductBeanGenerator;
import com.lanravo.apps.android.base.utils.JSONUtils;
import com.lanravo.apps.android.base.utils.RequestUtils;
import com.lanravo.apps.android.util.WeChatShareUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class InviteShareMethod extends ModuleMethod implements IInviteShareContract.Method {

    /**
     * Created per state record and null until setStateRecord runs, which is why release checks it.
     */
    private ShareTransaction shareTransaction;

    protected InviteShareMethod(CustomApplication application) {
        super(application);
    }

    @Override
    public void setStateRecord(StateRecord stateRecord) {
        super.setStateRecord(stateRecord);
        shareTransaction = new ShareTransaction(stateRecord);
    }

    @Override
    public void release() {
        super.release();
        if (shareTransaction != null) {
            shareTransaction.release();
        }
    }

    /**
     * Returns false and neither shares nor reports when the bitmap is null. Otherwise it shares
     * the bitmap with a thumbnail built at 180 by 180 and sends one count report.
     */
    @Override
    public boolean shareBitmap(boolean isMoment, Bitmap bitmap) {
        boolean shot = false;
        HashMap<String, String> ma = new HashMap<>();
        if (bitmap != null) {
            weChatModule.shareImage(isMoment, bitmap, WeChatShareUtil.createThumbnail(bitmap, 180, 180, false, false), null);
            // report which share target was used
            ma.put("tact", isMoment ? "527" : "528");
            ma.put("", "1");
            reportShare(ma);
            shot = true;
        }
        return shot;
    }

    /**
     * Common parameters are filled first, so any key in the map with the same name overwrites
     * them. The call is fired without waiting for a result.
     */
    public void reportShare(Map<String, String> map) {
        MobileCountRequest mobileCountRequest = new MobileCountRequest();
        RequestUtils.fillCommonParams(mobileCountRequest, memento);
        if (map != null) mobileCountRequest.parameters.putAll(map);
        httpModule.newBackupCall(mobileCountRequest);
    }

    /**
     * Returns the number of generators, which the view uses as the page count. The passed bean
     * comes first, then each bean from the init list, which is the detail list when detailShare is
     * true. Beans of share type 2 need the product parsed from the extras and are skipped without
     * it. Example: a type 1 bean plus a list of three with one type 2 and no product gives 1 + 2 =
     * 3 pages.
     */
    @Override
    public int loadShareItems(InviteBean inviteBean, boolean detailShare, HashMap<String, String> other) {
        ProductBean inviteProduct = null;
        if (other != null) {
            JSONObject product = JSONUtils.parseObject(other.get("inviteGood"));
            if (product != null) {
                inviteProduct = new ProductBean();
                inviteProduct.fromJson(product);
            }
            // The keys are removed from the caller's map itself, so InviteBeanGenerator gets the
            // map without them, and a later call with the same map finds no product.
            other.remove("inviteGood");
            other.remove("inviteNewPrice");
        }
        UserEntity userEntity = UserModule.getCurrentUser();
        SysInitEntity sysInitEntity = sysInitModule.getSysInitEntity();
        String name = userEntity.getNickname();
        String avatar = userEntity.getAvatar();
        int registeredDay = sysInitEntity.getDayCount();

        List<IShareGenerator> generatorList = new LinkedList<>();
        if (inviteBean != null) {
            if (inviteBean.getShareType() == 2) {
                if (inviteProduct != null) {
                    generatorList.add(new ProductBeanGenerator(registeredDay, avatar, name, inviteProduct, inviteBean));
                }
            } else {
                generatorList.add(new InviteBeanGenerator(inviteBean, avatar, name, other));
            }
        }
        if (detailShare) {
            List<InviteBean> inviteBeans = sysInitEntity.getInviteBeans();
            if (inviteBeans != null) {
                for (InviteBean inviteBean1 : inviteBeans) {
                    if (inviteBean1.getShareType() == 2) {
                        if (inviteProduct != null) {
                            generatorList.add(new ProductBeanGenerator(registeredDay, avatar, name, inviteProduct, inviteBean1));
                        }
                    } else {
                        generatorList.add(new InviteBeanGenerator(inviteBean1, avatar, name, other));
                    }
                }
            }
        } else {
            List<InviteBean> inviteBeans = sysInitEntity.getInviteBeanList();
            if (inviteBeans != null) {
                for (InviteBean inviteBean1 : inviteBeans) {
                    if (inviteBean1.getShareType() == 2) {
                        if (inviteProduct != null) {
                            generatorList.add(new ProductBeanGenerator(registeredDay, avatar, name, inviteProduct, inviteBean1));
                        }
                    } else {
                        generatorList.add(new InviteBeanGenerator(inviteBean1, avatar, name, other));
                    }
                }
            }
        }
        // Page indices used by showPage, preloadAround and shareItem refer to positions in this
        // list.
        shareTransaction.setGenerators(generatorList);
        return generatorList.size();
    }

    @Override
    public void showPage(int position) {
        shareTransaction.share(position);
    }

    /**
     * Resets the queue, then requests the next and previous pages before the current one. At the
     * first page the previous index is -1 and is passed on unchanged.
     */
    @Override
    public void preloadAround(int position) {
        shareTransaction.resetQueue(true);
        shareTransaction.requestBitmap(position + 1, false);
        shareTransaction.requestBitmap(position - 1, false);
        shareTransaction.requestBitmap(position, false);
    }

    @Override
    public void shareItem(int position, boolean isMoment) {
        shareTransaction.fetch(position, isMoment);
    }
}
