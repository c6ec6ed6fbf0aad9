/*
 * Stand-in for com.igexin.sdk.message.GTNotificationMessage of the Getui push SDK: a notification
 * shown by the SDK (there is no push server, so none arrives).
 */
package com.igexin.sdk.message;

/**
 * Empty here, while the SDK's class carries the notification's title and content.
 */
public class GTNotificationMessage {
}
