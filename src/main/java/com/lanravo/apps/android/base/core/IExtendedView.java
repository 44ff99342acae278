/*
 * View contract a presenter can call for toasts, progress display and the launching intent.
 */
package com.lanravo.apps.android.base.core;

import android.content.Intent;

public interface IExtendedView extends IView {
    void showToast(String text);
    void showProgress(String text);
    void dismissProgress();
    Intent getIntent();
}
