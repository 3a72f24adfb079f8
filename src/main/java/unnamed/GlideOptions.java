package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, as Glide's annotation processor makes it for GlideRequest. The
 * setters GlideRequest calls are RequestOptions' own, except the three named after the request
 * methods (fallbackResource, errorDrawable, errorResource), which set RequestOptions' fallback and
 * error. Glide copies options by cloning, so the copies stay GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public GlideOptions apply(RequestOptions other) {
        // RequestOptions returns this object or a clone of it, and either one is a GlideOptions,
        // so the cast holds.
        return (GlideOptions) super.apply(other);
    }

    public GlideOptions fallbackResource(int resourceId) {
        // fallback and error also return this object or its clone, so the cast holds here as well.
        return (GlideOptions) fallback(resourceId);
    }

    public GlideOptions errorDrawable(Drawable drawable) {
        return (GlideOptions) error(drawable);
    }

    public GlideOptions errorResource(int resourceId) {
        return (GlideOptions) error(resourceId);
    }
}
