/*
 * Asks the server for app version information through ApiService.checkAppVersion, passing the
 * fixed first argument "1" and the current system language, and delivers the ResultTransformer
 * output to the caller's ErrorSubscriber.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.AppVersion;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;

public class AppVersionRequests extends SessionManager{

    public static AppVersionRequests getInstance() {
        return getInstance(AppVersionRequests.class);
    }

    public void getAppVersion(ErrorSubscriber<BaseSingleResult<AppVersion>> errorSubscriber) {
        ApiService.getInstance()
                .checkAppVersion("1", App.getSystemLanguage())
                .compose(new ResultTransformer<AppVersion>())
                .subscribe(errorSubscriber);
    }

}
