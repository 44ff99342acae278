/*
 * Lists the locally stored view history, newest view time first, through the shared
 * ProductRecordAdapter. The adapter calls back here to read each record's product and time and to
 * open or remove it. The list is read again from the database on every onResume, so returning from
 * a product page shows its new view time at the top. Clearing all and removing one each ask for
 * confirmation. Clear-all reloads from the database; removing one deletes from the database and
 * drops the item from the adapter without a reload.
 */
package com.lanravo.apps.android.base.ui.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.db.HistoryData;
import com.lanravo.apps.android.base.environment.module.DBModule;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.ui.collect.ProductRecordAdapter;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.greendao.HistoryDataDao;

import java.util.List;

/**
 * The products the user viewed on this device (HistoryData), the latest view first. A product
 * opens its page; a long press removes it and "clear" removes them all.
 */
public class HistoryUI extends BaseUI implements ProductRecordAdapter.Callback<HistoryData> {

    private ProductRecordAdapter<HistoryData> adapter;
    private TextView emptyView;

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setActionBarLayout(R.layout.actionbar_title_back);
        creator.setContentLayout(R.layout.ui_history);
    }

    @Override
    protected void initContent(Bundle bundle) {
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.s11_history_title);
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.ui_history_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.ui_history_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProductRecordAdapter<>(this);
        list.setAdapter(adapter);
        findViewById(R.id.ui_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing listed there is nothing to clear, so no dialog is shown.
                if (adapter.getRecordCount() == 0) {
                    return;
                }
                new AlertDialog.Builder(HistoryUI.this)
                        .setMessage(R.string.s11_history_clear_confirm)
                        .setNegativeButton(R.string.s11_cancel, null)
                        .setPositiveButton(R.string.s11_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // deleteAll empties the whole history table. showHistory then
                                // reads it back, which also shows the empty view.
                                dao().deleteAll();
                                showHistory();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A product opened from here is viewed again, so the list is read on every return.
        showHistory();
    }

    private HistoryDataDao dao() {
        // The DAO is fetched from the shared session on each call rather than kept in a field.
        return DBModule.getInstance().getDaoSession().getHistoryDataDao();
    }

    private void showHistory() {
        // orderDesc on ViewTime puts the most recent view first; an empty table gives an empty
        // list and shows the empty view.
        List<HistoryData> list = dao().queryBuilder().orderDesc(HistoryDataDao.Properties.ViewTime).list();
        adapter.setRecords(list);
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ProductBean getProduct(HistoryData record) {
        return record.getProduct();
    }

    @Override
    public Long getTime(HistoryData record) {
        return record.getViewTime();
    }

    @Override
    public void onOpen(HistoryData record) {
        ProductBean product = record.getProduct();
        // A record without a product is skipped, so the tap does nothing.
        if (product != null) {
            OpenMethodUtils.openProduct(this, product, new CommonMobileCountBody().setGoodsId(product.getGoodsId()));
        }
    }

    @Override
    public void onRemove(final HistoryData record) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.s11_history_remove_confirm)
                .setNegativeButton(R.string.s11_cancel, null)
                .setPositiveButton(R.string.s11_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete matches on ProductId, so it removes every row for that
                        // product, not only this record. greenDAO's
                        // executeDeleteWithoutDetachingEntities runs it as SQL and leaves any
                        // cached entities in the session.
                        dao().queryBuilder().where(HistoryDataDao.Properties.ProductId.eq(record.getProductId()))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        // The adapter is updated in place instead of re-querying, and the empty
                        // view follows its new count.
                        adapter.remove(record);
                        emptyView.setVisibility(adapter.getRecordCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                })
                .show();
    }
}
