/*
 * Holds string constants for the short video screens: prefixes naming where a video was opened
 * from, and keys naming each action in the video share panel, from cancel and report through
 * WeChat, QQ and copy link to collect.
 */
package com.zenvirix.modules.tencentxiaoshipin;

/**
 * Has only static constants and no behaviour; each share key is a distinct lowercase string, so
 * values can be compared with equals.
 */
public class VideoContacts {
    /**
     * 视频来源于视频tab首页
     */
    public static final String VIDEO_SOURCE_VIDEO_HOME_PREFIX = "video_home";
    /**
     * 视频来源于列表的前缀
     */
    public static final String VIDEO_SOURCE_VIDEO_LIST_PREFIX = "list_";
    /**
     * 视频来源于首页
     */
    public static final String VIDEO_SOURCE_HOME_PREFIX = "home";

    /**
     * 视频分享位 取消
     */
    public static final String VIDEO_SHARE_CANCEL = "cancel";
    /**
     * 视频分享位 举报
     */
    public static final String VIDEO_SHARE_REPORT = "report";
    /**
     * 视频分享位 保存
     */
    public static final String VIDEO_SHARE_SAVE = "save";
    /**
     * 视频分享位 朋友
     */
    public static final String VIDEO_SHARE_WX_FRIEND = "wx_friend";
    /**
     * 视频分享位 朋友圈
     */
    public static final String VIDEO_SHARE_WX_DYNAMIC = "wx_dynamic";
    /**
     * 视频分享位 QQ
     */
    public static final String VIDEO_SHARE_QQ_FRIEND = "qq_friend";
    /**
     * 视频分享位 空间
     */
    public static final String VIDEO_SHARE_QZONE = "qzone";
    /**
     * 视频分享位 复制链接
     */
    public static final String VIDEO_SHARE_COPY_LINK = "copy_link";
    /**
     * 视频分享位 收藏
     */
    public static final String VIDEO_SHARE_COLLECT = "collect";

}
