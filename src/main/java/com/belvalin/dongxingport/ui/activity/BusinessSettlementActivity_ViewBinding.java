/*
 * Binds BusinessSettlementActivity's single ScaleImageView from the layout, and clears that field
 * again in unbind.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.ui.view.ScaleImageView;

public class BusinessSettlementActivity_ViewBinding<T extends BusinessSettlementActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BusinessSettlementActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if R.id.aa is missing from the layout or is not a ScaleImageView.
        target.mScaleImageView = Utils.findRequiredViewAsType(source, R.id.aa, "field 'mScaleImageView'", ScaleImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mScaleImageView = null;

        this.target = null;
    }
}
