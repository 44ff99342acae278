/*
 * Supplies the service screen's data operations using the user, HTTP, thread-pool and file modules
 * inherited from ModuleMethod. Partner status and the fallback service id both come from the
 * current IncomeEntity. When there is none, they fall back to false and an empty string.
 * requestService and saveSubscriptionCode return before their work finishes, and their results
 * come back later through stateRecord. Those results carry the ids "s_0" and "s_1", which the
 * presenter's generated binder observes with three and two values respectively.
 */
package com.lanravo.apps.android.base.ui.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.request.GetServiceRequest;
import com.lanravo.apps.android.base.tools.Locker;

import java.io.File;
import java.io.FileOutputStream;

public class ServiceMethod extends ModuleMethod implements IServiceContract.Method {
    /**
     * Keeps more than one save job from being queued at once; both the success path and the
     * exception path of the background job unlock it.
     */
    private Locker locker = new Locker();
    protected ServiceMethod(CustomApplication application) {
        super(application);
    }


    @Override
    public boolean isPartner() {
        IncomeEntity incomeEntity = userModule.getIncomeEntity();
        return incomeEntity!=null&&incomeEntity.getSelected();
    }

    @Override
    public String getServiceId() {
        IncomeEntity incomeEntity = userModule.getIncomeEntity();
        return incomeEntity!=null?incomeEntity.getTagA():"";
    }

    @Override
    public void requestService(String serviceId) {
        GetServiceRequest getServiceRequest = new GetServiceRequest();
        getServiceRequest.setStateRecord(stateRecord);
        // Tags the response with "s_0", the id whose observer unpacks three values into
        // ServicePresenter.onServiceCallback.
        getServiceRequest.setStateId("s_0");
        // The id becomes the request path; the presenter passes null here for non-partners.
        getServiceRequest.path = serviceId;
        httpModule.newBackupCall(getServiceRequest);
    }

    @Override
    public boolean saveSubscriptionCode() {
        // 正在保存时不重复执行
        if (!locker.checkAndLock()) {
            // Copied into a final local so the anonymous Runnable can reach the application.
            final CustomApplication customApplication = app;
            // The method returns true right after queueing, so true only means the job was
            // accepted. The outcome is sent later as "s_1" with either true and the saved path, or
            // false and null.
            threadPoolModule.execute(new Runnable(){
                @Override
                public void run() {
                    try {
                        File file = fileModule.getExtraFile("subscriptionCode.jpg");
                        Bitmap bitmap = BitmapFactory.decodeResource(customApplication.getResources(), R.drawable.icon_subscription_code);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            // A failed compress throws, so the catch below reports failure and
                            // unlocks like any other error.
                            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                                throw new RuntimeException("Failed to compress bitmap");
                            }
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                        // Inserts a copy into the system image store, then broadcasts a
                        // media-scanner request for the file so galleries index it.
                        MediaStore.Images.Media.insertImage(customApplication.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                        customApplication.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                        // The two values after "s_1" must stay a Boolean and a String, the order
                        // the binder's s_1 observer casts them in.
                        stateRecord.a("s_1", true, file.getAbsolutePath());
                        locker.unlock();
                    } catch (Exception e) {
                        stateRecord.a("s_1", false, null);
                        locker.unlock();
                    }
                }
            });
        }else{
            return false;
        }
        return true;
    }
}
