/*
 * Lists collected products from the greendao CollectData table, newest first, and reloads them on
 * every resume. When the user is signed in, initContent also fetches the server's collects;
 * LoginMethod.saveCollects stores them and the table is shown again. One removal or a full clear
 * goes to the server first when the user is signed in (and, for one record, when it has a note);
 * the local rows are deleted only after the server answers success. Otherwise the rows are deleted
 * locally at once. Three state ids route the list, delete and clear answers to their callbacks.
 */
package com.lanravo.apps.android.base.ui.collect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.db.CollectData;
import com.lanravo.apps.android.base.environment.entity.UserEntity;
import com.lanravo.apps.android.base.environment.module.DBModule;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.request.DelAllCollectRequest;
import com.lanravo.apps.android.base.request.DelCollectRequest;
import com.lanravo.apps.android.base.request.GetCollectRequest;
import com.lanravo.apps.android.base.ui.login.LoginMethod;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.greendao.CollectDataDao;
import com.virtualightning.stateframework.state.BaseObserver;
import com.virtualightning.stateframework.state.ObserverBuilder;
import com.virtualightning.stateframework.state.StateRecord;

import java.util.List;

/**
 * The products the user collected: the ones kept on this device (CollectData), brought up to date
 * from the server's collects when the user is signed in. A product opens its page; a long press
 * removes it and "clear" removes them all, on the server too when it knows them.
 */
public class CollectUI extends BaseUI implements ProductRecordAdapter.Callback<CollectData> {

    private static final String STATE_LIST = "s_list";
    private static final String STATE_DELETE = "s_delete";
    private static final String STATE_CLEAR = "s_clear";

