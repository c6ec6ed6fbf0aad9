/*
 * Stand-in for com.igexin.sdk.message.GTCmdMessage of the Getui push SDK: the receipt of a command
 * (there is no push server, so none arrives).
 */
package com.igexin.sdk.message;

/**
 * Empty here, while the SDK's class carries the command's action.
 */
public class GTCmdMessage {
}
