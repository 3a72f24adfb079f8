/*
 * Fetches the guide pages for the system language while a loading dialog is shown. The start
 * screen then gets either the list through onResult or a failure through onLoadFailed.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.GuideBean;
import com.belvalin.dongxingport.ui.StartActivity;

import java.util.List;

public class StartPresenter extends BasePresenter<StartActivity> {

    public static final int CODE_GUIDE_LOADED = 100;
    public static final int CODE_GUIDE_FAILED = 101;

    public void loadGuides() {
        getView().showLoading(getView().getString(R.string.cl), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<List<GuideBean>> result = (BaseSingleResult<List<GuideBean>>) o;
                // A reply without data and a non-200 code both collapse into the same
                // CODE_GUIDE_FAILED, so the screen cannot tell the two apart.
                if (result.code == 200) {
                    if (result.data == null) {
                        getView().onLoadFailed(CODE_GUIDE_FAILED);
                    } else {
                        getView().onResult(result.data, CODE_GUIDE_LOADED);
                    }
                } else {
                    getView().onLoadFailed(CODE_GUIDE_FAILED);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The dialog is hidden before onLoadFailed runs, so the failure handler starts
                // with no dialog showing.
                getView().hideLoading();
                getView().onLoadFailed(CODE_GUIDE_FAILED);
            }
        };
        ApiRequests.getInstance().getGuidePages(App.getSystemLanguage(), subscriber);
    }
}
