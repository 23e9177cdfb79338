/*
 * Wraps an xUtils DbManager, taken from the XUtilsManager singleton at construction, to store and
 * query MCUInfo rows. deleteDataById uses the server IP as the id. Every method catches
 * DbException, prints it and returns: a failed write does nothing, and the list queries return
 * null. getAllMCU turns the stored rows into their server IP strings.
 */
package com.evberia.wht.dataBase;

import android.util.Log;

import com.evberia.wht.dataBase.entity.MCUInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class MCUInfoDao {

    private final String TAG = "wht_" + MCUInfoDao.class.getSimpleName();
    private final DbManager mDbManager;

    public MCUInfoDao() {
        mDbManager = XUtilsManager.getInstance().getDbManager();
    }

    public void addData(List<MCUInfo> entities) {
        try {
            // replace overwrites any row with the same primary key, so a duplicate id replaces the
            // stored row instead of failing.
            mDbManager.replace(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllData() {
        try {
            mDbManager.delete(MCUInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteDataById(String serverIp) {
        try {
            // serverIp is passed as the primary-key value.
            mDbManager.deleteById(MCUInfo.class, serverIp);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteDataByCondition(WhereBuilder where) {
        try {
            mDbManager.delete(MCUInfo.class, where);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateData(MCUInfo entity, String... updateNames) {
        try {
            mDbManager.update(entity, updateNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateData2(final WhereBuilder value, final WhereBuilder where, final KeyValue... keyValues) {
        try {
            // Updates the rows that match value OR where, setting the columns in keyValues. For
            // example, conditions "serverIp = a" and "serverIp = b" update both rows.
            mDbManager.update(MCUInfo.class, value.or(where), keyValues);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<MCUInfo> findAllData(Class<MCUInfo> clazz) {
        try {
            return mDbManager.findAll(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<MCUInfo> findDataByCondition(Class<MCUInfo> clazz, WhereBuilder where) {
        try {
            return mDbManager.selector(clazz).where(where).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }


    public void saveMCU(MCUInfo mcuInfo) {
        Log.d(TAG, "saveMCU:" + mcuInfo);
        try {
            // Inserts when no row with this id exists, and updates the row otherwise.
            mDbManager.saveOrUpdate(mcuInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public String[] getAllMCU() {
        Log.d(TAG, "getAllMCU");
        List<String> listMcu = new ArrayList<>();
        try {
            List<MCUInfo> mcuInfos = mDbManager.findAll(MCUInfo.class);
            // A null result returns null here. A DbException instead falls through and returns an
            // empty array.
            if (null == mcuInfos) {
                return null;
            }
            for (MCUInfo mcuInfo : mcuInfos) {
                listMcu.add(mcuInfo.getServerIp());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Array order follows the list returned by findAll.
        return listMcu.toArray(new String[listMcu.size()]);

    }
}
