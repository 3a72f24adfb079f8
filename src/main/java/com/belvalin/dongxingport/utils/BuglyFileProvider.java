/*
 * An empty FileProvider subclass that can be registered as a separate provider.
 */
package com.belvalin.dongxingport.utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
