/*
 * Static helper that reports network state, device identifiers and hardware facts, and lists
 * bundled assets, all from an Activity stored by init. Call init first: until then the
 * connectivity checks return false, and methods that read gContext cannot work. Status and name
 * checks both test WiFi first and then fall back to isInternetConnectionAvailable, which itself
 * rechecks WiFi before testing for a mobile network.
 */
package org.egret.launcher.sylib;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.IOException;

public class DeviceInfo {

    /**
     * Set only by init and shared by every method that needs a Context.
     */
    private static Activity gContext = null;
    /**
     * Stays null until init; both connectivity checks test it first and then report false.
     */
    private static ConnectivityManager gConnManager = null;

    /**
    * 初始化上下文和网络管理器
    * @param context 上下文
    */
	public static void init(Activity context) {
        gContext = context;
        // The service is fetched once here and reused by every later connectivity query.
        gConnManager = (ConnectivityManager)gContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
    /**
    * 返回当前网络状态：0 网络不可用，1 wifi，2 移动网络
    */
    public static int getInternetConnectionStatus() {
        // WiFi must be tested first because isInternetConnectionAvailable also returns true on
        // WiFi; swapping the checks would report 2 for a WiFi connection.
        if (isLocalWiFiAvailable()) {
            return 1;
        }

        if (isInternetConnectionAvailable()) {
            return 2;
        }

        return 0;
    }

    /**
    * 返回当前网络状类型的字符串 
    */
    public static String getInternetConnectionName() {
        // Same ordering as the status check; any mobile connection is labelled "GPRS" whatever its
        // generation.
        if (isLocalWiFiAvailable()) {
            return "WIFI";
        }

        if (isInternetConnectionAvailable()) {
            return "GPRS";
        }

        return "unknow";
    }
	
    /**
    * 当前网络是否可用
    */
    public static boolean isInternetConnectionAvailable() {
        if (gConnManager == null) {
            return false;
        }
        
        // WiFi counts as connected, so only non-WiFi networks reach the mobile test below.
        if (isLocalWiFiAvailable()) {
            return true;
        }

        //判断手机接入的网络(GPRS,3G,ETC..)
        boolean ret = true;
        try {
            // Only TYPE_MOBILE passes; an active network of any other type yields false.
            NetworkInfo activeNetInfo = gConnManager.getActiveNetworkInfo();
            // Any exception while querying counts as no connection.
            ret = activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }
    
    /**
    * 当前wifi网络是否可用 
    */
    public static boolean isLocalWiFiAvailable() {
        if (gConnManager == null) {
            return false;
        }
        
        //判断手机是否接入wifi
        final NetworkInfo activeNetInfo = gConnManager.getActiveNetworkInfo();
        // A null active network means nothing is connected, so the result is false.
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
    * 获取设置android唯一id 
    */
    public static String getAndroidId () {
        return Settings.Secure.getString(gContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
    * 获取设置mac地址
    */
    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) gContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns an empty string rather than null when the service or address is missing.
        if (wifi == null) return "";
        
        WifiInfo info = wifi.getConnectionInfo();
        String macAddress = info.getMacAddress();
        if (macAddress == null) return "";

        return macAddress;
    }

    /**
    * 获取设置ip地址
    */
    public static String getHostIpAddress() {
        WifiManager wifi = (WifiManager) gContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        int address = info.getIpAddress();

        // 地址按小端字节序存储，最低字节为第一段
        int ip1 = (address & 0xff);
        // The unsigned shift fills with zeros, and the 0xff mask keeps each segment between 0 and
        // 255.
        address = address >>> 8;
        int ip2 = (address & 0xff);
        address = address >>> 8;
        int ip3 = (address & 0xff);
        address = address >>> 8;
        int ip4 = (address & 0xff);

        String ip = ip1+"."+ip2+"."+ip3+"."+ip4;
        return ip;
    }
    
    /**
    * 获取设置IMEI 
    */
    public static String getIMEI() {
        TelephonyManager imM = (TelephonyManager) gContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (imM != null) {
            // A null device id falls through to the empty string.
            String imei = imM.getDeviceId();
            if (imei != null) return imei;
        }
        return "";
    }

    public static String getStageSize() {
        DisplayMetrics metrics = gContext.getResources().getDisplayMetrics();
        // Pixel size as "width*height", for example "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
    
    /**
    * 获取获取SDK版本
    */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
    
    /**
    * 获取获取系统固件版本号
    */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }
    
    /**
    * 获取获取设备型号
    */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
    * 获取获取手机制造商
    */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
    * 获取获取运营商名字
    */
    public static String getTelephoneNet() {
        String telephoneNet;
        
        String IMSI = ((TelephonyManager) gContext.getSystemService(Context.TELEPHONY_SERVICE))
                .getSubscriberId();
        // A null IMSI skips every branch and gives the unknown label; the prefixes are tested in
        // the order shown.
        if (IMSI != null&& (IMSI.startsWith("46000") || IMSI.startsWith("46002"))) {
            telephoneNet = "中国移动";
        } else if (IMSI != null && IMSI.startsWith("46001")) {
            telephoneNet = "中国联通";
        } else if (IMSI != null && IMSI.startsWith("46003")) {
            telephoneNet = "中国电信";
        } else {
            telephoneNet = "未知";
        }

        return telephoneNet;
    }

    public static String getAssetPaths(String dir) {
        String res = "";

        try {
            AssetManager assets = gContext.getAssets();
            String[] list = assets.list(dir);
            // Entry names are joined with commas, for example "a.png,b.png"; on IOException the
            // result stays "".
            res = TextUtils.join(",", list);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }
}
