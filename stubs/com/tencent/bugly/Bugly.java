// Stand-in for the Bugly SDK 1.4.5 (com.tencent.bugly.Bugly): the served library's classes carry no
// stack map frames, so a JVM refuses to load them. init keeps the application context and the app
// id and, when Beta.autoInit is on, starts the upgrade module (Beta) with the settings the app made
// before; there is no Bugly server here, so no crash report or upgrade check leaves the device.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public class Bugly {

    public static Context applicationContext;

    /** The app id given to init. */
    public static String appId;

    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context.getApplicationContext();
        Bugly.appId = appId;
        if (Beta.autoInit) {
            Beta.init(applicationContext, isDebug);
        }
    }
}
