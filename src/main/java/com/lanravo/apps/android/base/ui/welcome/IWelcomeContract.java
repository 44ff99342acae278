/*
 * Contract between the welcome presenter, its screen and its data layer: the View shows pictures,
 * loading, guide, upgrade and main screens, and the Method answers launch and upgrade checks and
 * loads page pictures.
 */
package com.lanravo.apps.android.base.ui.welcome;

import android.graphics.Bitmap;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

public interface IWelcomeContract {

    interface View extends IExtendedView {

        //显示图片加载完毕
        void showPicture(int pageIndex, Bitmap bitmap);

        void showUpgrade();

        void showGuide();

        void hideLoading();

        void showMain();

        void showLoading();
    }

    interface Method extends IMethod {

        boolean isFirstLaunch();

        boolean isUpgradeRequired();

        boolean isNoticeRequired();

        //设置App非第一次启动标识
        void markLaunched();

        //加载图片资源
        void loadPicture(int pageIndex, int resId, boolean sync);
    }
}
