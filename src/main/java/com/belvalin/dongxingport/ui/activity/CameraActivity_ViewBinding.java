/*
 * Binds CameraActivity's JCameraView from the layout at construction and clears it in unbind. A
 * second unbind throws.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;
import com.belvalin.dongxingport.R;

public class CameraActivity_ViewBinding<T extends CameraActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CameraActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if R.id.ab is missing from the layout or is not a JCameraView.
        target.jCameraView = Utils.findRequiredViewAsType(source, R.id.ab, "field 'jCameraView'", JCameraView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, the activity's jCameraView is null, so onPause or onResume would throw if
        // they ran later.
        target.jCameraView = null;

        this.target = null;
    }
}
