/*
 * Process-wide event bus: one lazily created instance holds a serialized PublishRelay, post pushes
 * any object into it, and each subscribe variant filters the stream by class, moves delivery to a
 * scheduler and attaches the callbacks. A PublishRelay keeps no history, so subscribers get only
 * events posted after they subscribe. The returned Disposable ends a subscription, either directly
 * or through dispose.
 */
package unnamed;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class RxBus {

    private static RxBus instance;
    private Relay<Object> relay = null;

    private RxBus() {
        // toSerialized lets post be called from several threads at once while keeping delivery to
        // each observer sequential.
        relay = PublishRelay.create().toSerialized();
    }

    public static RxBus getInstance() {

        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two buses.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }

        return instance;
    }

    //发送一个新的事件
    public void post(Object o) {
        // A relay never terminates, so each event is delivered and the stream stays open; with no
        // subscribers the event is dropped.
        relay.accept(o);
    }

    public <T> Observable<T> toObservable(Class<T> tClass) {
        // ofType passes instances of tClass and of its subclasses, so a posted Integer reaches
        // subscribers of both Integer and Number.
        return relay.ofType(tClass);
    }

    //是否有观察者订阅
    public boolean hasObservers() {
        // Counts subscribers of every type together, not those of one class.
        return relay.hasObservers();
    }

    /**
     * 在指定线程上接收事件
     */
    public <T> Disposable subscribe(Class<T> tClass, Scheduler scheduler,
                                    Consumer<T> onNext) {
        // With no onError callback, an exception thrown by onNext goes to RxJavaPlugins.onError
        // and ends this subscription.
        return toObservable(tClass).observeOn(scheduler).subscribe(onNext);
    }

    /**
     * 在指定线程上接收事件
     */
    public <T> Disposable subscribe(Class<T> tClass, Scheduler scheduler,
                                    Consumer<T> onNext,
                                    Consumer onError,
                                    Action onComplete,
                                    Consumer onSubscribe) {
        // The relay itself never emits an error or completion, so onError can only fire on
        // failures inside the chain, such as an exception thrown by onNext.
        return toObservable(tClass).observeOn(scheduler)
                .subscribe(onNext, onError, onComplete, onSubscribe);
    }


    /**
     * 在指定线程上接收事件
     */
    public <T> Disposable subscribe(Class<T> tClass, Scheduler scheduler, Consumer<T> onNext,
                                    Consumer onError, Action onComplete) {
        return toObservable(tClass).observeOn(scheduler).subscribe(onNext, onError, onComplete);
    }

    /**
     * 在指定线程上接收事件
     */
    public <T> Disposable subscribe(Class<T> tClass, Scheduler scheduler,
                                    Consumer<T> onNext,
                                    Consumer onError) {
        return toObservable(tClass).observeOn(scheduler).subscribe(onNext, onError);
    }

    /**
     * 在主线程上接收事件
     */
    public <T> Disposable subscribeOnMainThread(Class<T> tClass, Consumer<T> onNext) {
        // Same as subscribe with AndroidSchedulers.mainThread(), so onNext runs on the main thread
        // whichever thread posted the event.
        return toObservable(tClass).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext);
    }

    /**
     * 在主线程上接收事件
     */
    public <T> Disposable subscribeOnMainThread(Class<T> tClass,
                                                Consumer<T> onNext,
                                                Consumer onError,
                                                Action onComplete,
                                                Consumer onSubscribe) {
        return toObservable(tClass).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError, onComplete, onSubscribe);
    }


    /**
     * 在主线程上接收事件
     */
    public <T> Disposable subscribeOnMainThread(Class<T> tClass, Consumer<T> onNext,
                                                Consumer onError, Action onComplete) {
        return toObservable(tClass).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError, onComplete);
    }

    /**
     * 在主线程上接收事件
     */
    public <T> Disposable subscribeOnMainThread(Class<T> tClass, Consumer<T> onNext,
                                                Consumer onError) {
        return toObservable(tClass).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * 解除订阅
     */
    public void dispose(Disposable disposable) {
        // Null and already disposed handles are skipped, so calling this twice with the same
        // handle has no further effect.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
