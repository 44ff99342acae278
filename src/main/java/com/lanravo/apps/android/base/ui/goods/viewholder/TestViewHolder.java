/*
 * Binds a TestData's text into a row whose whole view is a TextView; it uses none of the
 * callback's features beyond passing it to the base class.
 */
package com.lanravo.apps.android.base.ui.goods.viewholder;

import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.TestData;

/**
 * A row showing a TestData's text; its layout's root is the TextView.
 */
public class TestViewHolder extends BaseGoodsViewHolder {

    private final TextView textView;

    public TestViewHolder(View itemView, IGoodViewHolderCallback callback) {
        super(itemView, callback, false);
        // The cast throws ClassCastException if the inflated root is not a TextView.
        textView = (TextView) itemView;
    }

    public void bind(TestData data) {
        // data must not be null; its textData is shown as given.
        textView.setText(data.textData);
    }
}
