/*
 * Decides, when the screen starts, whether to open a link, open a shop page, offer a download or
 * close. onInit reads url, shopId and award from the intent together with any saved bundle, then
 * branches once. onSaveState writes the same three keys back, so a recreated screen makes the same
 * choice. The download dialog's confirm path calls startDownload.
 */
package com.lanravo.apps.android.base.ui.alih5;

import android.os.Bundle;

import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.award.AwardData;

public class AliH5Presenter extends IPresenter<IAliH5Contract.View, IAliH5Contract.Method> {

    private String url;
    private String shopId;
    private AwardData award;

    public AliH5Presenter(IAliH5Contract.View view, IAliH5Contract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        MixDataBundle dataBundle = new MixDataBundle(view.getIntent(), bundle);

        url = dataBundle.getString("url", null);
        shopId = dataBundle.getString("shopId", null);
        award = (AwardData) dataBundle.getSerializable("award");

        // With neither target there is nothing to open, so the screen closes without asking the
        // view for anything else.
        if (url == null && shopId == null) {
            view.close();
        } else if (methods.isTaobaoInstalled()) {
            openShopOrUrl();
        } else {
            view.showDownloadDialog();
        }
    }

    @Override
    protected void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);

        MixDataBundle dataBundle = new MixDataBundle(bundle);

        dataBundle.putSerializable("url", url);
        dataBundle.putSerializable("award", award);
        dataBundle.putSerializable("shopId", shopId);
    }

    public void startDownload() {
        String url = methods.getUrl();
        // The download link comes from the method side, not from the url field; a null link only
        // shows a toast and leaves the screen open.
        if (url == null) {
            view.showToast("获取下载链接失败，请刷新后重试");
        } else {
            view.openByUrl(url, methods.getPid());
        }
    }

    private void openShopOrUrl() {
        // url wins over shopId when both were passed.
        if (url != null) {
            view.openByUrl(url, methods.getPid());
        } else if (shopId != null) {
            AlibcShopPage shopPage = new AlibcShopPage(shopId);
            view.openByBizCode(shopPage, "shop", methods.getPid());
        }
    }
}
