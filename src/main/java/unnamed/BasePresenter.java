/*
 * Base presenter that holds one view of type V between attachView and detachView, and collects
 * RxJava subscriptions in a CompositeDisposable created on demand; its lifecycle hooks are empty
 * for subclasses to override.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 基础的presenter封装
 */

public class BasePresenter<V> {
    private CompositeDisposable disposables;
    private V view;

    public BasePresenter() {

    }

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Drops the view; getView() returns null afterwards.
     */
    public void detachView() {
        this.view = null;
    }

    /**
     * Null before attachView and after detachView, so callers check it before use.
     */
    protected V getView() {
        return view;
    }

    /**
     * 取消所有的CompositeDisposable订阅
     */
    public void clearDisposables() {
        // clear disposes every added subscription but leaves the container usable for later
        // addDisposable calls.
        if (disposables != null) disposables.clear();
    }


    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            // Created on the first add, so a presenter with no subscriptions never allocates one.
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void removeDisposable(Disposable disposable) {
        if (disposables != null) {
            // CompositeDisposable.remove also disposes the subscription it takes out.
            disposables.remove(disposable);
        }
    }

    public void startActivity(Context context, Class clazz) {
        Intent intent = new Intent(context, clazz);
        // NEW_TASK lets a non-activity context start it; with CLEAR_TASK the target task is
        // emptied first, so the started activity is left alone and back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 数据资源重新加载
     */
    public void onStart() {

    }

    /**
     * Same as onStart.
     */
    public void initData() {
        onStart();
    }

    /**
     * The view came back to the foreground.
     */
    public void onResume() {

    }

    /**
     * 事件通知
     */
    public void onEvent(int code) {

    }

    /**
     * 销毁操作
     */
    public void onDestroy() {

    }
}
