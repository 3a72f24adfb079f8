/*
 * All the Drawable loaders differ only in the RequestOptions they build (plain, software-only,
 * circle crop, centre crop with rounded corners, a video frame, a fixed size) and in whether they
 * cross-fade or add a thumbnail. They all go through prepare, which skips the load when the
 * context's activity is gone, adds the placeholder, decides whether the second id is an error
 * image or an entry animation, and builds Glide.with(context).load(model) with the options; into
 * or intoWithThumbnail then attaches it to the view. The two bitmap loaders work from an Activity
 * and skip prepare, doing their own liveness check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Static Glide loaders. Every loader takes (context, placeholder, second, model, view...), where a
 * resource id of 0 means none. The second id is the error image, or, when it names an anim
 * resource (R.anim.*), the animation the loaded image comes in with. The model is a URL, a file
 * path or a byte[]; the trailing int of the rounded forms is the corner radius in dp.
 */
public class ImageLoader2 {

    // ---- plain ----

    public static void load(Context context, int placeholder, int second, Object model, ImageView view) {
        into(context, placeholder, second, model, view, new RequestOptions(), false);
    }

    /**
     * Behaves exactly like load without a radius, as does loadUrl.
     */
    public static void loadImage(Context context, int placeholder, int second, Object model, ImageView view) {
        into(context, placeholder, second, model, view, new RequestOptions(), false);
    }

    public static void loadUrl(Context context, int placeholder, int second, Object model, ImageView view) {
        into(context, placeholder, second, model, view, new RequestOptions(), false);
    }

    /**
     * Software bitmaps only, for views that draw the image through a canvas the GPU cannot share
     * (the video players' thumbnails).
     */
    public static void loadImageNoHardware(Context context, int placeholder, int second, Object model, ImageView view) {
        into(context, placeholder, second, model, view, new RequestOptions().disallowHardwareConfig(), false);
    }

    // ---- circle (avatars) ----

    public static void loadAvatar(Context context, int placeholder, int second, Object model, ImageView view) {
        into(context, placeholder, second, model, view, RequestOptions.circleCropTransform(), false);
    }

    /**
     * Same circle crop as loadAvatar.
     */
    public static void loadImageWithTransform(Context context, int placeholder, int second, Object model, ImageView view) {
        into(context, placeholder, second, model, view, RequestOptions.circleCropTransform(), false);
    }

    // ---- rounded corners (centre crop first) ----

    public static void load(Context context, int placeholder, int second, Object model, ImageView view, int radiusDp) {
        // Centre crop then rounded corners, through rounded; every radius overload below uses the
        // same options.
        into(context, placeholder, second, model, view, rounded(context, radiusDp), false);
    }

    public static void loadImage(Context context, int placeholder, int second, Object model, ImageView view, int radiusDp) {
        into(context, placeholder, second, model, view, rounded(context, radiusDp), false);
    }

    public static void loadRoundedImageWithFade(Context context, int placeholder, int second, Object model, ImageView view, int radiusDp) {
        // The only rounded loader with a cross-fade; an anim resource as second still takes
        // precedence over the fade in prepare.
        into(context, placeholder, second, model, view, rounded(context, radiusDp), true);
    }

    public static void loadRoundedBytes(Context context, int placeholder, int second, Object model, ImageView view, int radiusDp) {
        // Same effect as the radius form of load; the model is not checked and may be any
        // supported type.
        into(context, placeholder, second, model, view, rounded(context, radiusDp), false);
    }

    public static void loadBytes(Context context, int placeholder, int second, Object model, ImageView view, int radiusDp) {
        into(context, placeholder, second, model, view, rounded(context, radiusDp), false);
    }

    public static void loadThumbnail(Context context, int placeholder, int second, Object model, ImageView view, int radiusDp) {
        // Adds a quarter-size load of the same model, shown until the full image is ready.
        intoWithThumbnail(context, placeholder, second, model, view, rounded(context, radiusDp));
    }

    public static void loadRoundedThumbnail(Context context, int placeholder, int second, Object model, ImageView view, int radiusDp) {
        intoWithThumbnail(context, placeholder, second, model, view, rounded(context, radiusDp));
    }

    /**
     * Placeholder, error image and entry animation given separately.
     */
    public static void loadRoundedPlaceholder(Context context, int placeholder, int error, int anim, Object model, ImageView view, int radiusDp) {
        RequestOptions options = rounded(context, radiusDp);
        if (error != 0) {
            // The error image is set before prepare, so if anim names a resource that is not an
            // animation, prepare sets it as the error image in place of this one.
            options = options.error(error);
        }
        into(context, placeholder, anim, model, view, options, false);
    }

