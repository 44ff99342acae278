/*
 * Sets up the app's greenDAO database and migrates older schemas into it. The constructor opens
 * "db_main" through an upgrade-aware helper, then builds one DaoMaster and one DaoSession, and
 * callers share that session through getDaoSession. getInstance hands back whatever module
 * CustomApplication holds rather than creating one. On upgrade, the version checks run in order
 * and each later check uses "<=", so upgrading from version 1 runs every step. The version 1 step
 * copies rows from a separate legacy SQLite file into the new tables in batches, then drops the
 * legacy tables.
 */
package com.lanravo.apps.android.base.environment.module;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanravo.apps.android.base.core.IModule;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.db.CollectData;
import com.lanravo.apps.android.base.db.HistoryData;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.utils.LogUtils;
import com.lanravo.apps.android.greendao.CollectDataDao;
import com.lanravo.apps.android.greendao.DaoMaster;
import com.lanravo.apps.android.greendao.DaoSession;
import com.lanravo.apps.android.greendao.HistoryDataDao;
import com.lanravo.apps.android.greendao.MessageRecordDao;
import com.lanravo.apps.android.greendao.PopupRuleDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class DBModule extends IModule {

    /**
     * Built once in the constructor and never reassigned, so every caller of getDaoSession shares
     * the same session and its entity cache.
     */
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * Delegates to CustomApplication, so how long the module lives depends on the application
     * object, not on this class.
     */
    public static DBModule getInstance() {
        return CustomApplication.currentDbModule();
    }

    public DBModule(Context applicationContext) {
        super(applicationContext);
        // onCreate or onUpgrade on this helper runs only when the database is opened on the next
        // line, not here.
        DaoMaster.DevOpenHelper devOpenHelper = new UpgradeOpenHelper(applicationContext, "db_main");
        // Opening the database runs any pending migration synchronously, so onUpgrade has finished
        // before daoMaster and daoSession are assigned below.
        Database db = devOpenHelper.getEncryptedWritableDb("YOUR_DB_PASSWORD");
        daoMaster = new DaoMaster(db);
        // Callers reach this single session through getDaoSession.
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    private class UpgradeOpenHelper extends DaoMaster.DevOpenHelper {

        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Only the version 1 branch assigns this, so the clear at the end runs only after that
            // branch.
            DaoSession daoSession = null;
            if (oldVersion == 1) {// 适配未使用 GreenDao 存储的旧数据
                // 1.建立连接
                if (daoSession == null) {
                    // Uses a session on the database being upgraded, because the module's own
                    // daoSession is not created until the open that triggered this upgrade
                    // returns.
                    DaoMaster daoMaster = new DaoMaster(db);
                    daoSession = daoMaster.newSession();
                }
                // 2.创建 HISTORY_DATA 与 COLLECT_DATA 表，等下把旧表的数据导入到新版数据库中
                {
                    // Passing false issues a plain CREATE TABLE, with no IF NOT EXISTS clause.
                    HistoryDataDao.createTable(db, false);
                    CollectDataDao.createTable(db, false);
                }
                // 3.旧数据适配
                {
                    SQLiteDatabase oldDatabase = null;
                    Cursor sqlMaster = null;
                    Cursor tableContent = null;
                    // The legacy data sits in its own file opened through plain SQLiteDatabase,
                    // apart from db. An exception stops the copy, but batches already written
                    // stay, and onUpgrade goes on to the later version steps.
                    try {
                        // (1)打开旧数据库文件
                        oldDatabase = context.openOrCreateDatabase("db_shou.db", Context.MODE_PRIVATE, null);
                        // (2)找到旧数据库文件的数据表
                        sqlMaster = oldDatabase.rawQuery("select * from sqlite_master where name = ? or name = ?", new String[]{"shoucang", "browse"});
                        // (3)适配数据
                        LogUtils.log("旧版本 : " + oldVersion + " , 开始适配");
                        // Each sqlite_master row holds a table's name and its CREATE statement,
                        // which is searched below for a time column.
                        while (sqlMaster.moveToNext()) {
                            String tableName = sqlMaster.getString(sqlMaster.getColumnIndex("name"));
                            String createSQL = sqlMaster.getString(sqlMaster.getColumnIndex("sql"));
                            LogUtils.log("createSQL : " + createSQL);
                            if (tableName.equals("shoucang")) {// 收藏
                                CollectDataDao collectDataDao = daoSession.getCollectDataDao();
                                List<CollectData> collectDatas = new ArrayList<>();
                                String timeColumnName = null;
                                // "timestamp" is tested first because it also contains "time". A
                                // statement with a "timestamp" column picks that one, and a
                                // statement with neither word leaves the name null, so the table
                                // is not copied.
                                if (createSQL.contains("timestamp")) {
                                    timeColumnName = "timestamp";
                                } else if (createSQL.contains("time")) {
                                    timeColumnName = "time";
                                }

                                if (!TextUtils.isEmpty(timeColumnName)) {
                                    LogUtils.log("收藏适配 ： " + timeColumnName);
                                    tableContent = oldDatabase.rawQuery("select * from shoucang", null);
                                    while (tableContent.moveToNext()) {
                                        ProductBean productBean = new ProductBean();
                                        // Each row's json column is parsed into a ProductBean,
                                        // whose product id becomes the new row's key.
                                        productBean.parseJSON(tableContent.getString(tableContent.getColumnIndex("json")));
                                        // The key is the product id (item type, "_", item id).
                                        // insertOrReplace means rows sharing a key collapse into
                                        // the last one read.
                                        collectDatas.add(new CollectData(
                                            productBean.getProductId(),
                                            tableContent.getLong(tableContent.getColumnIndex(timeColumnName)),
                                            tableContent.getString(tableContent.getColumnIndex("tid")),
                                            productBean));
                                        LogUtils.log("添加一项收藏数据");
                                        // Rows are flushed in transactions of 100. For example,
                                        // 250 rows are written as 100 and 100 here, then 50 after
                                        // the loop.
                                        if (collectDatas.size() >= 100) {
                                            collectDataDao.insertOrReplaceInTx(collectDatas);
                                            collectDatas = new ArrayList<>();
                                        }
                                    }
                                    if (collectDatas.size() != 0)
                                        collectDataDao.insertOrReplaceInTx(collectDatas);
                                    // Closed here because the same cursor variable is reused for
                                    // the browse table.
                                    tableContent.close();
                                }
                            } else if (tableName.equals("browse")) {// 浏览历史
                                HistoryDataDao historyDataDao = daoSession.getHistoryDataDao();
                                List<HistoryData> historyDatas = new ArrayList<>();
                                String timeColumnName = null;
                                if (createSQL.contains("timestamp")) {
                                    timeColumnName = "timestamp";
                                } else if (createSQL.contains("time")) {
                                    timeColumnName = "time";
                                }

                                if (!TextUtils.isEmpty(timeColumnName)) {
                                    LogUtils.log("浏览历史适配 ： " + timeColumnName);
                                    tableContent = oldDatabase.rawQuery("select * from browse", null);
                                    while (tableContent.moveToNext()) {
                                        ProductBean productBean = new ProductBean();
                                        productBean.parseJSON(tableContent.getString(tableContent.getColumnIndex("json")));
                                        // History rows take no tid value, unlike the collect rows
                                        // above.
                                        historyDatas.add(new HistoryData(
                                                productBean.getProductId(),
                                                tableContent.getLong(tableContent.getColumnIndex(timeColumnName)),
                                                productBean));
                                        LogUtils.log("添加一项历史数据");
                                        if (historyDatas.size() >= 100) {
                                            historyDataDao.insertOrReplaceInTx(historyDatas);
                                            historyDatas = new ArrayList<>();
                                        }
                                    }
                                    if (historyDatas.size() != 0)
                                        historyDataDao.insertOrReplaceInTx(historyDatas);
                                    tableContent.close();
                                }
                            }
                        }
                        // (4)删除旧表
                        oldDatabase.execSQL("drop table if exists shoucang");
                        // Both tables are dropped after the loop, whether or not their rows were
                        // copied.
                        oldDatabase.execSQL("drop table if exists browse");
                        // (5)关闭连接
                        sqlMaster.close();
                        // On success the cursor and file are closed here; the catch block below
                        // covers the same handles only when a step fails.
                        oldDatabase.close();
                    } catch (Exception e) {
                        // The exception is only printed, so the upgrade carries on with the later
                        // version steps.
                        e.printStackTrace();
                        if (tableContent != null && !tableContent.isClosed())
                            tableContent.close();
                        if (sqlMaster != null && !sqlMaster.isClosed())
                            sqlMaster.close();
                        if (oldDatabase != null && oldDatabase.isOpen())
                            oldDatabase.close();
                    }
                }
            }

            // Versions 1 and 2 both reach this step, since earlier branches do not return.
            if (oldVersion <= 2) {
                PopupRuleDao.createTable(db, false);
            }
            if (oldVersion <= 3) {
                // Version 1 is skipped because its branch above created COLLECT_DATA from the
                // current schema, which already holds the note (TID) column. Adding it again would
                // fail as a duplicate column.
                if (oldVersion != 1) db.execSQL("ALTER TABLE COLLECT_DATA ADD " + CollectDataDao.Properties.Note.columnName + " TEXT");
            }
            // Versions 1 to 4 replace the USER_MESSAGE table with the MessageRecordDao table.
            if (oldVersion <= 4) {
                db.execSQL("DROP TABLE \"USER_MESSAGE\"");
                MessageRecordDao.createTable(db, false);
            }
            // Clears the temporary session's cache of entities loaded during migration. The
            // module's own session is created separately in the constructor.
            if (daoSession != null) daoSession.clear();
        }
    }

}
