package com.lanravo.apps.android.base.ui.searchresult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.protocol.cmd.RunProtocol;
import com.lanravo.apps.android.base.ui.article.ArticleUI;
import com.lanravo.apps.android.base.ui.goods.GoodsView;
import com.lanravo.apps.android.base.ui.goods.GoodsViewBuilder;
import com.lanravo.apps.android.base.ui.goods.ResultBundle;
import com.lanravo.apps.android.base.ui.search.SearchTypeBean;
import com.lanravo.apps.android.base.ui.search.SearchUI;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;

import java.util.LinkedList;

/**
 * Search result page, with platform tabs above the goods list and an action bar showing the
 * keyword and the active platform icon.
 */
public class SearchResultUI extends BaseUI implements ISearchResultContract.View {

    @Bind(R.id.actionbar_back)                ImageView              actionbarBack;
    @Bind(R.id.actionbar_search_icon)         ImageView              actionbarIcon;
    @Bind(R.id.actionbar_search_splash)       View                   actionbarSplash;
    @Bind(R.id.actionbar_search_container)    View                   actionbarSearchContainer;
    @Bind(R.id.actionbar_search_content)      TextView               actionbarSearchContent;
    @Bind(R.id.headerLayout)                  SplitSquareLinearLayout headerLayout;
    @Bind(R.id.ui_search_result_goodsView)    GoodsView              goodsView;

    /**
     * List order is tab order. Each int is the search type used by the presenter, and 1 is the
     * shared Taobao/Tmall tab.
     */
    LinkedList<SearchTypeBean> searchTypes = new LinkedList<>();

    @Override
    protected IPresenter createPresenter(Bundle bundle) {
        return newSearchResultPresenter(bundle);
    }

