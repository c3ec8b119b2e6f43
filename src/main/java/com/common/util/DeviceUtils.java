package com.common.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceUtils {

    /**
     * The advertising id, or an empty string where it can't be had (on the main thread, or
     * without Google Play services).
     */
    public static String getGAID(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return "";
        }
    }
}
