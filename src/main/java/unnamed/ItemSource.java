/*
 * Deprecated contract for a lifecycle holder that supplies a non-null Item.
 */
package unnamed;

import android.support.annotation.NonNull;

@Deprecated
public interface ItemSource extends LifecycleHolder {
    @NonNull
    Item getItem();
}
