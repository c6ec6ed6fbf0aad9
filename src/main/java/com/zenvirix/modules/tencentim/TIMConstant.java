/*
 * Holds static constants: an IM app ID, a secret key string and a chat-info key name.
 */
package com.zenvirix.modules.tencentim;

public class TIMConstant {

	public static final int TIM_SDKAppID = 0;
	public static final String TIM_SECRET_KEY = "YOUR_TIM_SECRET_KEY";

	public static final String CHAT_INFO = "chatInfo";

}
