/*
 * Holds the state of one list item: a TXVodPlayer with its play URL, a start flag, its position,
 * its view, and the collect, praise and comment views.
 */
package com.zenvirix.modules.tencentxiaoshipin.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.rtmp.TXVodPlayer;

public class PlayerInfo {
    public TXVodPlayer vodPlayer;
    public String playURL;
    public boolean isBegin;
    public View playerView;
    public int pos;
    public ImageView playCollectView;
    public TextView playPraiseView;
    public TextView playCommentView;
    //审核状态
    public int reviewstatus;

}
