/*
 * Sends an app version request for MainActivity and gives the response to a one-off
 * ErrorSubscriber. That subscriber passes the result to the base onNext, then checks it for code
 * 200 and a true status.
 */
package unnamed;

import com.belvalin.dongxingport.model.bean.AppVersion;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.ui.activity.MainActivity;

public class AppVersionPresenter extends BasePresenter<MainActivity> {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 检查更新
     */
    public void checkAppVersion(String newVersion) {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                // The raw cast accepts any BaseSingleResult. The AppVersion type comes only from
                // the unchecked generic parameter, so a mismatch would fail only where data is
                // read.
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<AppVersion> singleResult) {
                super.onNext(singleResult);
                final int code = singleResult.code;
                if (code == 200) {
                    if (singleResult.status) {
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        AppVersionRequests.getInstance().getAppVersion(subscriber);
    }
}
