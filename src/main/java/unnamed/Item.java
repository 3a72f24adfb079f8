package unnamed;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.NonNull;

/**
 * The lifecycle an ItemSource hands out: a LifecycleRegistry that its owner moves through the
 * lifecycle events (handleLifecycleEvent), and that observers can be added to.
 */
public class Item extends LifecycleRegistry {

    public Item(@NonNull LifecycleOwner provider) {
        // LifecycleRegistry keeps only a weak reference to provider.
        super(provider);
    }
}
