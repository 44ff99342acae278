/*
 * Drives the order detail screen: reads launch options from the intent or saved state, asks the
 * Method side for orders, privacy settings and search matches, and turns the replies that arrive
 * through the @BindObserver callbacks into View calls. Request methods show progress and send a
 * request, and the paired callbacks dismiss progress and update the screen. Order requests are
 * tagged with SyncCode codes, so the single order callback can tell first-page replies from
 * more-page replies. The privacy setting is cached across the dialog's fetch, display and change
 * steps.
 */
package com.lanravo.apps.android.base.ui.orderdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.other.DateIncomeStatistic;
import com.lanravo.apps.android.base.tools.SyncCode;
import com.lanravo.apps.android.base.ui.searchorder.SearchOrderData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class OrderDetailPresenter extends IPresenter<IOrderDetailContract.View,IOrderDetailContract.Method> { // 订单数据状态管理和提供


    /**
     * Set only by the presence of the needOrderRecord key, whatever its value; it enables the
     * totals on type 0 order replies.
     */
    private boolean needOrderRecord;
    private HashMap<String,Serializable> dataParams;
    /**
     * Passed unchanged to every requestOrders call; stays null when the launch data lacks it or
     * holds a value that is not a HashMap.
     */
    private HashMap<String,String> requestParams;
    /**
     * Null means the privacy setting has not been fetched yet; refreshPrivateState and
     * changeOrderPrivate both branch on that.
     */
    private Boolean onlySelfVisible;
    /**
     * Comes from the server, and is bumped locally on each successful removal so the privacy
     * dialog shows a current count without refetching.
     */
    private int delOrderCount;
    private SyncCode syncCode = new SyncCode();

    public OrderDetailPresenter(IOrderDetailContract.View view, IOrderDetailContract.Method method) {
        super(view, method);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null) ;
    }

    @Override
    protected void onInit(Bundle bundle) {
        // The MixDataBundle is built from both the launch intent and the saved bundle, which
        // onSaveState fills under the same key.
        dataParams = (HashMap)new MixDataBundle(view.getIntent(),bundle).getSerializable("dataParams");
        if (dataParams != null) {
            // Only the key's presence matters, so a false value still hides privacy and search.
            if (dataParams.containsKey("isHidePrivate")) {
                view.hidePrivacyAndSearch();
            }

            if (dataParams.containsKey("needOrderRecord")) {
                needOrderRecord = true;
            }

            Object contributionTips = dataParams.get("contributionTips");
            // Tips that are not a String, including null, are ignored.
            if (contributionTips instanceof String) {
                view.showContributionTips((String)contributionTips);
            }

            // A value of another type throws ClassCastException, which is swallowed and leaves
            // requestParams unchanged.
            try {
                requestParams = (HashMap)dataParams.get("requestParams");
            } catch (Exception e) {
            }
        }

        view.showMoneyTips(
                methods.getMoneyDetailTips1(),
                methods.getMoneyDetailTips2()
        );

        // When the caller already passes a DateIncomeStatistic, its embedded data array is parsed
        // and shown directly with no order request; a null array reaches parseOrderDetails as
        // null.
        DateIncomeStatistic dateIncomeStatistic = (DateIncomeStatistic)view.getIntent().getSerializableExtra("dateIncomeStatistic");
        if (dateIncomeStatistic == null) {
            loadFirstPage();
        } else {
            view.showOrderList(
                    methods.parseOrderDetails(dateIncomeStatistic.getDataArr() == null ? null : JSONArray.parseArray(dateIncomeStatistic.getDataArr()))
            );
        }
    }

    @Override
    protected void onSaveState(Bundle out) {
        super.onSaveState(out);
        if (out!=null) {
            out.putSerializable("dataParams",dataParams);
        }
    }

    @Override
    protected void onRestoreState(Bundle saved) {
        super.onRestoreState(saved);
        // Only dataParams is reread here; the flags and requestParams that onInit derives are not
        // recomputed.
        dataParams = (HashMap)new MixDataBundle(view.getIntent(),saved).getSerializable("dataParams");
    }

    public void loadFirstPage() {
        // Code type 0 marks a first-page request with no cursor, so its reply takes the case 0
        // branch of onAwardDetailCallback.
        methods.requestOrders(syncCode.newCode(0),null,requestParams);
    }

    public void loadMorePage(String cursor) {
        // Code type 1 sends the reply to the case 1 branch; the cursor is supplied by the caller.
        methods.requestOrders(syncCode.newCode(1),cursor,requestParams);
    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled;
        switch (requestCode) {
            // Both request codes share handling: result 1 reloads the first page, result 2 opens
            // the me page, and any other result is still reported as handled without action.
            case 103:
            case 102:
                if (resultCode == 1) {
                    loadFirstPage();
                } else if (resultCode == 2) {
                    view.openMePage();
                }
                handled = true;
                break;
            default:
                handled = super.handleActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }

    public CharSequence formatOrderDetail(OrderDetailData orderDetailData) { // 格式化订单数据详细信息
        return methods.formatDetail(orderDetailData);
    }

    @BindObserver()
    public void onAwardDetailCallback(int requestType, boolean succeed, JSONObject content, String errMsg) {
        int type;
        // Replies whose code getType maps to -1 are ignored without touching the view.
        if ((type =syncCode.getType(requestType)) !=-1) {
            switch (type) {
                case 0:
                    if (succeed) {

                        if (needOrderRecord) {
                            // Totals appear only when both strings are present, so a reply lacking
                            // either leaves the totals untouched.
                            String totalCount = content.getString("totalCount");
                            String totalMoney = content.getString("totalMoney");

                            if (totalCount != null && totalMoney != null) {
                                view.showOrderTotals(totalCount,totalMoney);
                            }
                        }

                        // isOver reads as false when the key is absent, because getBooleanValue
                        // returns false for a missing key.
                        view.appendOrderList(
                                methods.parseOrderDetails(
                                        content.getJSONArray("data")
                                ),
                                content.getBooleanValue("isOver")
                        );
                    } else {
                        view.showToast(errMsg);
                        view.showLoadError();
                    }
                    break;
                case 1:
                    if (succeed) {
                        view.showOrderDetails(
                                methods.parseOrderDetails(
                                        content.getJSONArray("data")
                                )
                        );
                    } else {
                        view.showToast(errMsg);
                        view.showMoreError();
                    }
                    break;
            }
        }
    }

    public void requestRemoveOrder(OrderDetailData orderDetailData) { // 请求删除订单
        view.showProgress("请稍后");
        methods.removeOrder(orderDetailData);
    }

    @BindObserver()
    public void onRemoveOrderCallback(OrderDetailData orderDetailData,boolean succeed,Object content,String errMsg) { // 订单删除回调
        view.dismissProgress();
        if (succeed) {
            // This count is local only; a later onOrderPrivateCallback replaces it with the
            // server's value.
            delOrderCount++;
            view.removeOrder(orderDetailData);
            view.showToast("已成功删除订单");
        } else {
            view.showToast(errMsg);
        }
    }

    public void refreshPrivateState() {
        // The first call fetches the setting, and the dialog opens from onOrderPrivateCallback;
        // later calls reuse the cached value without a request.
        if (onlySelfVisible == null) {
            view.showProgress("请稍后");
            methods.requestPrivacy();
        } else {
            view.showPrivacyDialog(onlySelfVisible,delOrderCount);
        }
    }

    @BindObserver()
    public void onOrderPrivateCallback(boolean succeed,JSONObject message,String errMsg) { // 私密性初始化回调
        view.dismissProgress();
        if (succeed) {
            // Missing keys read as false and 0, so a reply without them still opens the dialog
            // with those defaults.
            onlySelfVisible = message.getBooleanValue("onlySelfVisible");
            delOrderCount = message.getIntValue("delOrderCount");
            view.showPrivacyDialog(onlySelfVisible,delOrderCount);
        } else {
            view.showToast(errMsg);
        }
    }

    public void changeOrderPrivate(boolean state) { // 修改隐私保护
        // No request is sent before the setting has been fetched, or when the choice matches the
        // cached one; the Boolean is unboxed for the comparison.
        if (onlySelfVisible != null && onlySelfVisible != state) {
            view.showProgress("请稍后");
            methods.changePrivacy(state);
        }
    }

    @BindObserver()
    public void onChangeOrderPrivateCallback(boolean succeed,Boolean state,String errMsg) { // 隐私性修改回调
        view.dismissProgress();
        if (succeed) {
            // A null state here empties the cache, so the next refreshPrivateState fetches the
            // setting again.
            this.onlySelfVisible = state;
            view.showToast("修改成功");
            view.dismissPrivacyDialog();
        } else {
            view.showToast(errMsg);
        }
    }

    public void onSearchSubmit() { // 订单搜索提交
        String pageTitle;
        // Empty input just stops the search spinner and sends no lookup.
        if (TextUtils.isEmpty(pageTitle = view.getOrderNumInput())) {
            view.dismissSearchProgress();
        } else {
            methods.loadOrder(pageTitle);
        }
    }

    @BindObserver()
    public void onMatchOrderCallback(String searchTitle,boolean succeed,JSONObject content,String errMsg) { // 查找订单回调
        if (succeed) {
            int status = content.getIntValue("status");
            String msg = content.getString("msg");
            String title = content.getString("title");
            // Only status 0 can lead to results; any other status shows the reply's title and
            // message as an alert.
            if (status == 0) {
                view.dismissSearchProgress();
                Integer sourceType = content.getInteger("sourceType");
                // The d array is parsed according to sourceType, which may be null here, while
                // showSearchResult below reads the same key with getIntValue, which gives 0 when
                // it is absent.
                List<SearchOrderData> searchOrderDataList = methods.parseSearchOrders(sourceType,content.getJSONArray("d"));

                if (searchOrderDataList == null || searchOrderDataList.isEmpty()) {
                    // 无搜索结果
                    view.showAlert(title,msg);
                } else {
                    // 有搜索结果
                    view.showSearchResult(
                            content.getIntValue("sourceType"),
                            searchTitle,
                            searchOrderDataList
                    );
                }
            } else {
                // 不合法
                view.dismissSearchProgress();
                view.showAlert(title,msg);
            }
        } else {
            view.showToast(errMsg);
            view.dismissSearchProgress();
        }
    }
}
