package com.zenvirix.imp;

import android.view.View;

/**
 * 适配器中子控件的点击监听；列表只用一个位置时实现两参数的方法，嵌套列表实现三参数的方法
 */
public interface IAdapterViewClickListener {

    /**
     * @param position 条目位置
     * @param view     被点击的控件
     */
    default void adapterClickListener(int position, View view) {
    }

    /**
     * @param position      外层位置
     * @param childPosition 内层位置或附加标识
     * @param view          被点击的控件
     */
    default void adapterClickListener(int position, int childPosition, View view) {
    }
}
