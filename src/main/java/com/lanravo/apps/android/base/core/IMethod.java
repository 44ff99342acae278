/*
 * Contract for a presenter's methods object; IPresenter.onDestroy calls release on it.
 */
package com.lanravo.apps.android.base.core;

public interface IMethod {
    void release();
}
