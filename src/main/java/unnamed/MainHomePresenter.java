/*
 * Loads the channel list for MainHomeFragment while a progress dialog is shown, and passes a
 * non-null list to showChannels with CHANNEL_LOADED. The dialog is closed through dismissLoading
 * after every response and on error.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.ChannelBean;
import com.belvalin.dongxingport.ui.fragment.MainHomeFragment;

import java.util.List;

public class MainHomePresenter extends BasePresenter<MainHomeFragment> {
    public static final int CHANNEL_LOADED = 100;//频道栏目加载完毕
    public static final int CHANNEL_FAILED = 101;

    /**
     * 加载频道列表
     */
    public void loadChannels() {
        getView().showProgressDialog(getView().getString(R.string.cj), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            // This handler does not call ErrorSubscriber.onNext, so the result is handled here
            // alone.
            public void handleResult(BaseSingleResult<List<ChannelBean>> singleResult) {
                final int code = singleResult.code;
                if (code == 200) {
                    if (singleResult.data == null) {
                        ToastUtil.showToast(singleResult.message);
                    } else {
                        getView().showChannels(singleResult.data, CHANNEL_LOADED);
                    }
                } else {
                    // A non-200 code shows the message with "!" appended, while a 200 without data
                    // shows it unchanged.
                    ToastUtil.showToast(singleResult.message + "!");
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        };
        ApiRequests.getInstance().getChannels(App.getSystemLanguage(), subscriber);
    }
}
