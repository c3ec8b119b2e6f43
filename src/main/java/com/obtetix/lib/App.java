package com.obtetix.lib;

import android.app.Application;
import android.content.Context;

import com.obtetix.lib.data.DataManager;

public class App extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // Prefetches the launcher list for the first list screen.
        DataManager.getInstance().fetchData();
    }
}
