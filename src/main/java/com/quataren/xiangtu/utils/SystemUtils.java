/*
 * Static helpers for Android system tasks: opening two messaging apps by explicit launcher
 * component, painting TextView text with a gradient span, checking location providers and whether
 * the app is in the foreground, setting the status bar color, showing and hiding the soft
 * keyboard, reading and writing the clipboard, resolving resource ids by name, and copying an
 * input stream to a file while reporting percentage progress. The methods keep no shared state.
 * Those that need a system service fetch it from the given Context on each call.
 */
package com.quataren.xiangtu.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.view.LinearGradientFontSpan;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftDownloadListener;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftAppUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 系统相关工具类
 */
public class SystemUtils {

	/**
	 * 跳转到qq
	 *
	 */
	public static void jumpToQQApp(Context context) {
		// The try covers both the install check and startActivity, so any failure, such as the
		// target activity not resolving, is only printed and the caller gets no signal.
		try {
			// The install check comes first so that a missing app produces a toast instead of a
			// failed launch.
			if (HHSoftAppUtils.isInstalliApp(context, "com.tencent.mobileqq")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// NEW_TASK lets this work when the context is not an Activity; starting an
				// activity from a non-Activity context without it throws.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The explicit component names the app's launcher activity, so the intent goes
				// straight to that app with no chooser.
				ComponentName cn = new ComponentName("com.tencent.mobileqq",
						"com.tencent.mobileqq.activity.SplashActivity");
				intent.setComponent(cn);
				context.startActivity(intent);
			} else {
				HHSoftTipUtils.getInstance().showToast(context, "您没有安装QQ，请先安装");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转到微信
	 *
	 */
	public static void jumpToWeChatApp(Context context) {
		try {
			// Same launch pattern as the other messaging app: check the package, build a
			// MAIN/LAUNCHER intent with NEW_TASK, then target its launcher activity directly.
			if (HHSoftAppUtils.isInstalliApp(context, "com.tencent.mm")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.setComponent(cn);
				context.startActivity(intent);
			} else {
				HHSoftTipUtils.getInstance().showToast(context, "您没有安装微信，请先安装");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * TextView设置渐变色
	 *
	 * @param textView
	 *            文本框
	 * @param text
	 *            要显示的文本内容
	 */
	public static void setTextGradientColor(TextView textView, String text, int defaultColor) {
		// Using the same color for start and end gives a flat color, yet it keeps the same
		// LinearGradientFontSpan type as the two-color overload.
		textView.setText(getGradientSpan(text, defaultColor, defaultColor));
	}

	/**
	 * TextView设置渐变色
	 *
	 * @param textView
	 *            文本框
	 * @param text
	 *            要显示的文本内容
	 */
	public static void setTextGradientColor(TextView textView, String text) {
		textView.setText(getGradientSpan(text, Color.parseColor("#4B5738"), Color.parseColor("#102D2D")));
	}

	/**
	 * The span covers the whole text, from 0 to length. EXCLUSIVE_EXCLUSIVE means text inserted
	 * later at either edge does not pick up the gradient.
	 */
	public static SpannableStringBuilder getGradientSpan(String text, int startColor, int endColor) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new LinearGradientFontSpan(startColor, endColor), 0, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * 判断GPS是否打开
	 *
	 * @return true为打开，false为未打开
	 */
	public static boolean isLocServiceEnable(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 是否为GPS位置控制器
		boolean isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 是否为网络位置控制器
		boolean isNetWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// True when at least one provider is on. For example, GPS off and network on gives !(true
		// && false), which is true. Only both off gives false.
		return !(!isGps && !isNetWork);
	}

	/**
	 * 通过判断当前运行程序的包名与当前程序的包名来判断app是否在后台
	 * 
	 * @return 在后台则为true，否则为false
	 */
	public static boolean isInBackground(Context context) {
		// 获取Activity管理
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Above API 20 the check scans running processes; older releases read the top task
		// instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
			// A null process list is treated as foreground, so the method returns false.
			if (appProcesses == null)
				return false;
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// Only processes at foreground importance count. The app is foreground if its own
				// package appears in the package list of any of them.
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (String activeProcess : appProcess.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							return false;
						}
					}
				}
			}
			// No foreground process listed this package, so the app counts as in the background.
			return true;
		} else {
			// 获取正在运行的任务栈
			List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
			// Reads the single top task requested by getRunningTasks(1) and compares that task's
			// top activity package with our own.
			ComponentName componentName = taskInfos.get(0).topActivity;
			String packageName = componentName.getPackageName();
			if (!packageName.equals(context.getPackageName()))
				return true;
			return false;
		}
	}

	/**
	 * 全屏模式，设置状态栏颜色（android6.0以上）
	 *
	 * @param isWhiteFont
	 *            状态栏字体以及icon的颜色，true为白色，false为黑色
	 * @return 设置成功与否 6.0以前不能修改
	 */
	public static boolean fullScreenWithStatusBarColor(Activity activity, @ColorRes int color, boolean isWhiteFont) {
		boolean flag = false;
		// Below API 23 nothing is changed and false is returned, so callers can fall back to
		// another approach.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Window window = activity.getWindow();
			// 表示确保窗口背景绘制系统栏;这将导致系统用指定的颜色取代颜色。
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 取消设置透明状态栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 设置状态栏的背景颜色
			window.setStatusBarColor(ContextCompat.getColor(activity, color));

			// Both branches lay content out behind the status bar. Only the dark-font branch adds
			// LIGHT_STATUS_BAR, which switches the status bar icons and text to dark.
			View decorView = window.getDecorView();
			if (isWhiteFont) {
				// 布局内容全屏，保持布局稳定
				decorView.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

			} else {
				// 布局内容全屏，保持布局稳定
				// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 状态栏字体颜色
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}

			flag = true;
		}
		return flag;
	}

	/**
	 * 弹出系统软件盘
	 *
	 * @param context
	 * @param editText
	 */
	public static void showSystemKeyBoard(Context context, View editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
		imm.showSoftInput(editText, 0);
	}

	/**
	 * 关闭系统软键盘
	 *
	 * @param context
	 * @param editText
	 */
	public static void hideSystemKeyBoard(Context context, View editText) {
		// A null view returns early because the window token below is taken from it.
		if (editText == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding is keyed on the view's window token rather than on the view itself.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 复制文本到剪贴板
	 * 
	 * @param content
	 *            文本
	 */
	public static void copyToClipboard(Context context, String content) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip gets a null label. A toast from the copy_yes string resource confirms the copy.
		cmb.setPrimaryClip(ClipData.newPlainText(null, content));
		HHSoftTipUtils.getInstance().showToast(context, R.string.copy_yes);
	}

	/**
	 * 获取剪切板内容
	 */
	public static String getClipboardContent(Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData data = cmb.getPrimaryClip();
		// The raw ClipData is logged under the "devlog" tag before any checks run.
		Log.i("devlog", "getClipboardContent==" + data);
		if (data != null && data.getItemCount() > 0) {
			ClipData.Item item = data.getItemAt(0);
			// Only the first item is read. A missing clip, an empty clip or an item with empty
			// text all give null, never "", so callers must check for null.
			if (item != null && !TextUtils.isEmpty(item.getText())) {
				return item.getText().toString();
			}
		}
		return null;
	}

	/**
	 * 清空剪切板内容
	 * 
	 * @param context
	 */
	public static void clearClipboard(Context context) {
		ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (mClipboardManager != null) {
			try {
				// Re-sets the current clip and then clears the text. Any exception from either
				// call is swallowed, so the method returns normally.
				mClipboardManager.setPrimaryClip(mClipboardManager.getPrimaryClip());
				mClipboardManager.setText(null);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取资源ID 使用方式,例如获取图片:getResourceID(context, "image", "drawable")
	 * 
	 * @param name
	 *            资源名称
	 * @param type
	 *            资源类型
	 * @return 资源ID 0未获取到
	 */
	public static int getResourceID(Context context, String name, String type) {
		// Builds a fully qualified "package:type/name" string, which is why the defType and
		// defPackage arguments are null. For example, name "image" and type "drawable" become
		// "<package>:drawable/image". The result is 0 when no resource matches.
		return context.getResources().getIdentifier(context.getPackageName() + ":" + type + "/" + name, null, null);
	}

	public static boolean writeStreamToFileWithListener(InputStream stream, String path, long count,
			HHSoftDownloadListener listener) {
		// A null stream or an empty path returns false without calling the listener.
		if (stream != null && !TextUtils.isEmpty(path)) {
			File file = new File(path);
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				long curFile = 0;
				int lastProgress = 0;
				while ((len = stream.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					// Progress is tracked only when there is a listener and count is positive.
					// With count 0 or below, the bytes are still copied but no progress is sent.
					if (listener != null && count > 0) {
						curFile += len;
						// 用于四舍五入
						int progress = (int) (Math.round(curFile / (double) count * 100));
						// Each percentage is reported only when it changes. Because lastProgress
						// starts at 0, a 0% value is never sent.
						if (lastProgress != progress) {
							listener.onProgress(progress);
							lastProgress = progress;
						}
					}
				}
				// On success both the file and the caller's input stream are closed here before
				// true is returned.
				fos.flush();
				fos.close();
				stream.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("devlog", "writeStreamToFileWithListener==" + Log.getStackTraceString(e));
				if (listener != null) {
					listener.onError(e.getMessage());
				}
				return false;
			}
		}
		return false;
	}

}
