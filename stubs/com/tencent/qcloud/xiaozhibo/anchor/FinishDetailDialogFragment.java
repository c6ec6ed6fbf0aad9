// Stands in for the xiaozhibo demo's com.tencent.qcloud.xiaozhibo.anchor.FinishDetailDialogFragment
// (not served by Maven Central): the end-of-live summary (duration, likes, viewers from the
// "time", "heartCount" and "totalMemberCount" arguments); its button closes the anchor screen.
package com.tencent.qcloud.xiaozhibo.anchor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class FinishDetailDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String message = "直播时长：" + args.getString("time", "")
                + "\n获赞数量：" + args.getString("heartCount", "0")
                + "\n观看人数：" + args.getString("totalMemberCount", "0");
        return new AlertDialog.Builder(getActivity())
                .setTitle("直播已结束")
                .setMessage(message)
                .setPositiveButton("返回", (dialog, which) -> {
                    dialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                })
                .create();
    }
}
