/*
 * Checks whether either of two map apps is installed and launches driving directions in one of
 * them. Each open method builds a custom-scheme URI from a destination and an optional start
 * point. It wraps that URI in an ACTION_VIEW intent pinned to the app's package and starts it
 * through the given context. openBaiDuNavi first passes its coordinates through gaoDeToBaidu,
 * while openGaoDeNavi sends them unchanged.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class MapUtil {

    /**
     * 高德地图应用包名
     */
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";

    /**
     * 百度地图应用包名
     */
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";

    /**
     * 是否安装高德地图应用
     */
    public static boolean isGdMapInstalled(Context context){
        // getPackageInfo throws NameNotFoundException for an absent package; the catch turns that
        // into null, so the method answers false instead of throwing.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(PN_GAODE_MAP, 0);
        }catch (PackageManager.NameNotFoundException e){
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * 是否安装百度地图应用
     */
    public static boolean isBaiduMapInstalled(Context context){
        // Same lookup as isGdMapInstalled, for PN_BAIDU_MAP.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(PN_BAIDU_MAP, 0);
        }catch (PackageManager.NameNotFoundException e){
            packageInfo = null;
        }
        return packageInfo != null;
    }

    private static boolean isInstallPackage(String packageName){
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 调用高德地图导航
     */
    public static void openGaoDeNavi(Context context,double sLatitude, double sLongitude, String sName,
                                     double dLatitude, double dLongitude, String dName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("amapuri://route/plan?sourceApplication=").append("chargeapp");
        // A start latitude of exactly 0.0 means no start point: sname, slat and slon are left out
        // and only the destination is sent.
        if (sLatitude != 0.0) {
            // Names go through Uri.encode so a space or '&' in a place name cannot split the
            // query.
            stringBuilder.append("&sname=").append(Uri.encode(sName));
            stringBuilder.append("&slat=").append(sLatitude);
            stringBuilder.append("&slon=").append(sLongitude);
        }
        stringBuilder.append("&dlat=").append(dLatitude);
        stringBuilder.append("&dlon=").append(dLongitude);
        stringBuilder.append("&dname=").append(Uri.encode(dName));
        stringBuilder.append("&dev=0&t=0");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_GAODE_MAP);
        intent.setData(Uri.parse(stringBuilder.toString()));
        // startActivity throws ActivityNotFoundException when no activity in PN_GAODE_MAP handles
        // the URI, so callers can check isGdMapInstalled first.
        context.startActivity(intent);
    }

    /**
     * 高德坐标系转百度地图坐标
     */
    public static double[] gaoDeToBaidu(double lat, double lon) {

        // x is longitude and y latitude; the polar radius z and angle theta each get a small
        // periodic nudge before fixed offsets are added. For (0, 0): z = 0 and theta = 0.000003,
        // giving {0.0065, 0.006}, longitude first.
        double x = lon, y = lat;
        // 52.35987755982988 = PI * 3000 / 180
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        double lng = z * Math.cos(theta) + 0.0065;
        double latt = z * Math.sin(theta) + 0.006;
        double[] gps = { lng, latt };
        return gps;

    }

    public static void openBaiDuNavi(Context context ,double sLatitude, double sLongitude, String sName,
                                     double dLatitude, double dLongitude, String dName) {
        // The destination is always converted; index 0 of the result is longitude and index 1
        // latitude.
        double[] dGaoDe = gaoDeToBaidu(dLatitude, dLongitude);
        dLongitude = dGaoDe[0];
        dLatitude = dGaoDe[1];
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("baidumap://map/direction?mode=driving&");
        // The 0.0 test runs on the unconverted start latitude, so the same sentinel as in
        // openGaoDeNavi leaves the origin out.
        if (sLatitude != 0.0) {
            double[] sGaoDe = gaoDeToBaidu(sLatitude, sLongitude);
            sLongitude = sGaoDe[0];
            sLatitude = sGaoDe[1];
            // In latlng: the value is latitude then longitude, the reverse of the array order
            // gaoDeToBaidu returns.
            stringBuilder.append("origin=").append("latlng:").append(sLatitude).append(",").append(sLongitude).append("|name:").append(Uri.encode(sName));
        }
        stringBuilder.append("&destination=latlng:").append(dLatitude).append(",").append(dLongitude).append("|name:").append(Uri.encode(dName));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_BAIDU_MAP);
        intent.setData(Uri.parse(stringBuilder.toString()));
        context.startActivity(intent);

    }

}
