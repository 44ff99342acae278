/*
 * Lets the user type an order number and start a search, showing a progress overlay while
 * SearchOrderPresenter works. The presenter is built with this screen as its view and with a
 * SearchOrderMethod tied to the application. The ISearchOrderContract.View methods here give it
 * the typed number and let it hide the overlay, raise alerts, open the result screen or close this
 * one with a result code. SearchOrderResultUI shows the results: it is opened with request code
 * 102 and with extras under the keys it reads.
 */
package com.lanravo.apps.android.base.ui.searchorder;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dialog.AlertDialog;
import com.lanravo.apps.android.base.widgets.HugeImageView;

import java.io.Serializable;
import java.util.List;

/**
 * 客户订单查询UI
 */
public class SearchOrderUI extends BaseUI<SearchOrderPresenter> implements ISearchOrderContract.View {
    private SVProgressHUD progressHud;

    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;

    @Bind(R.id.ui_order_detail_searchInput)
    EditText inputOrderNum;
    @Bind(R.id.ui_order_detail_searchOrderBtn)
    TextView commit;
    @Bind(R.id.ui_search_order_hugeImage)
    HugeImageView hugeImage;

    @Override
    protected SearchOrderPresenter createPresenter(Bundle savedInstanceState) {
        return new SearchOrderPresenter(this, new SearchOrderMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator actionBarUICreator) {
        actionBarUICreator.setActionBarLayout(R.layout.actionbar_title_back).setContentLayout(R.layout.ui_search_order);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        actionbarTitle.setText("订单查询奖励");
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is shown before the call so it covers the search. hideLoading is the
                // way to remove it.
                showLoading();
                presenter.searchOrder();
            }
        });
    }

    @Override
    public String getOrderNum() {
        // Returns the raw text, untrimmed and possibly empty.
        return inputOrderNum.getText().toString();
    }

    public void showLoading() {
        // Dismissing any earlier overlay first keeps at most one on screen when the button is
        // pressed repeatedly.
        hideLoading();
        progressHud = new SVProgressHUD(this);
        progressHud.showWithStatus("查找订单中...");
    }

    @Override
    public void hideLoading() {
        if (null != progressHud) {
            progressHud.dismiss();
            // Clearing the field makes later calls no-ops until showLoading runs again.
            progressHud = null;
        }
    }

    @Override
    public void showAlert(String title, String content) {
        AlertDialog alert = new AlertDialog(this,
                title,
                content,
                "*奖励查询仅限10日内订单，如有问题请联系客服*",
                "我知道了", null, null);
        alert.show();
    }

    @Override
    public void openResult(int sourceType, String orderNum, List<SearchOrderData> orderList) {
        Bundle bundle = new Bundle();
        bundle.putInt("sourceType", sourceType);
        bundle.putString("orderNum", orderNum);
        // The cast requires the list's implementation to be Serializable, otherwise it throws
        // ClassCastException.
        bundle.putSerializable("orderList", (Serializable)orderList);
        openActivity(SearchOrderResultUI.class, bundle, 102);
    }

    @Override
    public void closeWithResult(int requestCode) {
        // The value is passed as this activity's own result code before it closes.
        setResult(requestCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees whatever the HugeImageView holds once the screen is destroyed.
        hugeImage.release();
    }
}
