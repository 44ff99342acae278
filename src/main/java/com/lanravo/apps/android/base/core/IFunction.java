/*
 * Contract for page logic that takes a presenter and follows resume, pause and release.
 */
package com.lanravo.apps.android.base.core;

public interface IFunction<T extends IPresenter> {

    void bindPresenter(T presenter);

    void onResume();

    void onPause();

    void release();
}
