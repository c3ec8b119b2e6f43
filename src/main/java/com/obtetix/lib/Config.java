package com.obtetix.lib;

public class Config {

    /**
     * No ad SDK is built in, so no ad unit is set.
     */
    public static String getAdmobNativeIdDetailedView() {
        return "";
    }

    public static String getProductName() {
        return App.getContext().getString(R.string.app_name);
    }
}
