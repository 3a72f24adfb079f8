// Stand-in for AndroidEventBus (org.simple.eventbus.Subscriber): marks a public one-argument
// method as the receiver of the events posted with the given tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * Unlike the library's annotation, this stub has no mode() member for the ThreadMode.
     */
    String tag() default "";
}
