/*
 * Presenter for the auth web page. On init it reads the url and the toast flag from the intent or
 * the saved state. It then either asks the view to open the url with the pid from its Method, or
 * closes the page when the url is empty. Results enter through postAuthResult and reach the view's
 * onAuthResult through the observer for "s_0".
 */
package com.lanravo.apps.android.base.ui.aliauth;

import android.os.Bundle;
import android.text.TextUtils;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;

public class AliAuthPresenter
                    extends IPresenter<IAliAuthContract.View, IAliAuthContract.Method> {

    private String url;
    private boolean toast;

    public AliAuthPresenter(IAliAuthContract.View view, IAliAuthContract.Method methods) {
        super(view, methods);
    }
    //~------------------------------------------------------------------------
    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void onInit(Bundle savedState) {
        super.onInit(savedState);

        MixDataBundle bundle = new MixDataBundle(this.view.getIntent(), savedState);
        // The current url is the fallback, and it is null on a fresh presenter, so an absent extra
        // leaves it null and the page closes.
        this.url = bundle.getString("url", this.url);
        this.toast = bundle.getBoolean("toast", false);

        if (!TextUtils.isEmpty(this.url)) {
            this.view.openUrl(this.url, this.methods.getPid(), this.toast);
        } else {
            this.view.closePage();
        }
    }

    @Override
    protected void onSaveState(Bundle state) {
        super.onSaveState(state);

        MixDataBundle bundle = new MixDataBundle(state);
        // Both values are saved so that a recreated page reopens the same url with the same toast
        // flag.
        bundle.putSerializable("url", this.url);
        bundle.putSerializable("toast", this.toast);
    }
    //~------------------------------------------------------------------------

    public void postAuthResult(boolean success, String message) {
        // The generated binder's observer for "s_0" calls onAuthCallback with these values, so
        // they must stay a boolean and a String, in this order.
        this.stateRecord.a("s_0", success, message);
    }

    @BindObserver
    public void onAuthCallback(boolean success, String message) {
        this.view.onAuthResult(success, message);
    }
}
