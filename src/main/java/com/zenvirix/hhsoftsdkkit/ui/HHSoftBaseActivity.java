/*
 * Base activity that bundles a main-thread Handler, per-key tracking of Retrofit calls, and
 * EasyPermissions requests. Subclasses override processHandlerMsg, permissionsGranted and
 * permissionsDenied as hooks. requestPermission remembers the requested set so that the later
 * grant callback can tell whether all of it was granted. onDestroy cancels tracked calls and drops
 * queued messages.
 */
package com.zenvirix.hhsoftsdkkit.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

/**
 * 所有Activity的基类：页面上下文、主线程Handler、网络请求管理（页面销毁时取消未完成的请求）、权限申请
 */
public abstract class HHSoftBaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * One code serves every request from this class; the result callbacks ignore other codes.
     */
    private static final int REQUEST_CODE_PERMISSION = 10086;
    /**
     * 主线程Handler，收到的消息交给processHandlerMsg处理
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Runs on the main looper; queued messages are removed in onDestroy.
            processHandlerMsg(msg);
        }
    };
    /**
     * Holds at most one call per key; addRequestCallToMap replaces and cancels the earlier one.
     */
    private final Map<String, Call> requestCallMap = new HashMap<>();
    /**
     * The latest requested set, compared against the grant list; each new request overwrites it.
     */
    private String[] requestPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected Context getPageContext() {
        return this;
    }

    /**
     * 处理mHandler收到的消息
     */
    public void processHandlerMsg(Message msg) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewByID(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * 记录网络请求，页面销毁时取消未完成的请求
     */
    protected void addRequestCallToMap(String key, Call call) {
        // a newer request under the same key replaces the earlier one, which is cancelled if still running
        Call earlier = requestCallMap.put(key, call);
        // Re-adding the same call leaves it running.
        if (earlier != null && earlier != call && !earlier.isCanceled()) {
            earlier.cancel();
        }
    }

    /**
     * 是否已有全部权限
     */
    protected boolean checkPermission(String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    /**
     * 申请权限，全部已有时直接回调permissionsGranted
     *
     * @param tip   申请说明
     * @param perms 权限
     */
    protected void requestPermission(String tip, String... perms) {
        requestPermissions = perms;
        // Permissions already held: the hook runs synchronously, with no dialog.
        if (EasyPermissions.hasPermissions(this, perms)) {
            permissionsGranted();
        } else {
            EasyPermissions.requestPermissions(this, tip, REQUEST_CODE_PERMISSION, perms);
        }
    }

    /**
     * 申请的权限全部获得
     */
    protected void permissionsGranted() {
    }

    /**
     * 申请的权限有被拒绝的
     */
    protected void permissionsDenied(List<String> deniedList) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions splits the result into onPermissionsGranted and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // EasyPermissions reports the granted subset even when some permissions are denied, so the
        // hook fires only when every requested permission is in the list. Asking for CAMERA and
        // RECORD_AUDIO with only CAMERA granted reaches permissionsDenied, not permissionsGranted.
        if (requestCode == REQUEST_CODE_PERMISSION && requestPermissions != null
                && new ArrayList<>(perms).containsAll(Arrays.asList(requestPermissions))) {
            permissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            permissionsDenied(perms);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every tracked call still running, so no request outlives the page.
        for (Call call : requestCallMap.values()) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        requestCallMap.clear();
        // A null token removes every pending message and runnable of this handler, so
        // processHandlerMsg never runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
