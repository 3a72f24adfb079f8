/*
 * RxJava observer for network calls that ignores values and completion and turns each error into
 * log lines. The error type, and for HTTP errors the status code, selects a readable suffix
 * appended to the message; a final line with the raw message is logged after every branch.
 */
package unnamed;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public class ServiceObserver<T> extends DisposableObserver<T> {
    private final String TAG = "ServiceResponse";

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onError(Throwable e) {
        try {
            if (e instanceof SocketTimeoutException) {
            } else if (e instanceof ConnectException) {
                AppLog.logError(TAG + " error message:" + e.getMessage() + "网络连接超时");

            } else if (e instanceof SSLHandshakeException) {
                AppLog.logError(TAG + " error message:" + e.getMessage() + "安全证书异常");

            } else if (e instanceof HttpException) {
                // Status codes 504, 404, 401, 403 and 402 each get their own suffix; any other
                // code, such as 500, logs only the message.
                HttpException httpException = (HttpException) e;
                int code = httpException.code();
                if (code == 504) {
                    AppLog.logError(TAG + " error message:" + e.getMessage() + "--网络异常，请检查您的网络状态");
                } else if (code == 404) {
                    AppLog.logError(TAG + " error message:" + e.getMessage() + "--请求的地址不存在");
                } else if (code == 401) {
                    AppLog.logError(TAG + " error message:" + e.getMessage() + "--没有登录");
                } else if (code == 403) {
                    AppLog.logError(TAG + " error message:" + e.getMessage() + "--其他设备登录");
                } else if (code == 402) {
                    AppLog.logError(TAG + " error message:" + e.getMessage() + "--token过期");
                } else {
                    AppLog.logError(TAG + " error message:" + e.getMessage());
                }

            } else if (e instanceof UnknownHostException) {

                AppLog.logError(TAG + " error message:" + e.getMessage() + "--域名解析失败");

            } else {
                AppLog.logError(TAG + " understand error message:" + e.getMessage());
            }
        } catch (Exception e2) {
            LogUtil.logException(e2);
        } finally {
            // Runs on every path, so each error produces at least this line.
            AppLog.logError(" OnSuccessAndFaultSub error:" + e.getMessage());
        }
    }

    /**
     * Each value is discarded unless a subclass overrides this.
     */
    @Override
    public void onNext(T value) {
    }

    @Override
    public void onComplete() {
    }
}
