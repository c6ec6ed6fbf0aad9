// Stands in for the xiaozhibo demo's com.tencent.qcloud.xiaozhibo.common.ui.ErrorDialogFragment
// (not served by Maven Central): shows the "errorMsg" argument; its button closes the screen.
package com.tencent.qcloud.xiaozhibo.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class ErrorDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String errorMsg = getArguments() == null ? "" : getArguments().getString("errorMsg", "");
        return new AlertDialog.Builder(getActivity())
                .setMessage(errorMsg)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                })
                .create();
    }
}
