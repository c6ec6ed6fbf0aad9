/*
 * Lists the video types from VideoDataManager.videoTypeList and returns the tapped one to the
 * caller as the "model" extra with RESULT_OK. The base list class drives loading through
 * getListData and builds the adapter; this class maps server codes to list data.
 */
package com.quataren.xiangtu.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.video.VideoPublishTypeSelectAdapter;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.VideoTypeInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频类型选择
 */
public class VideoPublishTypeSelectActivity extends HHSoftUIBaseListActivity<VideoTypeInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.video_type);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Code 100 passes the server list, 101 passes an empty list, and any other code or a
        // request failure passes null.
        VideoDataManager.videoTypeList((call1, response) -> {
            if (response.code == 100) {
                callBack.callBack(response.object);
            } else if (response.code == 101) {
                callBack.callBack(new ArrayList<>());
            } else {
                callBack.callBack(null);
            }
        }, (call12, e) -> {
            callBack.callBack(null);
        });
    }

    @Override
    protected BaseAdapter instanceAdapter(List<VideoTypeInfo> pageListData) {
        return new VideoPublishTypeSelectAdapter(getPageContext(), getPageListData());
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent();
        // The chosen type is sent back as a Serializable under "model", the key
        // VideoPublishActivity reads in onActivityResult.
        intent.putExtra("model", (Serializable) getPageListData().get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
