package com.quataren.xiangtu.imp;

/**
 * 回调接口
 */
public interface CountDownTimerFinishListener {

    /**
     * 倒计时结束
     */
    public void countDownTimerFinish();
}
