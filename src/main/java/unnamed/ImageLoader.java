/*
 * Loads images into an ImageView from a resource id or a URL, optionally with an error-image
 * resource id.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageLoader {
    void loadResource(ImageView imageView, int resId);

    void loadResourceWithError(ImageView imageView, int resId, int errorId);

    void loadUrl(ImageView imageView, String url);

    void loadUrlWithError(ImageView imageView, String url, int errorId);
}
