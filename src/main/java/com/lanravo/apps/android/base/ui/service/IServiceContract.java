/*
 * Defines the two halves of the customer-service screen: the presenter drives View for display,
 * and uses Method for partner status, the service lookup and saving the subscription code image.
 */
package com.lanravo.apps.android.base.ui.service;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

public interface IServiceContract {
    interface View extends IExtendedView {
        void showServiceInfo(boolean isPartner,String pic,String nick,String number);
        void showLoadError();
    }

    interface Method extends IMethod{
        boolean isPartner();
        String getServiceId();
        void requestService(String serviceId);
        boolean saveSubscriptionCode();
    }
}
