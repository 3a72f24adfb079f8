/*
 * Fetches settings data for AppSettingsActivity: one call yields a message string and the other a
 * SystemSettingBean, each handed to the view's onInsert under its own request code. Both show a
 * loading dialog first and close it on every outcome, and failures toast the server message with
 * an exclamation mark appended.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.SystemSettingBean;
import com.belvalin.dongxingport.ui.activity.AppSettingsActivity;

/**
 * app设置·presenter
 */
public class AppSettingsPresenter extends BasePresenter<AppSettingsActivity> {

    /**
     * The two codes differ (0x64 and 0x65) so a single onInsert can route the message and the
     * settings bean.
     */
    public static final int REQUEST_MESSAGE = 0x64;//请求消息通知
    public static final int REQUEST_SETTINGS = 0x65;//请求系统显示设置

    /**
     * 检查最新APP版本
     */
    public void loadVersion() {
        final String info = getView().getString(R.string.cy);
        getView().showLoading(info, false);
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<String>>() {
            @Override
            public void onNext(BaseSingleResult<String> result) {
                // Success here is code 200 alone; the status flag is not checked, and the server
                // message, not data, is what the view receives.
                if (result.code == 200) {
                    getView().onInsert(result.message, REQUEST_MESSAGE);
                } else {
                    ToastUtil.show(result.message + "!");
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        ApiRequests.getInstance().logout(App.getSystemLanguage(), subscriber);
    }

    /**
     * 获取系统显示设置
     */
    public void loadSystemSettings() {
        final String info = getView().getString(R.string.cg);
        getView().showLoading(info, false);
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<SystemSettingBean>>() {
            @Override
            public void onNext(BaseSingleResult<SystemSettingBean> result) {
                if (result.code == 200) {
                    // A 200 with null data toasts rather than passing null to the view.
                    if (result.data != null)
                        getView().onInsert(result.data, REQUEST_SETTINGS);
                    else
                        ToastUtil.show(result.message + "!");
                } else {
                    ToastUtil.show(result.message + "!");
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        ApiRequests.getInstance().getSystemConfig(App.getSystemLanguage(), subscriber);
    }
}
