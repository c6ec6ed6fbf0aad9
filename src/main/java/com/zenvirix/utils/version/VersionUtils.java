/*
 * Checks for a newer app version. It posts the "versioninfo" request with no parameters and reads
 * a VersionInfo only when the response code is 100. That versionNum is compared segment by segment
 * with the installed version name, and a larger one opens the update dialog. Confirming opens
 * downloadUrl in an app that can view it; cancelling a forced update finishes the given activity.
 * Manual checks show a progress dialog and always toast a result, while automatic checks stay
 * silent unless an update exists.
 */
package com.zenvirix.utils.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.BaseNetworkUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftAppUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查：从服务器获取最新版本，比当前安装的版本新时弹出更新提示，确定后打开下载地址
 */
public class VersionUtils {
    /**
     * Created lazily on the first getInstance call; the synchronized accessor ensures concurrent
     * first calls share one instance.
     */
    private static VersionUtils instance;

    public static synchronized VersionUtils getInstance() {
        if (instance == null) {
            instance = new VersionUtils();
        }
        return instance;
    }

    /**
     * 检查新版本
     *
     * @param context  上下文
     * @param activity 强制更新时取消更新会关闭该页面
     * @param isManual 是否是用户手动检查：手动检查时显示等待框，没有新版本时提示已是最新版本
     */
    public void updateNewVersion(Context context, Activity activity, boolean isManual) {
        if (isManual) {
            HHSoftTipUtils.getInstance().showProgressDialog(context, R.string.zv_version_checking);
        }
        Map<String, String> map = new HashMap<>();
        BaseNetworkUtils.postRequest(VersionInfo.class, "versioninfo", map, (call, response) -> {
            if (isManual) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
            }
            // Any code other than 100 leaves info null, so no dialog can be shown for it.
            VersionInfo info = 100 == response.code ? (VersionInfo) response.object : null;
            if (info != null && compareVersion(info.versionNum, HHSoftAppUtils.appVersionName(context)) > 0) {
                showUpdateDialog(context, activity, info);
            } else if (isManual) {
                // Codes 100 and 101 both count as "already latest" (100 reaches here when the
                // server version is not newer); any other code shows the server's msg.
                HHSoftTipUtils.getInstance().showToast(context, 100 == response.code || 101 == response.code
                        ? context.getString(R.string.zv_version_latest) : response.msg);
            }
        }, (call, t) -> {
            // A failed request shows feedback only for manual checks; automatic checks end
            // silently.
            if (isManual) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(context, context.getString(R.string.zv_version_check_failed));
            }
        });
    }

    private void showUpdateDialog(Context context, Activity activity, VersionInfo info) {
        // A missing updateContent is passed as "" so the formatted message never contains "null".
        String content = context.getString(R.string.zv_version_new, info.versionNum,
                TextUtils.isEmpty(info.updateContent) ? "" : info.updateContent);
        DialogUtils.showOptionDialog(context, content, (dialog, action) -> {
            // The dialog closes on either button before anything else happens.
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                if (!TextUtils.isEmpty(info.downloadUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl));
                    // NEW_TASK lets this start from a Context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // If no app can open the address, startActivity throws, and the address is
                        // shown as text instead.
                        HHSoftTipUtils.getInstance().showToast(context, info.downloadUrl);
                    }
                }
            } else if ("1".equals(info.isForce) && activity != null) {
                // The activity is closed only when the user declines, isForce is exactly "1", and
                // an activity was passed.
                activity.finish();
            }
        });
    }

    /**
     * 按"."分段比较版本号，例如1.0.15比1.0.9新
     *
     * @return 大于0表示version1更新
     */
    private static int compareVersion(String version1, String version2) {
        // An empty server version never counts as newer. An empty installed version makes any
        // non-empty server version count as newer.
        if (TextUtils.isEmpty(version1)) {
            return -1;
        }
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        // Missing segments count as 0, so "1.0" equals "1.0.0". For 1.0.15 against 1.0.9, the
        // third segment gives 15-9=6, which is newer.
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int n1 = i < parts1.length ? parseInt(parts1[i]) : 0;
            int n2 = i < parts2.length ? parseInt(parts2[i]) : 0;
            if (n1 != n2) {
                // Returns the difference rather than just the sign; the caller only tests for
                // greater than 0.
                return n1 - n2;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            // Non-digit characters are stripped, so "2-beta" reads as 2. A segment with no digits,
            // or one too large for an int, fails to parse and counts as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 服务器返回的版本信息
     */
    public static class VersionInfo {
        private String versionNum;
        private String updateContent;
        private String downloadUrl;
        /**
         * Compared with "1" when the user cancels the update dialog.
         */
        private String isForce;
    }
}
