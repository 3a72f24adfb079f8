/*
 * Loads the guide pages for GuideAppActivity, showing a loading indicator until the reply or an
 * error arrives. A 200 reply with data goes to onDataLoaded with CODE_SUCCESS. A null list, any
 * other code or a request error each end in showError with CODE_LOAD_ERROR.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.GuideBean;
import com.belvalin.dongxingport.ui.activity.GuideAppActivity;

import java.util.List;

public class GuidePresenter extends BasePresenter<GuideAppActivity> {


    /**
     * CODE_SUCCESS goes with the page list to onDataLoaded; CODE_LOAD_ERROR is the only code
     * passed to showError.
     */
    public static final int CODE_SUCCESS = 0; // 加载数据成功
    public static final int CODE_LOAD_ERROR = 1001; // 加载数据异常

    /**
     * 获取引导页
     */
    public void loadGuide() {
        getView().showLoading(getView().getString(R.string.cl), false);
        ErrorSubscriber<BaseSingleResult<List<GuideBean>>> subscriber = new ErrorSubscriber<BaseSingleResult<List<GuideBean>>>() {
            @Override
            public void onNext(BaseSingleResult<List<GuideBean>> listBaseSingleResult) {
                handleResult(listBaseSingleResult);
            }

            // dismissLoading runs after either branch, so the indicator is removed on every reply.
            public void handleResult(BaseSingleResult<List<GuideBean>> tBaseSingleResult) {
                if (tBaseSingleResult.code == 200) {
                    if (tBaseSingleResult.data == null) {
                        getView().showError(CODE_LOAD_ERROR);
                    } else {
                        getView().onDataLoaded(tBaseSingleResult.data, CODE_SUCCESS);
                    }
                } else {
                    getView().showError(CODE_LOAD_ERROR);
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // On error the indicator is dismissed first and the error shown after, unlike
                // handleResult, which shows the error before dismissing.
                super.onError(e);
                getView().dismissLoading();
                getView().showError(CODE_LOAD_ERROR);
            }
        };
        ApiRequests.getInstance().getGuidePages(App.getSystemLanguage(), subscriber);
    }
}
