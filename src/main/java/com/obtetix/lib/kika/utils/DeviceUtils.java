package com.obtetix.lib.kika.utils;

import android.os.Build;

public class DeviceUtils {

    /**
     * The ad id for the oid, with the device model.
     */
    public static String getKoalaAdIdWithModelInfo(String oid) {
        return oid + "_" + Build.MODEL;
    }
}