    /**
     * Shared by all three requests; each request's state id picks the observer that handles its
     * answer.
     */
    private final StateRecord stateRecord = StateRecord.a(CollectUI.class);
    private ProductRecordAdapter<CollectData> adapter;
    private TextView emptyView;

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_collect);
    }

    @Override
    protected void initContent(Bundle bundle) {
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.s11_collect_title);
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.ui_collect_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.ui_collect_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProductRecordAdapter<>(this);
        list.setAdapter(adapter);
        findViewById(R.id.ui_collect_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing listed the clear button does nothing, not even the confirm dialog.
                if (adapter.getRecordCount() == 0) {
                    return;
                }
                new AlertDialog.Builder(CollectUI.this)
                        .setMessage(R.string.s11_collect_clear_confirm)
                        .setNegativeButton(R.string.s11_cancel, null)
                        .setPositiveButton(R.string.s11_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearAll();
                            }
                        })
                        .show();
            }
        });

        stateRecord.a(observer(STATE_LIST, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                onCollectsCallback((Boolean) args[0], (JSONObject) args[1], (String) args[2]);
            }
        }));
        stateRecord.a(observer(STATE_DELETE, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                // The delete answer carries the record at index 0, success at 1 and the message at
                // 3.
                onDeleteCallback((CollectData) args[0], (Boolean) args[1], (String) args[3]);
            }
        }));
        stateRecord.a(observer(STATE_CLEAR, new BaseObserver() {
            @Override
            public void notify(Object[] args) {
                onClearCallback((Boolean) args[0], (String) args[2]);
            }
        }));

        UserEntity user = UserModule.getCurrentUser();
        // Only a signed-in user's collects are fetched; otherwise the page shows only what this
        // device keeps.
        if (user.isLoggedIn()) {
            GetCollectRequest request = new GetCollectRequest();
            request.setStateRecord(stateRecord);
            request.setStateId(STATE_LIST);
            request.userId = user.getUid();
            HttpModule.newCall(request);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A product opened from here may be collected or removed on its page.
        showLocal();
    }

    private static ObserverBuilder observer(String stateId, BaseObserver observer) {
        return new ObserverBuilder().a(stateId).a(false).b(2).a(0).a(observer);
    }

    private CollectDataDao dao() {
        return DBModule.getInstance().getDaoSession().getCollectDataDao();
    }

    private void showLocal() {
        // Reads the whole table, newest collect first, replaces the adapter's records and sets the
        // empty hint from the result.
        List<CollectData> list = dao().queryBuilder().orderDesc(CollectDataDao.Properties.CollectTime).list();
        adapter.setRecords(list);
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The server's collects replace the ones kept here.
     */
    private void onCollectsCallback(boolean success, JSONObject result, String message) {
        // On failure the local list already shown by onResume stays, and only the message is
        // shown.
        if (!success) {
            showToast(message);
            return;
        }
        // The saved server collects become the new local rows, and the list is then read back from
        // the table.
        new LoginMethod(getCustomApplication()).saveCollects(result);
        showLocal();
    }

    @Override
    public ProductBean getProduct(CollectData record) {
        return record.getProduct();
    }

    @Override
    public Long getTime(CollectData record) {
        // The collect time the adapter shows with each product.
        return record.getCollectTime();
    }

    @Override
    public void onOpen(CollectData record) {
        ProductBean product = record.getProduct();
        // A record without a product opens nothing.
        if (product != null) {
            OpenMethodUtils.openProduct(this, product, new CommonMobileCountBody().setGoodsId(product.getGoodsId()));
        }
    }

    @Override
    public void onRemove(final CollectData record) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.s11_collect_remove_confirm)
                .setNegativeButton(R.string.s11_cancel, null)
                .setPositiveButton(R.string.s11_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        remove(record);
                    }
                })
                .show();
    }

    /**
     * A collect the server knows (it has a tid) is removed there first.
     */
    private void remove(CollectData record) {
        UserEntity user = UserModule.getCurrentUser();
        // A note marks a record the server knows; a signed-in user's record without one, or any
        // record when signed out, is only deleted here.
        if (user.isLoggedIn() && !TextUtils.isEmpty(record.getNote())) {
            showProgress(getString(R.string.s11_please_wait));
            DelCollectRequest request = new DelCollectRequest();
            request.setStateRecord(stateRecord);
            request.setStateId(STATE_DELETE);
            request.tag = record;
            request.uid = user.getUid();
            request.tid = record.getNote();
            HttpModule.newCall(request);
        } else {
            deleteLocal(record);
        }
    }

    private void onDeleteCallback(CollectData record, boolean success, String message) {
        dismissProgress();
        // Only a confirmed server delete removes the row locally; on failure the record stays
        // listed.
        if (success) {
            deleteLocal(record);
        } else {
            showToast(message);
        }
    }

    private void deleteLocal(CollectData record) {
        // Deletes every row with this product id, not just this record, then drops the record from
        // the adapter and updates the empty hint from the adapter's count.
        dao().queryBuilder().where(CollectDataDao.Properties.ProductId.eq(record.getProductId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        adapter.remove(record);
        emptyView.setVisibility(adapter.getRecordCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void clearAll() {
        UserEntity user = UserModule.getCurrentUser();
        // Signed in, the server is cleared first and the table only after it answers success;
        // signed out, the table is emptied at once.
        if (user.isLoggedIn()) {
            showProgress(getString(R.string.s11_please_wait));
            DelAllCollectRequest request = new DelAllCollectRequest();
            request.setStateRecord(stateRecord);
            request.setStateId(STATE_CLEAR);
            request.uid = user.getUid();
            HttpModule.newCall(request);
        } else {
            dao().deleteAll();
            showLocal();
        }
    }

    private void onClearCallback(boolean success, String message) {
        dismissProgress();
        if (success) {
            // The table is emptied and read back, so the list and the empty hint both reset.
            dao().deleteAll();
            showLocal();
        } else {
            showToast(message);
        }
    }

    @Override
    protected void onDestroy() {
        stateRecord.a();
        super.onDestroy();
    }
}
