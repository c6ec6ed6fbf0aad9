/*
 * Two stateless helpers. One formats a distance given in meters as text. The other sends a tapped
 * advert to the screen for its type, either by starting an activity with the advert's keyID or,
 * for video and live adverts, through the detail requests in CommonReqUtils.
 */
package com.quataren.xiangtu.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quataren.xiangtu.activity.appointment.AppointmentCourseDetailActivity;
import com.quataren.xiangtu.activity.course.CourseDetailsActivity;
import com.quataren.xiangtu.activity.function.ActivityDetailsActivity;
import com.quataren.xiangtu.activity.mall.MallBusinessShopActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsDetailActivity;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.model.AdvertInfo;
import com.zenvirix.utils.TurnsUtils;

public class CommonUtils {
    /**
     * 距离转换
     * 服务器返回的是距离单位是 ：米
     * 小于1000米时，显示的距离单位为 ：米
     * 大于1000米后，显示的距离单位为 ：公里 例如 ：1.6公里，1.0公里，2.2公里
     * @param distance
     * @return
     */
    public static String distanceConvert(String distance){
        // Null or empty input returns "0m".
        String distanceStr = "0m";
        if(!TextUtils.isEmpty(distance)){
            // The unit is chosen by character count, not by value: "850" gives "850m", while
            // "1600" becomes 1600 / 1000 = 1.6, formatted with one decimal as "1.6km".
            if (distance.length()>3) {
                distanceStr = TurnsUtils.setDecimalCount((TurnsUtils.getDouble(distance,0.0d)/1000),1)+"km";
            }else {
                distanceStr = distance+"m";
            }
        }
        return distanceStr;
    }
    // 广告跳转
    public static void advertJump(Context context, AdvertInfo advertInfo) {
        if(null==advertInfo){
            return;
        }
        // advertType must not be null, since switching on a null String throws
        // NullPointerException; types with no case fall to default and do nothing.
        switch (advertInfo.getAdvertType()) {
//            链接广告;
            case "1":
            // Types "1" and "2" both open the web view with the advert's title and link URL.
            case "2": {
                Intent intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", advertInfo.getAdvertTitle());
                intent.putExtra("url", advertInfo.getLinkUrl());
                context.startActivity(intent);
                break;
            }
            //商城商品
            case "3": {
                Intent intent = new Intent(context, MallGoodsDetailActivity.class);
                intent.putExtra("goodsID", advertInfo.getKeyID());
                context.startActivity(intent);
                break;
            }
            //商城店铺
            case "4": {
                Intent intent = new Intent(context, MallBusinessShopActivity.class);
                intent.putExtra("businessID", advertInfo.getKeyID());
                context.startActivity(intent);
                break;
            }
            //预约课程详情
            case "5": {
                Intent intent = new Intent(context, AppointmentCourseDetailActivity.class);
                intent.putExtra("appointmentCourseID", advertInfo.getKeyID());
                context.startActivity(intent);
                break;
            }
            //视频
            case "6":{
                // Types "6" and "7" open no screen here; the request helper opens the player only
                // after the detail request succeeds.
                CommonReqUtils.videoDetails(context,advertInfo.getKeyID());
                break;
            }
            //直播
            case "7":{
                CommonReqUtils.liveDetails(context,advertInfo.getKeyID());
                break;
            }
            //在线课程详情
            case "8": {
                Intent intent = new Intent(context, CourseDetailsActivity.class);
                intent.putExtra("onlineCoursesID", advertInfo.getKeyID());
                context.startActivity(intent);
                break;
            }
            //活动详情
            case "9": {
                Intent intent = new Intent(context, ActivityDetailsActivity.class);
                intent.putExtra("activityID", advertInfo.getKeyID());
                context.startActivity(intent);
                break;
            }
            default:
                break;
        }

    }
}
