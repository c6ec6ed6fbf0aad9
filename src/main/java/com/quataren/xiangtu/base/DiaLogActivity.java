/*
 * Shows a non-cancelable alert whose only button signs the user out and restarts the task at the
 * login page. Because the alert cannot be cancelled, the button is the only way out of it.
 */
package com.quataren.xiangtu.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.utils.UserInfoUtils;

/**
 * 登录失效（token过期、在其他设备登录）时的提示窗口：确定后退出登录并进入登录页。
 * The message comes in the "msg" extra; without it the signed-in-elsewhere text is shown.
 */
public class DiaLogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msg = getIntent().getStringExtra("msg");
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.login_other_device);
        }
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    dialog.dismiss();
                    // Signing out happens before the login page is started, and the two null
                    // arguments are passed as they are.
                    UserInfoUtils.outlog(this, null, null);
                    Intent intent = new Intent(this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                    // pressing Back on the login page cannot return to a signed-in page.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                })
                .show();
    }
}
