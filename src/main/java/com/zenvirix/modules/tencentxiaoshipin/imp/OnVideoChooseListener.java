/*
 * A single callback signalling that a video should be chosen.
 */
package com.zenvirix.modules.tencentxiaoshipin.imp;

public interface OnVideoChooseListener {
    void onChooseVideo();
}
