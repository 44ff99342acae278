/*
 * Holds one DAO for each of the four entity types, all on the same database. Each DAO gets its own
 * copy of the master's config with an identity scope of the chosen type, so entities loaded
 * through one session are cached apart from other sessions. clear empties those caches without
 * touching the stored rows.
 */
package com.lanravo.apps.android.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.lanravo.apps.android.base.db.CollectData;
import com.lanravo.apps.android.base.db.HistoryData;
import com.lanravo.apps.android.base.db.MessageRecord;
import com.lanravo.apps.android.base.db.PopupRule;

import com.lanravo.apps.android.greendao.CollectDataDao;
import com.lanravo.apps.android.greendao.HistoryDataDao;
import com.lanravo.apps.android.greendao.MessageRecordDao;
import com.lanravo.apps.android.greendao.PopupRuleDao;

// THIS CODE IS WRITTEN THE WAY GREENDAO GENERATES IT (BY HAND, ANNOTATION PROCESSING IS OFF).

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig collectDataDaoConfig;
    private final DaoConfig historyDataDaoConfig;
    private final DaoConfig messageRecordDaoConfig;
    private final DaoConfig popupRuleDaoConfig;

    private final CollectDataDao collectDataDao;
    private final HistoryDataDao historyDataDao;
    private final MessageRecordDao messageRecordDao;
    private final PopupRuleDao popupRuleDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The master's config is copied before the identity scope is set up, so each session owns
        // its own scope. The map must hold an entry for the DAO class, as DaoMaster registers all
        // four; a missing entry gives a NullPointerException here.
        collectDataDaoConfig = daoConfigMap.get(CollectDataDao.class).clone();
        collectDataDaoConfig.initIdentityScope(type);

        historyDataDaoConfig = daoConfigMap.get(HistoryDataDao.class).clone();
        historyDataDaoConfig.initIdentityScope(type);

        messageRecordDaoConfig = daoConfigMap.get(MessageRecordDao.class).clone();
        messageRecordDaoConfig.initIdentityScope(type);

        popupRuleDaoConfig = daoConfigMap.get(PopupRuleDao.class).clone();
        popupRuleDaoConfig.initIdentityScope(type);

        // The DAOs are built after their configs exist, since each takes its config and this
        // session at construction.
        collectDataDao = new CollectDataDao(collectDataDaoConfig, this);
        historyDataDao = new HistoryDataDao(historyDataDaoConfig, this);
        messageRecordDao = new MessageRecordDao(messageRecordDaoConfig, this);
        popupRuleDao = new PopupRuleDao(popupRuleDaoConfig, this);

        // Maps each entity class to its DAO so that the session's generic entity methods can find
        // the DAO for a given object.
        registerDao(CollectData.class, collectDataDao);
        registerDao(HistoryData.class, historyDataDao);
        registerDao(MessageRecord.class, messageRecordDao);
        registerDao(PopupRule.class, popupRuleDao);
    }
    
    public void clear() {
        // Afterwards, loads go to the database again instead of returning cached instances.
        collectDataDaoConfig.clearIdentityScope();
        historyDataDaoConfig.clearIdentityScope();
        messageRecordDaoConfig.clearIdentityScope();
        popupRuleDaoConfig.clearIdentityScope();
    }

    public CollectDataDao getCollectDataDao() {
        return collectDataDao;
    }

    public HistoryDataDao getHistoryDataDao() {
        return historyDataDao;
    }

    public MessageRecordDao getMessageRecordDao() {
        return messageRecordDao;
    }

    public PopupRuleDao getPopupRuleDao() {
        return popupRuleDao;
    }

}
