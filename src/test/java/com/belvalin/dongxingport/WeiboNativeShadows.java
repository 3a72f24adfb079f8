package com.belvalin.dongxingport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in for the Weibo SDK's native parts: the served SDK loads its libsharewind and
 * libweibosdkcore (built for the phone's CPU) in static initializers, which a JVM can't load. Under
 * Robolectric these two classes are instrumented (robolectric.properties) and their loading skipped;
 * their native methods then answer null, as on a phone without the Weibo app's services.
 */
public class WeiboNativeShadows {

    @Implements(className = "com.weibo.ssosdk.WeiboSsoSdk")
    public static class ShadowWeiboSsoSdk {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(className = "com.sina.weibo.sdk.net.HttpManager")
    public static class ShadowHttpManager {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }
}
