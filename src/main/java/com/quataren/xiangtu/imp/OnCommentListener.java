package com.quataren.xiangtu.imp;

import android.view.View;

/**
 * 回调接口
 */
public interface OnCommentListener {

    /**
     * 添加图片
     */
    public void onGridItemClick(int position, View v);

    /**
     * 删除图片
     */
    public void onItemDelClick(int position);

    /**
     * 获取小星星
     */
    public void setScore(String score);

    /**
     * 设置说明
     * @param explain
     */
    public void explain(String explain);

}
