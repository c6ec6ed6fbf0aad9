package com.zenvirix.hhsoftsdkkit.model;

/**
 * 加载状态页面的配置
 */
public class HHSoftLoadViewConfig {
    /**
     * 加载、暂无数据、加载失败页面的背景色，如"#1C1C1F"
     */
    public String loadViewBgColor;
}
