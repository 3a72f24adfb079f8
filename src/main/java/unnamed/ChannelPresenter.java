/*
 * Loads the channel categories and passes the whole list to the view's onInsert under CHANNEL_ALL,
 * showing a loading dialog that dismissLoading closes on success, failure codes and errors alike.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.ChannelBean;
import com.belvalin.dongxingport.ui.activity.ChannelActivity;

import java.util.List;

/**
 * 频道管理
 */
public class ChannelPresenter extends BasePresenter<ChannelActivity> {
    /**
     * Code 0, sent with the full channel list.
     */
    public static final int CHANNEL_ALL = 0;//全部电台

    /**
     * 加载频道分类
     */
    public void loadChannels() {
        getView().showLoading(getView().getString(R.string.cj), false);
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<List<ChannelBean>>>() {
            @Override
            public void onNext(BaseSingleResult<List<ChannelBean>> result) {
                if (result.code == 200) {
                    // A 200 with null data toasts the message and makes no insert; a non-200 code
                    // toasts it with an exclamation mark.
                    if (result.data == null) {
                        ToastUtil.show(result.message);
                    } else {
                        getView().onInsert(result.data, CHANNEL_ALL);
                    }
                } else {
                    ToastUtil.show(result.message + "!");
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
