package com.oblatec.core.activity;

import android.app.Application;

/**
 * Base application of the core library; the app's Application extends it.
 */
public class SystemApplication extends Application {
}
