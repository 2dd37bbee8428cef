/*
 * Application class on MultiDexApplication; onCreate only calls super, and TAG holds the simple
 * class name.
 */
package com.qualero.vibes;

import android.support.multidex.MultiDexApplication;

public class vidApplication extends MultiDexApplication {


    protected static final String TAG = vidApplication.class.getSimpleName();


    @Override
    public void onCreate() {
        super.onCreate();

    }
}
