/*
 * Static helper that derives a live room key from a room number, so room 1024 becomes live_1024.
 */
package com.zenvirix.modules.tencentxiaozhibo;

public class LiveUtils {
	/**
	 * 房间号加上直播前缀
	 */
	public static String getRoomSN(String roomNum) {
		return "live_" + roomNum;
	}

}
