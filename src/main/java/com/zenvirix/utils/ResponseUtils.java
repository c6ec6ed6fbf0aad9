/*
 * Shared failure handler for Retrofit calls that closes the progress dialog and shows a
 * network-error toast, except when the call was cancelled.
 */
package com.zenvirix.utils;

import android.content.Context;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

import retrofit2.Call;

/**
 * 返回结果类
 */
public class ResponseUtils {
    
	
	/**
	 * 默认失败回调
	 * @param context 上下文
	 * @param call Call<String>
	 */
    public static void defaultFailureCallBack(Context context, Call<String> call) {
		HHSoftTipUtils.getInstance().dismissProgressDialog();
    	// A null call cannot report a cancel, so it is treated as a real failure and the toast is
    	// shown.
    	if (null == call) {
			HHSoftTipUtils.getInstance().showToast(context, context.getString(R.string.zenvirix_net_error));
		} else {
			if (!call.isCanceled()) {
				HHSoftTipUtils.getInstance().showToast(context, context.getString(R.string.zenvirix_net_error));
			}
		}
    }
}
