/*
 * Exposes a non-null Lifecycle so callers can observe this holder's state.
 */
package unnamed;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;

public interface LifecycleHolder {
    @NonNull
    Lifecycle getLifecycle();
}
