/*
 * Base fragment that ties network calls and runtime permissions to the fragment's lifecycle. Calls
 * registered under a key are held until onDestroy, which cancels any still running before the
 * fragment goes away. Permission requests go through EasyPermissions with one fixed request code.
 * The system result comes back through onRequestPermissionsResult to the EasyPermissions
 * callbacks, which turn it into permissionsGranted or permissionsDenied for subclasses.
 */
package com.zenvirix.hhsoftsdkkit.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

/**
 * 所有Fragment的基类：页面上下文、网络请求管理（销毁时取消未完成的请求）、权限申请
 */
public abstract class HHSoftBaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Shared by requestPermission and both callbacks; results carrying any other code are ignored
     * here.
     */
    private static final int REQUEST_CODE_PERMISSION = 10087;
    private final Map<String, Call> requestCallMap = new HashMap<>();
    /**
     * The last set passed to requestPermission; onPermissionsGranted compares the granted list
     * against it.
     */
    private String[] requestPermissions;

    protected Context getPageContext() {
        return getActivity();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewByID(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * 记录网络请求，销毁时取消未完成的请求
     */
    protected void addRequestCallToMap(String key, Call call) {
        // a newer request under the same key replaces the earlier one, which is cancelled if still running
        Call earlier = requestCallMap.put(key, call);
        // Adding the same call again under its key leaves it running.
        if (earlier != null && earlier != call && !earlier.isCanceled()) {
            earlier.cancel();
        }
    }

    /**
     * 是否已有全部权限
     */
    protected boolean checkPermission(String... perms) {
        return EasyPermissions.hasPermissions(getPageContext(), perms);
    }

    /**
     * 申请权限，全部已有时直接回调permissionsGranted
     */
    protected void requestPermission(String tip, String... perms) {
        // Stored before the check so a later system callback can be matched against this request.
        requestPermissions = perms;
        if (EasyPermissions.hasPermissions(getPageContext(), perms)) {
            permissionsGranted();
        } else {
            EasyPermissions.requestPermissions(this, tip, REQUEST_CODE_PERMISSION, perms);
        }
    }

    protected void permissionsGranted() {
    }

    protected void permissionsDenied(List<String> deniedList) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Fires only when every requested permission is in the granted list. If two are requested
        // and one is granted, nothing is called here, and the denied one arrives through
        // onPermissionsDenied.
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
    public void onDestroy() {
        // Cancelling runs before super.onDestroy, and the map is cleared so no call is held after
        // destruction.
        for (Call call : requestCallMap.values()) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        requestCallMap.clear();
        super.onDestroy();
    }
}
