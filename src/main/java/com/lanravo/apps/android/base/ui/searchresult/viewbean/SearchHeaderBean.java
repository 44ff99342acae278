/*
 * Holds the search type id that SearchHeaderViewHolder marks as selected.
 */
package com.lanravo.apps.android.base.ui.searchresult.viewbean;

import java.io.Serializable;

public class SearchHeaderBean implements Serializable {

    private int typeId;

    public int getTypeId() {
        return typeId;
    }

}
