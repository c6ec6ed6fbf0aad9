/*
 * Table-name constants for SQL calls; only T_SEARCH_HISTORY names a table that DBHelper creates.
 */
package com.quataren.xiangtu.db;

public class TableName {

	/** 搜索历史 */
	public static final String T_SEARCH_HISTORY = "t_search_history";

	/** 登录历史 */
	public static final String T_LOGIN_HISTORY = "t_login_history";

	/** 视频播放记录 */
	public static final String T_PLAY_RECORD = "t_play_record";
}
