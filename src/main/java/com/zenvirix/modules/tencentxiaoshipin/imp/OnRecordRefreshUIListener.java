/*
 * Callbacks telling the UI that recording started, completed, or parts were deleted.
 */
package com.zenvirix.modules.tencentxiaoshipin.imp;

public interface OnRecordRefreshUIListener {
    void onUIRecordStart();
    void onUIRecordCompleted();
    void onUIDeleteParts();
}
