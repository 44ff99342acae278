/*
 * Data side of the welcome screen. Launch flags come from dataModule, and upgrade checks come from
 * the current system init info. Page pictures are decoded from resources and passed to the state
 * record under "s_0", the key the presenter's generated binder observes with two arguments.
 */
package com.lanravo.apps.android.base.ui.welcome;

import android.graphics.Bitmap;

import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.tools.Locker;
import com.lanravo.apps.android.base.utils.BitmapUtils;
import com.lanravo.apps.android.db.UpgradeInfo;

public class WelcomeMethod extends ModuleMethod implements IWelcomeContract.Method {

    /**
     * Every background decode runs between lock and unlock on this one shared Locker.
     */
    private Locker locker = new Locker(2);

    public WelcomeMethod(CustomApplication app) {
        super(app);
    }

    @Override
    public boolean isFirstLaunch() {
        return dataModule.isFirstLaunch();
    }

    @Override
    public boolean isUpgradeRequired() {
        // An upgrade is required only when init info exists and its versionCode is higher than the
        // app's; an app at 12 against 15 gives true, and missing info gives false.
        UpgradeInfo upgradeInfo = sysInitModule.getCurrentSysInit().getUpgradeInfo();
        return upgradeInfo != null
                && Constant.versionCode < upgradeInfo.versionCode;
    }

    @Override
    public boolean isNoticeRequired() {
        UpgradeInfo upgradeInfo = SysInitModule.getInstance().getCurrentSysInit().getUpgradeInfo();
        return upgradeInfo != null && upgradeInfo.forceUpgrade;
    }

    @Override
    public void markLaunched() {
        dataModule.setFirstEnter(false);
    }

    //同步时直接在当前线程加载，否则交给线程池加载
    @Override
    public void loadPicture(final int pageIndex, final int resId, boolean syncLoad) {
        if (syncLoad) {
            cachePicture(pageIndex, resId);
        } else {//并行加载
            threadPoolModule.execute(new Runnable() {
                @Override
                public void run() {
                    locker.lock();
                    cachePicture(pageIndex, resId);
                    locker.unlock();
                }
            });
        }
    }

    private void cachePicture(int pageIndex, int resId) {
        Bitmap bitmap = BitmapUtils.decodeSampledResource(app.getResources(), resId, 735, -1);
        // A failed decode sends nothing, so that page never gets a picture.
        if (bitmap != null) {
            stateRecord.a("s_0", pageIndex, bitmap);
        }
    }
}
