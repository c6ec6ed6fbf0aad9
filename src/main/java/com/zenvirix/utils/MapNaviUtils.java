/*
 * Offers turn-by-turn routing to the given destination in whichever of three map apps are
 * installed. Installed apps are listed in a bottom menu; the chosen label is mapped back to a
 * fixed index, and the matching app is launched with a route request to endLat/endLng.
 */
package com.zenvirix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftAppUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.window.HHSoftBottomMenuWindow;

import java.util.ArrayList;
import java.util.List;

public class MapNaviUtils {

    /**
     * 只显示一个Menu
     *
     * @param context
     * @param view
     */
    public static void showMapNaviWindow(Context context, View view, String endLat, String endLng, String endName) {
        // The order of mapNames fixes the indices 0, 1 and 2 used by the switch below, whatever
        // subset is shown.
        List<String> mapNames = new ArrayList<>();
        mapNames.add(context.getString(R.string.baidu_map));
        mapNames.add(context.getString(R.string.auto_navi_ap));
        mapNames.add(context.getString(R.string.google_map));
        final List<String> mapList = new ArrayList<>();
        // Only apps whose package names in MapPackageName are installed make it into the menu.
        if (HHSoftAppUtils.isInstalliApp(context, MapPackageName.MAP_BAIDU)) {
            mapList.add(context.getString(R.string.baidu_map));
        }
        if (HHSoftAppUtils.isInstalliApp(context, MapPackageName.MAP_GAODE)) {
            mapList.add(context.getString(R.string.auto_navi_ap));
        }
        if (HHSoftAppUtils.isInstalliApp(context, MapPackageName.MAP_GOOGLE)) {
            mapList.add(context.getString(R.string.google_map));
        }
        // With no map app installed, a toast is shown and no menu appears.
        if (mapList.size() == 0) {
            HHSoftTipUtils.getInstance().showToast(context, R.string.no_map_can_use);
        } else {
            HHSoftBottomMenuWindow mapMenu = new HHSoftBottomMenuWindow(context, mapList, index -> {
                // The menu index refers to mapList and not mapNames. For example, if only the
                // second and third apps are installed, tapping row 0 yields the second app's
                // label, and trueId becomes 1.
                String selectedMap = mapList.get(index);
                // 转换真实下表
                int trueId = -1;
                for (int i = 0; i < mapNames.size(); i++) {
                    if (selectedMap.equals(mapNames.get(i))) {
                        trueId = i;
                    }
                }
                Intent intent;
                switch (trueId) {
                    // 百度地图
                    case 0:
                        // Each launch is wrapped in try/catch, so a missing or refusing activity
                        // is printed and the menu callback does not crash.
                        try {
                            intent = new Intent();
                            // The destination is the latitude and longitude joined by a comma, and
                            // setPackage makes only that app able to handle the intent.
                            intent.setData(Uri.parse("baidumap://map/direction?origin=name:我的位置|latlng:0,0" + "&destination=" + endLat + "," + endLng + "&mode=transit" + "&sy=0&index=0" + "&target=1"));
                            intent.setPackage("com.baidu.BaiduMap");
                            context.startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        break;
                    // 高德地图
                    case 1:
                        try {
                            // The destination name and coordinates are joined into the URI exactly
                            // as passed in.
                            intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route?sourceApplication=华信" + "&dlat=" + endLat + "&dlon=" + endLng + "&dname=" + endName + "&dev=0" + "&t=1"));
                            context.startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        break;
                    // 谷歌地图
                    case 2:
                        try {
                            intent = new Intent("android.intent.action.VIEW", Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc" + "&q=" + endLat + "," + endLng + "(" + endName + ")"));
                            intent.addFlags(0);
                            // The explicit class name targets one activity in the app. If that
                            // activity is not found, startActivity throws, and the catch below
                            // handles it.
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            context.startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            });
            // The menu is anchored to view and shown at the bottom centre of the window.
            mapMenu.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Package names checked by showMapNaviWindow to decide which menu entries to show.
     */
    private static class MapPackageName {
        /**
         * 百度地图包名
         */
        private static String MAP_BAIDU = "com.baidu.BaiduMap";
        /**
         * 高德地图包名
         */
        private static String MAP_GAODE = "com.autonavi.minimap";
        /**
         * 谷歌地图包名
         */
        private static String MAP_GOOGLE = "com.google.android.apps.maps";
    }
}
