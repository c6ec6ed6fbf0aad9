/*
 * Keeps one DBManager and one DBHelper for the whole process and reads and writes the
 * search-history table through them. Each method opens the database from the helper, runs its
 * query or change, then closes the cursor and the database before returning. Rows are matched on
 * userID, type and keyWords. addSearchHistory inserts a row only when no row matches all three,
 * and the two delete methods clear either a user's whole category or one keyword.
 */
package com.quataren.xiangtu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private static final String TAG = "DBManager";
    private static DBManager manager;
    private static DBHelper helper;
    private DBManager(){}
    public static synchronized DBManager getInstance(Context context){
        if(manager==null){
            manager=new DBManager();
            // The helper keeps the application context; once it exists, the context passed to
            // later calls is ignored.
            helper = new DBHelper(context.getApplicationContext());
        }
        return manager;
    }

    /**
     * 添加搜索历史
     * @param keyWords
     */
    public synchronized void addSearchHistory(String userId,String keyWords,
                                              String type){
        // Null or empty keywords are dropped before the database is opened.
        if(TextUtils.isEmpty(keyWords))
            return;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor=db.query(TableName.T_SEARCH_HISTORY, null, "userID = ? and keyWords = ? and type = ?", new String[]{userId,keyWords,type}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("keyWords", keyWords);
        values.put("type", type);
        values.put("userID", userId);
        // A matching row is rewritten with the same values instead of inserted again, so repeating
        // a search adds no duplicate.
        if (cursor.getCount() > 0) {
            db.update(TableName.T_SEARCH_HISTORY, values, "userID = ? and keyWords = ? and type = ?", new String[]{userId,keyWords,type});
        } else {
            db.insert(TableName.T_SEARCH_HISTORY, null, values);
        }
        cursor.close();
        db.close();
    }
    /**
     * 查询搜索历史
     * @param userId
     * @param type
     * @return
     */
    public synchronized List<String> getSearchHistoryList(String userId,String type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "userID=? and type = ?", new String[]{userId, type}, null, null, null);
        List<String> list=new ArrayList<String>();
        // With no ORDER BY, rows come back in whatever order SQLite returns them. An empty result
        // gives an empty list, never null.
        if(cursor.getCount()>0){
            while (cursor.moveToNext()){
                list.add(cursor.getString(cursor.getColumnIndex("keyWords")));
            }
        }
        cursor.close();
        db.close();
        return list;
    }
    //删除搜索历史（按类别）
    public void deleteSearchHistoryByType(String userId,String type){
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "userID=? and type = ?", new String[]{userId, type}, null, null, null);
        // Removes every row for this user and category; the count check only skips the delete call
        // when nothing matches.
        if(cursor.getCount()>0){
            db.delete(TableName.T_SEARCH_HISTORY,"userID=? and type = ?",new String[]{userId,type+""});
        }
        cursor.close();
        db.close();
    }
    //删除某一条搜索历史（按类别）
    public void deleteSingleSearchHistoryByType(String searchContent,String type){
        SQLiteDatabase db = helper.getReadableDatabase();
        // The filter has no userID, so this keyword is removed for that type across all users.
        db.delete(TableName.T_SEARCH_HISTORY,"keyWords = ? and type = ?",new String[]{searchContent,type});
        db.close();
    }

}
