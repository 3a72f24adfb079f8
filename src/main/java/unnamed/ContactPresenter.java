/*
 * Fetches help content for the contact screen in the system language and hands it to the
 * ContactActivity. A reply counts as success only when code is 200 and status is true; every other
 * reply only toasts the server's message.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.HelpBean;
import com.belvalin.dongxingport.ui.activity.ContactActivity;

public class ContactPresenter extends BasePresenter<ContactActivity> {


    /**
     * Request code that goes with the help data in onDataLoaded.
     */
    public static final int CODE_HELP_DATA = 101;

    /**
     * Adds nothing to BasePresenter's detachView.
     */
    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * 帮助/问题反馈
     */
    public void loadHelp() {
        ErrorSubscriber<BaseSingleResult<HelpBean>> subscriber = new ErrorSubscriber<BaseSingleResult<HelpBean>>() {
            @Override
            public void onNext(BaseSingleResult<HelpBean> tBaseSingleResult) {
                handleResult(tBaseSingleResult);
            }

            // Both failure branches toast the server's message and leave the view alone, so
            // onDataLoaded is called only on success.
            public void handleResult(BaseSingleResult<HelpBean> string) {
                if (string.code == 200) {
                    if (string.status) {
                        getView().onDataLoaded(string.data, CODE_HELP_DATA);
                    } else {
                        ToastUtil.showToast(string.message);
                    }
                } else {
                    ToastUtil.showToast(string.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().getHelp(App.getSystemLanguage(), subscriber);
    }
}
