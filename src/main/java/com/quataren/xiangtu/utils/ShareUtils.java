/*
 * Opens a bottom popup of five share targets and sends the given content to whichever one the user
 * picks, filling in a default thumbnail when none is set.
 */
package com.quataren.xiangtu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareItemInfo;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftsdkkit.window.HHSoftShareWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：type:0微信，1朋友圈，2qq，3qq空间，4微博
 */

public class ShareUtils {
    public static void share(final Context context, View view, HHSoftShareInfo shareInfo) {
        List<HHSoftShareItemInfo> mShareList = new ArrayList<HHSoftShareItemInfo>();

        // Each entry repeats its type code, 0 to 4, in its first two arguments, following the
        // order in the class comment.
        mShareList.add(new HHSoftShareItemInfo(0, 0, R.string.share_wx, R.drawable.share_wx));
        mShareList.add(new HHSoftShareItemInfo(1, 1, R.string.share_wx_timeline, R.drawable.share_wx_timeline));
        mShareList.add(new HHSoftShareItemInfo(2, 2, R.string.share_qq, R.drawable.share_qq));
        mShareList.add(new HHSoftShareItemInfo(3, 3, R.string.share_qzone, R.drawable.share_qzone));
        mShareList.add(new HHSoftShareItemInfo(4, 4, R.string.share_weibo, R.drawable.share_weibo));

        // The default logo is written into the caller's shareInfo, so it stays set after this
        // call.
        if (shareInfo.getThumpBitmap() == null) {
            Bitmap temp = BitmapFactory.decodeResource(context
                    .getResources(), R.mipmap.share_logo);
            shareInfo.setThumpBitmap(temp);
        }
        HHSoftShareWindow shareWindow = new HHSoftShareWindow(context, mShareList);
        shareWindow.shareWithListener(type -> {
            shareWindow.dismiss();
            // The popup is dismissed first, then thirdShare runs on a new thread rather than on
            // the UI thread that delivered the click.
            new Thread(() -> {
                HHSoftThirdTools.getInstance().thirdShare(type, shareInfo);
            }
            ).start();
        });
        shareWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

}
