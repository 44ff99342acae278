/*
 * Shows one search-result row. bindResult turns a SearchResultBean into two lines: the keyword in
 * quotes after a fixed prefix, and the count in quotes between two fixed words. Each value is
 * coloured red with a ForegroundColorSpan. The layout is inflated in the constructor, and the two
 * views are looked up by id when the fields are initialised.
 */
package com.lanravo.apps.android.base.ui.taoaward.viewholders;

import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.ui.taoaward.viewbean.SearchResultBean;
import com.lanravo.apps.android.base.utils.ViewUtils;

public class SearchResultViewHolder extends BaseGoodsViewHolder {
    @Bind(R.id.view_tao_award_search_result_searchContent)
    TextView searchContent = (TextView) itemView.findViewById(R.id.view_tao_award_search_result_searchContent);
    @Bind(R.id.view_tao_award_search_result_searchCount)
    TextView searchCount = (TextView) itemView.findViewById(R.id.view_tao_award_search_result_searchCount);

    private SearchResultBean searchResult;

    public SearchResultViewHolder(ViewGroup parent, IGoodViewHolderCallback iCallback) {
        super(ViewUtils.inflate(parent, R.layout.view_tao_award_search_result), iCallback, false);
    }

    /**
     * searchResult must be non-null. An empty or null keyword blanks the first line, while the
     * count line is always rebuilt, so a reused holder keeps no stale text.
     */
    public void bindResult(SearchResultBean searchResult) {
        this.searchResult = searchResult;
        if (!TextUtils.isEmpty(searchResult.getKeyword())) {
            SpannableStringBuilder span = new SpannableStringBuilder("搜索\"");
            @ColorInt int color = 0xFFFF0000;
            {
                String content = searchResult.getKeyword();
                if (!TextUtils.isEmpty(content)) {
                    SpannableString ss = new SpannableString(content);
                    // The span covers the whole keyword; for example, keyword "tea" gives the
                    // prefix, then tea in red, then a closing quote.
                    ss.setSpan(new ForegroundColorSpan(color), 0, searchResult.getKeyword().length(), 0);
                    span.append(ss);
                }
            }
            span.append("\"");
            searchContent.setText(span);
        } else {
            searchContent.setText("");
        }
        {
            SpannableStringBuilder span = new SpannableStringBuilder("结果\"");
            @ColorInt int color = 0xFFFF0000;
            {
                // A count of 0 still renders, as a red "0"; a count of 12 becomes the string "12",
                // spanned from 0 to 2.
                String content = String.valueOf(searchResult.getCount());
                SpannableString ss = new SpannableString(content);
                ss.setSpan(new ForegroundColorSpan(color), 0, content.length(), 0);
                span.append(ss);
            }
            span.append("\"条");
            searchCount.setText(span);
        }
    }
}
