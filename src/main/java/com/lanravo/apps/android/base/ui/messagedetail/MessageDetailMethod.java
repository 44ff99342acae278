/*
 * The method side of the message detail contract passes the application to ModuleMethod and adds
 * no operations of its own.
 */
package com.lanravo.apps.android.base.ui.messagedetail;

import com.lanravo.apps.android.base.core.ModuleMethod;
import com.lanravo.apps.android.base.environment.CustomApplication;

public class MessageDetailMethod extends ModuleMethod implements IMessageDetailContract.Method {
    protected MessageDetailMethod(CustomApplication application) {
        super(application);
    }
}
