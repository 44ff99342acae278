/*
 * Hosts the contribution list screen and serves as the view side of the contract. initContent sets
 * up the title, the back and retry clicks, and the adapter, then shows the loading state. That
 * state stays until showContributions or showError switches the RefreshHandlerView to its empty,
 * content or error state.
 */
package com.lanravo.apps.android.base.ui.contribution;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import java.util.List;

public class ContributionUI extends BaseUI implements IContributionContract.View {

    private ContributionAdapter adapter;

    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.ui_contribution_list)
    RecyclerView contributionList;
    @Bind(R.id.ui_contribution_container)
    RefreshHandlerView refreshHandler;


    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_contribution);
    }

    @Override
    protected void initContent(Bundle mainExtras) {
        actionbarTitle.setText("贡献明细(元)");
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clicking the container reloads the list: it shows loading again and asks the presenter
        // for a fresh request, which is how the user retries after an error.
        refreshHandler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshHandler.showLoading();
                ((ContributionPresenter) presenter).loadContributions();
            }
        });
        adapter = new ContributionAdapter();
        contributionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contributionList.setAdapter(adapter);
        refreshHandler.showLoading();
    }

    @Override
    public void showContributions(List<ContributionData> data) {
        // An empty list only switches to the Empty state and leaves the adapter untouched; a
        // non-empty list is added to the adapter's map after the content is shown.
        if (data.size() == 0)
            refreshHandler.showState("Empty");
        else {
            refreshHandler.showContent();
            adapter.setData(data);
        }
    }

    @Override
    public void showError() {
        refreshHandler.showError();
    }

    @Override
    protected ContributionPresenter createPresenter(Bundle state) {
        return new ContributionPresenter(this, new ContributionMethod(getCustomApplication()));
    }
}