    /**
     * Overridable factory for the presenter.
     */
    protected SearchResultPresenter newSearchResultPresenter(Bundle bundle) {
        return new SearchResultPresenter(this, new SearchResultMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setContentLayout(R.layout.ui_search_result).setActionBarLayout(R.layout.actionbar_title_back_search_result);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        actionbarBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the search box closes this page and returns to the search page.
        actionbarSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearchResultPresenter) presenter).onSearchClick();
            }
        });
        searchTypes.add(new SearchTypeBean("全部", 0, R.drawable.icon_08));
        searchTypes.add(new SearchTypeBean("聚划算", 5, R.drawable.icon_short_ju));
        searchTypes.add(new SearchTypeBean("京东", 6, R.drawable.icon_short_jd));
        searchTypes.add(new SearchTypeBean("淘宝/天猫", 1, R.drawable.icon_short_tmall));
        searchTypes.add(new SearchTypeBean("拼多多", 7, R.drawable.icon_short_pdd));
        // The row is split evenly into one cell per tab, 5 here, with a 5dp gap.
        headerLayout.setGap(MeasureUtils.dp2px(5.0F));
        headerLayout.setSplitCount(searchTypes.size());
        for (SearchTypeBean bean : searchTypes) {
            View item = ViewUtils.inflate(headerLayout, R.layout.item_search_type);
            TextView typeTxt = (TextView) item.findViewById(R.id.typeTxt);
            View line = item.findViewById(R.id.line);
            typeTxt.setText(bean.getName());
            // Each tab starts unselected. selectSearchType shows the line under the chosen one.
            line.setVisibility(View.GONE);
            // The tag carries the bean so clicks and selectSearchType can read the type back.
            // Children without a tag are skipped.
            item.setTag(bean);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchTypeBean searchType = (SearchTypeBean) view.getTag();
                    if (searchType != null) {
                        selectSearchType(searchType.getType());
                        updateGoodsView(1, searchType.getType());
                    }
                }
            });
            headerLayout.addView(item);
        }
    }

    @Override
    public void selectSearchType(int position) {
        int childCount = headerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = headerLayout.getChildAt(i);
            SearchTypeBean tag = (SearchTypeBean) child.getTag();
            if (tag == null) {
                continue;
            }
            View line = child.findViewById(R.id.line);
            TextView typeText = (TextView) child.findViewById(R.id.typeTxt);
            if (tag.getType() == position) {
                typeText.setSelected(true);
                line.setVisibility(View.VISIBLE);
            } else {
                typeText.setSelected(false);
                line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showHeaderLayout() {
        // Posted with runOnUiThread so callers on any thread can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                headerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setGoodsViewBuilder(GoodsViewBuilder goodsViewBuilder) {
        goodsView.setup(goodsViewBuilder);
    }

    @Override
    public void setSearchContent(String searchContent) {
        actionbarSearchContent.setText(searchContent);
        goodsView.loadData(searchContent);
    }

    @Override
    public void showGoodsResult(ResultBundle resultBundle) {
        goodsView.handleResult(resultBundle, true);
    }

    @Override
    public void openProduct(ProductBean productBean, CommonMobileCountBody mobileCountBody) {
        OpenMethodUtils.openProduct(this, productBean, mobileCountBody);
    }

    @Override
    public void openSearchResultPage(Bundle bundle) {
        openActivity(SearchResultUI.class, bundle);
    }

    @Override
    public void runProtocol(String protocol) {
        RunProtocol.parse(protocol).perform(this);
    }

    @Override
    public void openSearchPage(Bundle extras) {
        Intent intent = new Intent(this, SearchUI.class);
        intent.putExtras(extras);
        // CLEAR_TOP brings an existing SearchUI forward and drops the activities above it. This
        // page also finishes itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void openSearchResult(Bundle bundle) {
        openActivity(SearchResultUI.class, bundle);
    }

    @Override
    public void openArticle(String articleId) {
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        openActivity(ArticleUI.class, bundle);
    }

    @Override
    public void openTarget(String target) {
        OpenMethodUtils.openUrl(this, 1, target);
    }

    @Override
    public void updateActionIcon(int searchType) {
        // 0 hides the icon and divider, and 1 to 7 show a platform icon. Any other value,
        // including -1, leaves both as they are.
        switch (searchType) {
            case 0:
                actionbarIcon.setVisibility(View.GONE);
                actionbarSplash.setVisibility(View.GONE);
                break;
            case 1:
                actionbarIcon.setVisibility(View.VISIBLE);
                actionbarSplash.setVisibility(View.VISIBLE);
                PicassoUtils.display(PicassoUtils.fromResource(R.drawable.icon_taobao_tmall), actionbarIcon);
                break;
            case 2:
                actionbarIcon.setVisibility(View.VISIBLE);
                actionbarSplash.setVisibility(View.VISIBLE);
                PicassoUtils.display(PicassoUtils.fromResource(R.drawable.icon_short_tmall), actionbarIcon);
                break;
            case 3:
                actionbarIcon.setVisibility(View.VISIBLE);
                actionbarSplash.setVisibility(View.VISIBLE);
                PicassoUtils.display(PicassoUtils.fromResource(R.drawable.icon_short_flagship), actionbarIcon);
                break;
            case 4:
                actionbarIcon.setVisibility(View.VISIBLE);
                actionbarSplash.setVisibility(View.VISIBLE);
                PicassoUtils.display(PicassoUtils.fromResource(R.drawable.icon_taobao_2), actionbarIcon);
                break;
            case 5:
                actionbarIcon.setVisibility(View.VISIBLE);
                actionbarSplash.setVisibility(View.VISIBLE);
                PicassoUtils.display(PicassoUtils.fromResource(R.drawable.icon_short_ju), actionbarIcon);
                break;
            case 6:
                actionbarIcon.setVisibility(View.VISIBLE);
                actionbarSplash.setVisibility(View.VISIBLE);
                PicassoUtils.display(PicassoUtils.fromResource(R.drawable.icon_short_jd), actionbarIcon);
                break;
            case 7:
                actionbarIcon.setVisibility(View.VISIBLE);
                actionbarSplash.setVisibility(View.VISIBLE);
                PicassoUtils.display(PicassoUtils.fromResource(R.drawable.icon_short_pdd), actionbarIcon);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateGoodsView(int groupIndex, int pos) {
        // This does nothing once unbind has cleared the field.
        if (goodsView != null) {
            goodsView.selectOption(groupIndex, pos);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        goodsView.recycle();
    }
}
