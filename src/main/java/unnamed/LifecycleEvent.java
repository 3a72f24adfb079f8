/*
 * Marks a method, readable by reflection at runtime, with the Lifecycle.Event it is tied to.
 */
package unnamed;

import android.arch.lifecycle.Lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LifecycleEvent {
    Lifecycle.Event event();
}
