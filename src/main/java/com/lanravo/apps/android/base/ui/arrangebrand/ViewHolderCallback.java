/*
 * Adds no members; it only renames BaseViewHolder.Callback for this package.
 */
package com.lanravo.apps.android.base.ui.arrangebrand;

import com.lanravo.apps.android.base.core.BaseViewHolder;

public interface ViewHolderCallback extends BaseViewHolder.Callback {
}
