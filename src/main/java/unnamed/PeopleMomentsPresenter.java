/*
 * Fetches the signed-in member's profile for PeopleMomentsFragment and hands it to the fragment's
 * onInsert, tagged USER_INFO_CODE. A progress dialog opens before the request is sent. Both the
 * reply path and the error path below close it with dismissProgressDialog.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.fragment.PeopleMomentsFragment;

/**
 * 我的 用户信息
 */
public class PeopleMomentsPresenter extends BasePresenter<PeopleMomentsFragment> {

    /**
     * Passed with the profile to onInsert, so the fragment can tell this result apart from others
     * it receives.
     */
    public static final int USER_INFO_CODE = 0;

    /**
     * 刷新用户信息
     */
    public void refresh(){
        getView().showProgressDialog(getView().getString(R.string.cm), false);
        ErrorSubscriber<BaseSingleResult<UserInfo>> subscriber = new ErrorSubscriber<BaseSingleResult<UserInfo>>() {
            @Override
            public void onNext(BaseSingleResult<UserInfo> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<UserInfo> resultBean) {
                // Only a 200 reply with non-null data reaches the fragment. A 200 reply without
                // data toasts the plain message, while a non-200 reply toasts it with "!"
                // appended.
                if(resultBean.code == 200){
                    if(resultBean.data == null){
                        ToastUtil.showMessage(resultBean.message);
                    }else{
                        getView().onInsert(resultBean.data,USER_INFO_CODE);
                    }
                } else {
                    ToastUtil.showMessage(resultBean.message + "!");
                }
                getView().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissProgressDialog();
            }
        };
        ApiRequests.getInstance().getMemberInfo(App.getSystemLanguage(), subscriber);
    }


}
