/*
 * Identifies which dialog button was clicked and is passed to every button callback.
 */
package com.zenvirix.hhsoftsdkkit.utils.dialog;

/**
 * 对话框被点击的按钮
 */
public enum HHSoftDialogActionEnum {
    POSITIVE,
    NEGATIVE
}
