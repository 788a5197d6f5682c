/*
 * Classifies the active network as wifi, mobile or none and turns that into a short status
 * message. getNetworkStatusText builds its text from the result of getNetworkType.
 */
package com.sybetro.line.cards.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    // Network Type constant
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NONE = 0;

    public static int getNetworkType(Context ctx) {
        ConnectivityManager conMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        // With no active network, or a type other than wifi or mobile such as ethernet, the result
        // is TYPE_NONE.
        if (null != networkInfo) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;

            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NONE;
    }

    public static String getNetworkStatusText(Context ctx) {
        int conn = NetworkUtil.getNetworkType(ctx);
        // Stays null only if the type matches none of the three constants; these are non-final and
        // could be reassigned.
        String status = null;
        if (conn == NetworkUtil.TYPE_WIFI) {
            status = "Wifi enabled";
        } else if (conn == NetworkUtil.TYPE_MOBILE) {
            status = "Mobile data enabled";
        } else if (conn == NetworkUtil.TYPE_NONE) {
            status = "Not connected to Internet";
        }
        return status;
    }
}
