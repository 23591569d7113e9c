/*
 * Holds a preloaded interstitial ad and a static reference to the Application, so activities can
 * show an ad or log analytics without passing a Context. onCreate must run before either static
 * method, because both read fields it sets.
 */
package com.brirorix.superfileview.screen;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brirorix.superfileview.Ads.PreLoadIntersitial;

public class MyApplication extends Application {
    public static PreLoadIntersitial mPreLoadIntersitial;
    public static MyApplication me = null;
    @Override
    public void onCreate() {
        mPreLoadIntersitial=new PreLoadIntersitial(this);
        me = this;
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Sets up multidex before classes from secondary dex files are loaded.
        MultiDex.install(this);
    }
    public static void showIntersitial(){
        if (mPreLoadIntersitial.getAd().isLoaded()) {
            mPreLoadIntersitial.getAd().show();
        }
    }
    /**
     * key goes into a "value" parameter, and event is used as the logged event name.
     */
    public static void firebaseanalytics(String key,String event){
        FirebaseAnalytics analytics=FirebaseAnalytics.getInstance(me);
        Bundle bundle=new Bundle();
        bundle.putString("value",key);
        analytics.logEvent(event,bundle);
    }
}
