/*
 * Shows a row of association words: bindData rebuilds the container with one inflated text view
 * per word, each tagged with its word. Every word view shares one listener, which sends the row's
 * view type and the tapped word to the callback.
 */
package com.lanravo.apps.android.base.ui.searchresult.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.ui.searchresult.viewbean.AssociationWordBean;
import com.lanravo.apps.android.base.utils.ViewUtils;

public class AssociationWordViewHolder extends BaseGoodsViewHolder {

    @Bind(R.id.view_brand_association_word_container)
    LinearLayout container;

    private AssociationWordBean wordBean;
    private View.OnClickListener clickListener;

    public AssociationWordViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_search_result_association_word), callback);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItemViewType() is read at tap time, and v.getTag() is the word string that
                // bindData set on the tapped view.
                callback.onClick(getItemViewType(), v.getTag());
            }
        };
    }

    public void bindData(AssociationWordBean wordBean) {
        this.wordBean = wordBean;
        // Holders are reused, so without this clear the previous row's words would remain; an
        // empty list leaves no words, and a null list throws.
        container.removeAllViews();
        for (String word : this.wordBean.getWords()) {
            TextView wordTxt = (TextView) ViewUtils.inflate(container, R.layout.view_search_result_association_word_item);
            wordTxt.setText(word);
            wordTxt.setTag(word);
            wordTxt.setOnClickListener(clickListener);
            container.addView(wordTxt);
        }
    }
}
