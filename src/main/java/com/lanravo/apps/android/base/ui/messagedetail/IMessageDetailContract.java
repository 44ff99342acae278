/*
 * Declares the message detail View and Method contracts, both empty beyond their base interfaces.
 */
package com.lanravo.apps.android.base.ui.messagedetail;

import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;

public interface IMessageDetailContract {

    interface View extends IExtendedView {

    }

    interface Method extends IMethod {

    }

}
