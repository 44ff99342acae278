/*
 * Receives an ObservableScrollView together with its new and old x and y offsets.
 */
package com.lanravo.apps.android.inter;

import com.lanravo.apps.android.view.ObservableScrollView;

public interface ScrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView,
						 int x, int y, int oldx, int oldy);

}
