/*
 * Declares the two sides of the service-move screen: Method sends the request, and View shows the
 * picture dialog or closes itself.
 */
package com.lanravo.apps.android.base.ui.servicemove;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

public interface IServiceMoveContract {

    interface Method extends IMethod {

        void requestServiceMove();
    }

    interface View extends IExtendedView {

        void showServiceMoveDialog(String picUrl);

        void closeView();
    }
}
