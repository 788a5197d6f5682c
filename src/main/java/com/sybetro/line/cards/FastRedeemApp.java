/*
 * Keeps the application object in the static field instance, set in the constructor and again in
 * onCreate. Code without a Context reaches it through getInstance, getInstanceOrCreate or
 * getAppContext. It also holds one pending code string in memory through setPendingCode and
 * getPendingCode.
 */
package com.sybetro.line.cards;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class FastRedeemApp extends Application {
    public static FastRedeemApp instance;
    private String pendingCode;

    public FastRedeemApp() {
        instance = this;
    }

    public static synchronized FastRedeemApp getInstance() {
        return instance;
    }

    public static FastRedeemApp getInstanceOrCreate(){
        if (instance == null) {
            instance = new FastRedeemApp();
        }
        return instance;
    }

    public static Context getAppContext() {
        if (instance == null) {
            instance = new FastRedeemApp();
        }
        return instance;
    }

    public void setPendingCode(String code){
        pendingCode=code;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs just after super.attachBaseContext and before onCreate, so classes
        // in secondary dex files can load before app code uses them.
        MultiDex.install(this);
    }

    public String getPendingCode(){
        return pendingCode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
