/*
 * This presenter pairs the message detail view with its method, forwards both to IPresenter and
 * adds no behavior.
 */
package com.lanravo.apps.android.base.ui.messagedetail;

import com.lanravo.apps.android.base.core.IPresenter;

public class MessageDetailPresenter extends IPresenter<IMessageDetailContract.View, IMessageDetailContract.Method> {
    public MessageDetailPresenter(IMessageDetailContract.View view, IMessageDetailContract.Method method) {
        super(view, method);
    }
}