    /**
     * A frame (at one second) of the video at model, rounded.
     */
    public static void loadVideoFrame(Context context, int placeholder, int error, int anim, Object model, ImageView view, int radiusDp) {
        // Glide's frame time is in microseconds, so 1000 * 1000 picks the frame at one second.
        RequestOptions options = rounded(context, radiusDp).frame(1000 * 1000);
        if (error != 0) {
            options = options.error(error);
        }
        into(context, placeholder, anim, model, view, options, false);
    }

    /**
     * Decoded at width x height pixels and centre cropped.
     */
    public static void loadResizedImage(Context context, int placeholder, int second, Object model, ImageView view, int width, int height) {
        // Decoding is fixed to width x height pixels rather than the view size, then cropped to
        // fill that box.
        into(context, placeholder, second, model, view, new RequestOptions().override(width, height).centerCrop(), false);
    }

    // ---- bitmaps ----

    /**
     * Loads url small (width x height pixels), blurs it and sets it as the layout's background.
     * The placeholder, if any, is the background until the image arrives.
     */
    public static void loadBackground(final Activity activity, int placeholder, String url, int width, int height, final LinearLayout layout) {
        if (!isAlive(activity)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        // SimpleTarget's width and height set the decode size, so the bitmap is small before it is
        // blurred.
        Glide.with(activity).asBitmap().apply(options).load(url).into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onLoadStarted(Drawable placeholderDrawable) {
                // Glide passes the placeholder drawable here, or null when none was set, in which
                // case the layout keeps its background.
                if (placeholderDrawable != null) {
                    layout.setBackground(placeholderDrawable);
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The blurred bitmap replaces the background; there is no failure handler here, so
                // a failed load leaves the placeholder in place.
                Bitmap blurred = new BlurHelper().blur(activity, resource, 25);
                layout.setBackground(new BitmapDrawable(activity.getResources(), blurred));
            }
        });
    }

    public static void loadBitmapIntoView(Activity activity, ImageView view, String url) {
        if (!isAlive(activity)) {
            return;
        }
        // No placeholder, error image or transform is applied here.
        Glide.with(activity).asBitmap().load(url).into(view);
    }

    // ---- internals ----

    private static RequestOptions rounded(Context context, int radiusDp) {
        // Converts dp to pixels and rounds: 8 dp at density 2.75 gives 22 px; radius 0 or below is
        // raised to 1 because RoundedCorners rejects a radius under 1.
        int px = Math.max(1, Math.round(radiusDp * context.getResources().getDisplayMetrics().density));
        // The crop runs before the rounding, so the corners are cut from the cropped image, not
        // the original.
        return new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(px));
    }

    private static void into(Context context, int placeholder, int second, Object model, ImageView view,
                             RequestOptions options, boolean fade) {
        RequestBuilder<Drawable> builder = prepare(context, placeholder, second, model, options, fade);
        // prepare returns null when the context is null or its activity is finishing or destroyed;
        // the view is then left as it was.
        if (builder != null) {
            builder.into(view);
        }
    }

    private static void intoWithThumbnail(Context context, int placeholder, int second, Object model, ImageView view,
                                          RequestOptions options) {
        RequestBuilder<Drawable> builder = prepare(context, placeholder, second, model, options, false);
        if (builder != null) {
            builder.thumbnail(0.25f).into(view);
        }
    }

    private static RequestBuilder<Drawable> prepare(Context context, int placeholder, int second, Object model,
                                                   RequestOptions options, boolean fade) {
        // The null check has to come first, since isAlive would treat null as alive.
        if (context == null || !isAlive(context)) {
            return null;
        }
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        boolean animated = false;
        if (second != 0) {
            // Whether second is an animation is decided by the type of its resource, not by its
            // value.
            if (isAnimation(context, second)) {
                animated = true;
            } else {
                options = options.error(second);
            }
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(model).apply(options);
        if (animated) {
            // GenericTransitionOptions.with(int) plays the view animation resource on the loaded
            // image, so no cross-fade is added in this case.
            builder = builder.transition(GenericTransitionOptions.<Drawable>with(second));
        } else if (fade) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        return builder;
    }

    private static boolean isAnimation(Context context, int resId) {
        try {
            // getResourceTypeName throws NotFoundException for an id that exists in no resource
            // table, which counts as not an animation.
            String type = context.getResources().getResourceTypeName(resId);
            return "anim".equals(type);
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * Glide refuses to start a load for a destroyed activity; rows bound after their screen
     * closed are skipped instead.
     */
    private static boolean isAlive(Context context) {
        // Unwraps ContextWrappers until it reaches an Activity, a context that is not a wrapper,
        // or one whose base is itself; application and service contexts end here and count as
        // alive.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
