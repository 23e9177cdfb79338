/*
 * Wraps an xUtils DbManager, taken from the XUtilsManager singleton at construction, to store and
 * query UserInfo rows. deleteDataById and getPasswordByName use the username as the id. Every
 * method catches DbException, prints it and returns: a failed write does nothing, and the queries
 * return null. getAllUserNames turns the rows into their usernames, and getPasswordByName looks up
 * one row by name.
 */
package com.evberia.wht.dataBase;

import android.util.Log;

import com.evberia.wht.dataBase.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class UserInfoDao {

    private final String TAG = "wht_" + UserInfoDao.class.getSimpleName();
    private final DbManager mDbManager;

    public UserInfoDao() {
        mDbManager = XUtilsManager.getInstance().getDbManager();
    }

    public void addData(List<UserInfo> entities) {
        try {
            // replace overwrites any row with the same primary key, so saving a user again
            // replaces the stored row.
            mDbManager.replace(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllData() {
        try {
            mDbManager.delete(UserInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteDataById(String username) {
        try {
            // username is passed as the primary-key value.
            mDbManager.deleteById(UserInfo.class, username);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteDataByCondition(WhereBuilder where) {
        try {
            mDbManager.delete(UserInfo.class, where);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateData(UserInfo entity, String... updateNames) {
        try {
            mDbManager.update(entity, updateNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateData2(final WhereBuilder value, final WhereBuilder where, final KeyValue... keyValues) {
        try {
            // Updates the rows that match value OR where, setting the columns in keyValues. For
            // example, conditions "username = a" and "username = b" update both users' rows.
            mDbManager.update(UserInfo.class, value.or(where), keyValues);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<UserInfo> findAllData(Class<UserInfo> clazz) {
        try {
            return mDbManager.findAll(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<UserInfo> findDataByCondition(Class<UserInfo> clazz, WhereBuilder where) {
        try {
            return mDbManager.selector(clazz).where(where).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }


    public void saveUser(UserInfo userInfo) {
        Log.d(TAG, "saveUser:" + userInfo);
        try {
            // Inserts when no row with this username exists, and updates the row otherwise.
            mDbManager.saveOrUpdate(userInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public String[] getAllUserNames() {
        Log.d(TAG, "getAllUserNames");
        List<String> listUser = new ArrayList<>();
        try {
            List<UserInfo> userInfos = mDbManager.findAll(UserInfo.class);
            // A null result returns null here. A DbException instead falls through and returns an
            // empty array.
            if (null == userInfos) {
                return null;
            }
            for (UserInfo userInfo : userInfos) {
                listUser.add(userInfo.getUsername());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Array order follows the list returned by findAll.
        return listUser.toArray(new String[listUser.size()]);

    }

    public String getPasswordByName(String username) {
        Log.d(TAG, "getPasswordByName");
        try {
            // Looks the row up by primary key, so the username must match exactly.
            UserInfo userInfo = mDbManager.findById(UserInfo.class, username);
            // Returns null both when no such user exists and, via the catch, when the query fails.
            return null != userInfo ? userInfo.getPassword() : null;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
}
