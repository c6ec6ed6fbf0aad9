/*
 * Opens the app's local SQLite file through SQLiteOpenHelper. On first creation it builds three
 * tables: a main table, a child table carrying a task_id column, and the search-history table used
 * by DBManager. Later schema changes go through the version loop in onUpgrade.
 */
package com.quataren.xiangtu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	// 数据库名称
	private static final String DB_NAME = "yayixuetang.db";
	// 版本号
	private static final int DATABASE_VERSION = 1;
	private Context context;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		//断点续传主表
		db.execSQL("create table t_resuamable_upload ( " + "id integer primary key autoincrement,"
				+ " user_id text," + "title text , "
				+ "is_sync text, video_duration text,add_time text,"
				+ "spare_first text, spare_second text, spare_third text)");
		
		//断点续传子表
		db.execSQL("create table t_resuamable_upload_file ( " + "id integer primary key autoincrement,"
				+ " task_id text , local_file_path text , oss_save_file_path text,is_upload text,"
				+ "spare_first text, spare_second text, spare_third text)");

		//搜索历史记录
		db.execSQL("create table t_search_history(" +
				"id integer primary key autoincrement, " +
				" userID integer, " +
				" type integer, " +
				"keyWords text " +
				")");

		// Runs the migration loop starting at version 1, so a fresh install applies the same steps
		// as an upgrade. With DATABASE_VERSION at 1 the loop body never runs.
		this.onUpgrade(db, 1, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVerion, int newVerion) {
		int version = oldVerion;
		// Each pass runs the case for the current version and then steps up by one, so case N
		// holds the change from N to N+1. Raising DATABASE_VERSION needs a matching case.
		while (version < newVerion) {
			switch (version) {
			case 1:
			}
			version++;
		}
	}
}
