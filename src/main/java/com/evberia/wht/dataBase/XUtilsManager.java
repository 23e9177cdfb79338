/*
 * Lazily creates one xUtils DbManager for "wht.db" at schema version 1 and hands it to callers
 * through a synchronized singleton.
 */
package com.evberia.wht.dataBase;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 持有全局唯一的 xUtils DbManager
 */
public class XUtilsManager {

    private static XUtilsManager sInstance;
    private final DbManager mDbManager;

    private XUtilsManager() throws DbException {
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName("wht.db")
                .setDbVersion(1);
        mDbManager = x.getDb(config);
    }

    /**
     * synchronized keeps two threads from building two managers. A DbException is rethrown
     * unchecked and leaves sInstance null, so the next call tries again.
     */
    public static synchronized XUtilsManager getInstance() {
        if (sInstance == null) {
            try {
                sInstance = new XUtilsManager();
            } catch (DbException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    public DbManager getDbManager() {
        return mDbManager;
    }
}
