/*
 * Loads two independent pieces of data for MineFragment: the member's info and the list of
 * third-party services. Both pass non-null results to onInsert, told apart by USER_INFO_CODE (0)
 * and THIRD_SERVICES_CODE (100), and toast the server message otherwise. Neither shows a progress
 * dialog or forwards the result to ErrorSubscriber.onNext. They share no state here, so they can
 * be called in either order.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.ThirdServicesBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.fragment.MineFragment;

import java.util.List;

public class MinePresenter extends BasePresenter<MineFragment> {
    public static final int USER_INFO_CODE = 0;//用户数据
    public static final int THIRD_SERVICES_CODE = 100;//第三方服务

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                // The raw cast accepts any BaseSingleResult. UserInfo is assumed only by the
                // unchecked parameter, so a mismatch fails where the view reads the data.
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<UserInfo> singleResult) {
                final int code = singleResult.code;
                if (code == 200) {
                    if (singleResult.data == null) {
                        ToastUtil.showToast(singleResult.message);
                    } else {
                        getView().onInsert(singleResult.data, USER_INFO_CODE);

                    }
                } else {
                    // This request appends "!" to the message on a non-200 code; a 200 without
                    // data shows the message unchanged.
                    ToastUtil.showToast(singleResult.message + "!");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // No user id is sent, only the language.
        ApiRequests.getInstance().getMemberInfo(App.getSystemLanguage(), subscriber);
    }

    /**
     * 加载第三方服务列表
     */
    public void loadThirdServices() {
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseSingleResult) o);
            }

            public void handleResult(BaseSingleResult<List<ThirdServicesBean>> singleResult) {
                final int code = singleResult.code;
                if (code == 200) {
                    if (singleResult.data == null) {
                        ToastUtil.showToast(singleResult.message);
                    } else {
                        // The services list reaches the same onInsert as the user info, and only
                        // the code separates the two.
                        getView().onInsert(singleResult.data, THIRD_SERVICES_CODE);
                    }
                } else {
                    ToastUtil.showToast(singleResult.message);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().getThirdServices(App.getSystemLanguage(), subscriber);
    }

}
