/*
 * Shows the outcome of an order search passed in by intent: the searched order number, how many
 * orders were found and the list itself, then reports the user's choice back through the activity
 * result code. initContent reads the three extras and gives up on the screen if any is missing. It
 * then builds the colored tip line and, for source type 1 only, shows the help and receive
 * buttons. Leaving by the back button or the arrow sets result 1 except for source type 1, while
 * the receive button sets result 2.
 */
package com.lanravo.apps.android.base.ui.searchorder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dialog.HelpDialog;
import com.lanravo.apps.android.base.utils.CompatUtils;

import java.util.List;

/**
 * 客户订单查询结果UI
 */
public class SearchOrderResultUI extends BaseUI<IPresenter> {
    private String orderNum;
    private List<SearchOrderData> orderDataList;
    /**
     * Holds -1 when the extra is absent, which initContent treats as missing input.
     */
    private int sourceType;

    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;

    @Bind(R.id.ui_search_order_result_tips)
    TextView tips;
    @Bind(R.id.ui_search_order_result_helpBtn)
    ImageView helpBtn;
    @Bind(R.id.ui_search_order_result_receiveBtn)
    TextView receiveBtn;
    @Bind(R.id.ui_search_order_result_orderList)
    RecyclerView orderList;

    @Override
    protected void configureActionBar(ActionBarUICreator actionBarUICreator) {
        actionBarUICreator.setActionBarLayout(R.layout.actionbar_title_back).setContentLayout(R.layout.ui_search_order_result);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        orderNum = getIntent().getStringExtra("orderNum");
        sourceType = getIntent().getIntExtra("sourceType", -1);
        // The extra comes back as Serializable and is cast to a raw List. SearchOrderUI.openResult
        // stores a List of SearchOrderData under this key.
        orderDataList = (List) getIntent().getSerializableExtra("orderList");

        //如果没有获取到传递的参数直接关闭当前页面
        if(TextUtils.isEmpty(orderNum) || null == orderDataList || -1 == sourceType) {
            // An empty or null order number, a null list or a missing source type closes the
            // screen before any view is touched. An empty list still passes and shows a count of
            // 0.
            finish();
            return;
        }

        actionbarTitle.setText("订单查询奖励");
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With source type 1 the result code is left unchanged, so only the receive button
                // sets one.
                if(1 != sourceType) {
                    setResult(1);
                }
                finish();
            }
        });

        //定制文案
        SpannableStringBuilder tipsContent = new SpannableStringBuilder();
        tipsContent.append("\"");
        SpannableString orderNumStr = new SpannableString(orderNum);
        orderNumStr.setSpan(new ForegroundColorSpan(CompatUtils.getColor(R.color.theme_red)), 0, orderNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsContent.append(orderNumStr);
        tipsContent.append("\" 查询到 \"");
        // This local shadows the orderNum field and holds the count as text, for example "3" for a
        // list of three.
        String orderNum = String.valueOf(orderDataList.size());
        SpannableString orderNumCount = new SpannableString(orderNum);
        orderNumCount.setSpan(new ForegroundColorSpan(CompatUtils.getColor(R.color.theme_red)), 0, orderNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsContent.append(orderNumCount);
        tipsContent.append("\" 条");

        // Example: order number A1 with two orders and source type 1 gives "A1" 查询到 "2" 条淘宝订单,
        // with A1, 2 and 淘宝 in theme red. Any other type ends with 奖励 instead.
        if(1 == sourceType) { //淘宝专享
            SpannableString name = new SpannableString("淘宝");
            name.setSpan(new ForegroundColorSpan(CompatUtils.getColor(R.color.theme_red)), 0, "淘宝".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsContent.append(name);
            tipsContent.append("订单");

            //展示帮助按钮和领取按钮
            helpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new HelpDialog(SearchOrderResultUI.this, R.string.help_gold_title, R.string.help_gold_tips).show();
                }
            });
            receiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets result code 2, distinct from the 1 set by the back paths, then closes.
                    setResult(2);
                    finish();
                }
            });

            helpBtn.setVisibility(View.VISIBLE);
            receiveBtn.setVisibility(View.VISIBLE);
        }
        else {
            tipsContent.append("奖励");

            //隐藏帮助按钮和领取按钮
            helpBtn.setVisibility(View.GONE);
            receiveBtn.setVisibility(View.GONE);
        }
        tips.setText(tipsContent);

        // Lays the rows out in a vertical list. The adapter receives the source type along with
        // the data.
        orderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        orderList.setAdapter(new SearchOrderResultAdapter(sourceType, orderDataList));
    }

    @Override
    public void onBackPressed() {
        // Mirrors the arrow's listener so both ways out give the same result code.
        if(1 != sourceType) {
            setResult(1);
        }
        finish();
    }
}
