/*
 * Groups the views and mutable data of one live page, so the watch page can keep one instance per
 * pager position. Its fields are public and written directly by callers; only the two collections
 * start non-null.
 */
package com.zenvirix.modules.tencentxiaozhibo.model;

import android.view.View;
import android.widget.LinearLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.quataren.xiangtu.model.LiveMsgGifInfo;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatEntity;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatMsgListAdapter;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveTitleLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 观看页面中一页直播（ViewPager的一项）的View与数据：消息列表、礼物条、礼物动画队列
 */
public class TCLivePlayInfo {
    /**
     * The position of this page in the pager.
     */
    public int pos;
    public LiveTitleLayout layoutTitle;
    public LinearLayout layoutGift;
    public SVGAImageView svgaImageView;
    public ArrayList<TCChatEntity> msgList = new ArrayList<>();
    public TCChatMsgListAdapter msgAdapter;
    /**
     * 正在显示的礼物条，按加入顺序，第一项最早
     */
    public Map<String, LiveMsgGifInfo> giftMap = new LinkedHashMap<>();
    /**
     * 待播放的礼物动画地址
     */
    public List<String> svgaList = new ArrayList<>();

    /**
     * 有待播放的礼物动画且当前没有动画在播时，显示动画View，动画加载后开始播放
     */
    public void playGiftGif() {
        // This only shows the view; nothing is taken from svgaList here. An empty queue or a
        // running animation leaves the view unchanged. svgaImageView must already be set, or this
        // fails.
        if (svgaList.size() > 0 && !svgaImageView.isAnimating()) {
            svgaImageView.setVisibility(View.VISIBLE);
        }
    }
}
