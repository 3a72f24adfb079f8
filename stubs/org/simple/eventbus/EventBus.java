// Stand-in for AndroidEventBus (org.simple.eventbus.EventBus): a tag-based event bus. post(event, tag)
// calls every registered object's public method annotated @Subscriber(tag = tag) whose single
// parameter accepts the event, on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    private static volatile EventBus defaultBus;

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        if (defaultBus == null) {
            synchronized (EventBus.class) {
                if (defaultBus == null) {
                    defaultBus = new EventBus();
                }
            }
        }
        return defaultBus;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (this) {
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber) {
                    return; // already registered
                }
            }
            List<Subscription> found = new ArrayList<>();
            for (Method method : subscriber.getClass().getMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                method.setAccessible(true); // the subscriber's class may be anonymous or package-private
                found.add(new Subscription(subscriber, method, annotation.tag()));
            }
            subscriptions.addAll(found);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (this) {
            List<Subscription> gone = new ArrayList<>();
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber) {
                    gone.add(s);
                }
            }
            subscriptions.removeAll(gone);
        }
    }

    public void post(final Object event, String tag) {
        final List<Subscription> targets = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.tag.equals(tag) && accepts(s.method.getParameterTypes()[0], event)) {
                targets.add(s);
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(targets, event);
        } else {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(targets, event);
                }
            });
        }
    }

    private void deliver(List<Subscription> targets, Object event) {
        for (Subscription s : targets) {
            if (!subscriptions.contains(s)) {
                continue; // unregistered before delivery
            }
            try {
                s.method.invoke(s.subscriber, event);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        return event == null ? !type.isPrimitive() : type.isInstance(event);
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;

        Subscription(Object subscriber, Method method, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
        }
    }
}
