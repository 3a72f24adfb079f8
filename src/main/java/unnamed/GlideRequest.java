/*
 * Extends Glide's RequestBuilder so that every call in a fluent chain keeps the GlideRequest type
 * and so that option setters can reach GlideOptions methods. Each option setter has one shape: if
 * getMutableOptions() is already a GlideOptions it calls the setter on it, otherwise it builds a
 * new GlideOptions, copies the current requestOptions into it with apply, and then calls the
 * setter. In both cases the result is stored back in the inherited requestOptions field and this
 * builder is returned. Load, thumbnail, listener and similar calls forward to the superclass and
 * cast its result back to GlideRequest. The load overrides and clone go through named helpers that
 * call super, which keeps each override from calling itself.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * A {@link RequestBuilder} whose option setters write into a {@link GlideOptions} instance.
 * When the current options are of another type, they are first copied into a new
 * {@link GlideOptions}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Builds a request with a new transcode class that starts from another builder's state;
     * getDownloadOnlyRequest uses this to turn the current request into one that produces a File.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }
    /**
     * Builds a fresh request bound to a Glide instance, a RequestManager and a Context, with no
     * state copied from another builder.
     */
    GlideRequest(Glide glide, RequestManager requestManager,
          Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds the download-only variant: a GlideRequest<File> seeded from this builder and then
     * given DOWNLOAD_ONLY_OPTIONS through the apply override below, whose GlideRequest return type
     * lets the chain end in the narrower type without a cast.
     */
    @Override
    @CheckResult
    protected GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this)
                .apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * The FloatRange annotation gives the 0.0 to 1.0 range to lint tools only; the value is passed
     * on unchanged. For example, sizeMultiplier(0.5f) on a builder whose options are plain
     * RequestOptions takes the else branch: a new GlideOptions copies every current setting,
     * receives 0.5, and becomes requestOptions, so the next setter in the chain takes the first
     * branch.
     */
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier
    ) {
        // The instanceof test chooses between reusing the existing GlideOptions and converting;
        // the cast right after it is reached only when the test passed, so it cannot throw.
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).sizeMultiplier(sizeMultiplier);
        } else {
            // Order matters: apply copies the earlier settings into the new GlideOptions before
            // the new value is set, so the new value overrides any older multiplier. Without
            // apply, every option set before this call would be lost.
            requestOptions = new GlideOptions().apply(requestOptions).sizeMultiplier(sizeMultiplier);
        }
        return this;
    }

    /**
     * Same convert-or-reuse shape as sizeMultiplier; only the flag forwarded to GlideOptions
     * differs.
     */
    @CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).useUnlimitedSourceGeneratorsPool(flag);
        }
        return this;
    }

    /**
     * Forwards the animation pool flag; true and false take the same branch choice.
     */
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).useAnimationPool(flag);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).useAnimationPool(flag);
        }
        return this;
    }

    /**
     * Stores the cache-only flag in the options, so later loads read it from requestOptions rather
     * than from this builder.
     */
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).onlyRetrieveFromCache(flag);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).onlyRetrieveFromCache(flag);
        }
        return this;
    }

    /**
     * The NonNull annotation is advisory; a null strategy would be forwarded to GlideOptions as it
     * is.
     */
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).diskCacheStrategy(strategy);
        }
        return this;
    }

    /**
     * Sets the {@link Priority} for this request.
     */
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        // The setter's return value is assigned back to requestOptions rather than just called for
        // effect, so this builder keeps pointing at whichever object GlideOptions returns.
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).priority(priority);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).priority(priority);
        }
        return this;
    }

    /**
     * Drawable form of placeholder; Java picks the overload by argument type, so placeholder(0)
     * reaches the int version below.
     */
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(drawable);
        }
        return this;
    }

    /**
     * Resource id form; the DrawableRes annotation lets lint flag ids of the wrong resource type.
     */
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    /**
     * Fallback image given as a Drawable; null is an accepted argument.
     */
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fallback(drawable);
        }
        return this;
    }

    /**
     * Resource id form of the fallback, stored through the same convert-or-reuse branch.
     */
    @CheckResult
    public GlideRequest<TranscodeType> fallbackResource(@DrawableRes int resourceId) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fallbackResource(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fallbackResource(resourceId);
        }
        return this;
    }

    /**
     * Sets the error image as a Drawable in the options; error(RequestBuilder) further down takes
     * a whole builder instead of an image.
     */
    @CheckResult
    public GlideRequest<TranscodeType> errorDrawable(@Nullable Drawable drawable) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).errorDrawable(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).errorDrawable(drawable);
        }
        return this;
    }

    /**
     * Resource id form of the error image, with the same branch choice as errorDrawable.
     */
    @CheckResult
    public GlideRequest<TranscodeType> errorResource(@DrawableRes int resourceId) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).errorResource(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).errorResource(resourceId);
        }
        return this;
    }

    /**
     * A null theme is accepted and forwarded unchanged.
     */
    @CheckResult
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).theme(theme);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).theme(theme);
        }
        return this;
    }

    /**
     * Narrows the return type so that chains keep GlideRequest methods. The cast holds when the
     * superclass returns this builder, which is a GlideRequest; getDownloadOnlyRequest depends on
     * this as well.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        return (GlideRequest<TranscodeType>)super.apply(options);
    }

    /**
     * Wraps the superclass error call only to narrow its return type.
     */
    @Override
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> builder) {
        return (GlideRequest<TranscodeType>)super.error(builder);
    }

    @Override
    @CheckResult
    @SafeVarargs
    public final GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... builder) {
        return (GlideRequest<TranscodeType>)super.thumbnail(builder);
    }

    /**
     * Float form of thumbnail; the multiplier is handed to the superclass unchanged.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>)super.thumbnail(sizeMultiplier);
    }

    /**
     * Single-builder form. Java resolves a call with one argument to this non-varargs overload
     * before it considers the varargs one, so no array is created.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> builder) {
        return (GlideRequest<TranscodeType>)super.thumbnail(builder);
    }

    /**
     * The wildcard bound lets transition options declared for a supertype of TranscodeType be
     * passed in.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>)super.transition(transitionOptions);
    }

    /**
     * Narrows the return type of the superclass listener call.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>)super.listener(listener);
    }

    /**
     * Calls super.load rather than load, because load(Object) below delegates here; calling
     * this.load would recurse until the stack overflows. The same rule holds for every loadX
     * helper down to loadBytes.
     */
    @CheckResult
    public GlideRequest<TranscodeType> loadObject(@Nullable Object o) {
        return (GlideRequest<TranscodeType>)super.load(o);
    }

    /**
     * Bitmap model, passed to the superclass overload for Bitmap, which is chosen at compile time
     * by the parameter type.
     */
    @CheckResult
    public GlideRequest<TranscodeType> loadBitmap(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>)super.load(bitmap);
    }

    /**
     * Drawable model, forwarded by the same super.load pattern.
     */
    @CheckResult
    public GlideRequest<TranscodeType> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>)super.load(drawable);
    }

    /**
     * String model, passed to the superclass's String overload.
     */
    @CheckResult
    public GlideRequest<TranscodeType> loadString(@Nullable String string) {
        return (GlideRequest<TranscodeType>)super.load(string);
    }

    /**
     * Uri model, forwarded unchanged.
     */
    @CheckResult
    public GlideRequest<TranscodeType> loadUri(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>)super.load(uri);
    }

    /**
     * File model, forwarded unchanged.
     */
    @CheckResult
    public GlideRequest<TranscodeType> loadFile(@Nullable File file) {
        return (GlideRequest<TranscodeType>)super.load(file);
    }

    /**
     * Takes a boxed Integer so that null can be passed; it is annotated for both drawable and raw
     * resource ids.
     */
    @CheckResult
    public GlideRequest<TranscodeType> loadResource(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (GlideRequest<TranscodeType>)super.load(resourceId);
    }

    /**
     * Carries the same deprecation as the load(URL) override that calls it.
     */
    @CheckResult
    @Deprecated
    public GlideRequest<TranscodeType> loadUrl(@Nullable URL url) {
        return (GlideRequest<TranscodeType>)super.load(url);
    }

    /**
     * Byte array model; this method hands the array over without copying it.
     */
    @CheckResult
    public GlideRequest<TranscodeType> loadBytes(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>)super.load(model);
    }

    /**
     * Each load override keeps the superclass return type RequestBuilder, but the object it
     * returns is still this GlideRequest, because it only forwards to its loadX helper.
     */
    @Override
    @CheckResult
    public RequestBuilder<TranscodeType> load(@Nullable Object o) {
        return loadObject(o);
    }

    @Override
    @CheckResult
    public RequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return loadBitmap(bitmap);
    }

    @Override
    @CheckResult
    public RequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    @CheckResult
    public RequestBuilder<TranscodeType> load(@Nullable String string) {
        return loadString(string);
    }

    @Override
    @CheckResult
    public RequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return loadUri(uri);
    }

    @Override
    @CheckResult
    public RequestBuilder<TranscodeType> load(@Nullable File file) {
        return loadFile(file);
    }

    @Override
    @CheckResult
    public RequestBuilder<TranscodeType> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return loadResource(resourceId);
    }

    /**
     * Deprecated to match loadUrl, which it forwards to.
     */
    @Override
    @CheckResult
    @Deprecated
    public RequestBuilder<TranscodeType> load(@Nullable URL url) {
        return loadUrl(url);
    }

    @Override
    @CheckResult
    public RequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return loadBytes(model);
    }

    /**
     * Colloquial for {@link #clone()}
     */
    @CheckResult
    public GlideRequest<TranscodeType> copy() {
        // Calls super.clone, not clone, because clone below delegates here. The cast succeeds as
        // long as the superclass clone keeps the runtime class, as Object.clone does.
        return (GlideRequest<TranscodeType>)super.clone();
    }

    @CheckResult
    @Override
    public RequestBuilder<TranscodeType> clone() {
        // Routes clone through copy so that both return the same kind of copy; the declared type
        // stays RequestBuilder to match the overridden method.
        return copy();
    }

    /**
     * Stores the skip flag for the memory cache through the convert-or-reuse branch; true and
     * false are handled alike.
     */
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).skipMemoryCache(skip);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).skipMemoryCache(skip);
        }
        return this;
    }

    /**
     * Width and height go to GlideOptions unchanged; this method checks no range.
     */
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).override(width, height);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(width, height);
        }
        return this;
    }

    /**
     * Single-size form of override, forwarded through the same branch as the two-value form.
     */
    @CheckResult
    public GlideRequest<TranscodeType> override(int size) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).override(size);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(size);
        }
        return this;
    }

    /**
     * Stores the signature Key that is passed in; a null key is not rejected here.
     */
    @CheckResult
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).signature(key);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).signature(key);
        }
        return this;
    }

    /**
     * The type variable T ties the option to its value type, so set(Option<Integer>, "x") fails to
     * compile.
     */
    @CheckResult
    public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).set(option, value);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).set(option, value);
        }
        return this;
    }

    /**
     * The Class argument is forwarded as it is; nothing here ties it to TranscodeType.
     */
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).decode(resourceClass);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).decode(resourceClass);
        }
        return this;
    }

    /**
     * Compress format forwarded through the same convert-or-reuse branch.
     */
    @CheckResult
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).encodeFormat(format);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).encodeFormat(format);
        }
        return this;
    }

    /**
     * IntRange gives lint the range 0 to 100; a computed value such as 150 is not clamped here and
     * reaches GlideOptions unchanged.
     */
    @CheckResult
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).encodeQuality(quality);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).encodeQuality(quality);
        }
        return this;
    }

    /**
     * The annotation requires frameTime to be at least 0, but this code does not reject negative
     * values.
     */
    @CheckResult
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0L) long frameTime) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).frame(frameTime);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).frame(frameTime);
        }
        return this;
    }

    /**
     * DecodeFormat forwarded unchanged.
     */
    @CheckResult
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).format(format);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).format(format);
        }
        return this;
    }

    /**
     * Setter with no arguments that still takes the convert-or-reuse branch, so calling it also
     * turns plain options into GlideOptions.
     */
    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).disallowHardwareConfig();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).disallowHardwareConfig();
        }
        return this;
    }

    /**
     * DownsampleStrategy forwarded unchanged.
     */
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).downsample(strategy);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).downsample(strategy);
        }
        return this;
    }

    /**
     * The lower bound of 0 is declared by annotation only; the int is forwarded as it is.
     */
    @CheckResult
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0L) int timeout) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).timeout(timeout);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).timeout(timeout);
        }
        return this;
    }

    /**
     * The optional and plain form of each crop are separate GlideOptions calls; this class only
     * routes them, and their meaning is defined in GlideOptions.
     */
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterCrop();
        }
        return this;
    }

    /**
     * Plain center crop, stored through the same branch.
     */
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    /**
     * Optional fit-center form, routed like optionalCenterCrop.
     */
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalFitCenter();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalFitCenter();
        }
        return this;
    }

    /**
     * Plain fit-center form.
     */
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fitCenter();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    /**
     * Optional center-inside form.
     */
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterInside();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterInside();
        }
        return this;
    }

    /**
     * Plain center-inside form.
     */
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).centerInside();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).centerInside();
        }
        return this;
    }

    /**
     * Optional circle crop form.
     */
    @CheckResult
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCircleCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCircleCrop();
        }
        return this;
    }

    /**
     * Plain circle crop form.
     */
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }

    /**
     * Single Bitmap transformation; the overloads further down that take a Class work for any
     * resource type T.
     */
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).transform(transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * The varargs transformations reach GlideOptions as one array.
     */
    @CheckResult
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).transforms(transformations);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transforms(transformations);
        }
        return this;
    }

    /**
     * Optional form for a Bitmap transformation, routed through the same branch.
     */
    @CheckResult
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(transformation);
        }
        return this;
    }

    /**
     * The Class and the transformation share T, so a Transformation<Bitmap> must be paired with
     * Bitmap.class or the call does not compile.
     */
    @CheckResult
    public <T> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<T> resourceClass,
            @NonNull Transformation<T> transformation) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(resourceClass, transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(resourceClass, transformation);
        }
        return this;
    }

    /**
     * Same pairing rule on T as optionalTransform above, for the non-optional form.
     */
    @CheckResult
    public <T> GlideRequest<TranscodeType> transform(@NonNull Class<T> resourceClass,
            @NonNull Transformation<T> transformation) {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).transform(resourceClass, transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transform(resourceClass, transformation);
        }
        return this;
    }

    /**
     * Takes no arguments; like the other setters, it replaces requestOptions with the options
     * returned.
     */
    @CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).dontTransform();
        }
        return this;
    }

    /**
     * Last setter; it follows the same convert-or-reuse branch and returns this builder for
     * chaining.
     */
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        if(getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).dontAnimate();
        }
        return this;
    }
}
