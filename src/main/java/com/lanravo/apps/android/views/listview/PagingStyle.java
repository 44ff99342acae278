/*
 * Lists the two paging modes, BY_PAGE and BY_LAST_IDX.
 */
package com.lanravo.apps.android.views.listview;

public enum PagingStyle {
	BY_PAGE, BY_LAST_IDX
}
