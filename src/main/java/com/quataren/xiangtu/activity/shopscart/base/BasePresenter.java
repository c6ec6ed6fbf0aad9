/*
 * Base for presenters tied to an activity type; subclasses must implement initData.
 */
package com.quataren.xiangtu.activity.shopscart.base;

import com.zenvirix.hhsoftsdkkit.ui.HHSoftBaseActivity;

/**
 * 逻辑处理类
 */
public abstract class BasePresenter<T extends HHSoftBaseActivity> {

    protected abstract void initData();
}
