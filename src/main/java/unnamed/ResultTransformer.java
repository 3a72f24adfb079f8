package unnamed;

import com.belvalin.dongxingport.model.bean.BaseSingleResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and delivers its result on the main thread. The envelope
 * passes through unchanged: the subscribers judge code and status themselves (api/upload
 * succeeds on code 0).
 */
public class ResultTransformer<T> implements ObservableTransformer<BaseSingleResult<T>, BaseSingleResult<T>> {

    @Override
    public ObservableSource<BaseSingleResult<T>> apply(Observable<BaseSingleResult<T>> upstream) {
        // subscribeOn moves the subscription, and so the request itself, onto io. observeOn then
        // delivers onNext, onError and onComplete on the main thread.
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
