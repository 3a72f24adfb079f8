/*
 * Drives the profile-editing screen: uploading an avatar file, saving address, avatar and gender
 * for the member in the view's userInfo, and loading the region list. Each method shows a loading
 * dialog and sends one request through the ApiRequests singleton with an ErrorSubscriber. Every
 * callback dismisses the dialog and either passes a result to the view's onResult with a CODE_
 * constant or toasts the server message. Uploading a file and saving the avatar are separate
 * requests: uploadAvatar hands a URL to the view, and updateAvatar sends a string.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.RegionsBean;
import com.belvalin.dongxingport.model.bean.SaveMemberInfoBean;
import com.belvalin.dongxingport.ui.activity.UserInfoActivity;

import java.util.List;

import okhttp3.MultipartBody;

public class UserInfoPresenter extends BasePresenter<UserInfoActivity> {

    /**
     * CODE_USER_INFO_UPDATED is shared by the address, avatar and gender saves, so the view cannot
     * tell from the code which field was saved.
     */
    public static final int CODE_AVATAR_UPLOADED = 100;
    public static final int CODE_USER_INFO_UPDATED = 1001;
    public static final int CODE_REGIONS_LOADED = 1002;

    /**
     * The caller builds the multipart body, and it is passed to uploadFile as given.
     */
    public void uploadAvatar(MultipartBody multipartBody) {
        getView().showLoading(getView().getString(R.string.cz), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                // Upload success is code 0, not 200 as in the other methods here. A reply with
                // code 200 goes to the else branch and is shown with "!" appended.
                if (result.code == 0) {
                    // The view gets result.url rather than the message, so its onResult must treat
                    // CODE_AVATAR_UPLOADED's argument as the uploaded file's URL.
                    getView().onResult(result.url, CODE_AVATAR_UPLOADED);
                } else {
                    ToastLogger.show(result.message + "!");
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        };
        ApiRequests.getInstance().uploadFile(multipartBody, subscriber);
    }

    /**
     * These updates read userInfo.id from the view, so userInfo must be set before any of them is
     * called. The address goes through updateAddress.
     */
    public void updateAddress(String address) {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<SaveMemberInfoBean> result = (BaseSingleResult<SaveMemberInfoBean>) o;
                if (result.code == 200) {
                    getView().onResult(result.message, CODE_USER_INFO_UPDATED);
                } else {
                    ToastLogger.show(result.message);
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        };
        // getView().userInfo.id is dereferenced here when the request is built, so a null userInfo
        // throws NullPointerException before anything is sent.
        ApiRequests.getInstance().updateAddress(getView().userInfo.id, address, subscriber);
    }

    /**
     * Sends the avatar URL through updateAvatar. Success is judged only by the code.
     */
    public void updateAvatar(String avatar) {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<SaveMemberInfoBean> result = (BaseSingleResult<SaveMemberInfoBean>) o;
                if (result.code == 200) {
                    getView().onResult(result.message, CODE_USER_INFO_UPDATED);
                } else {
                    ToastLogger.show(result.message);
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        };
        // The id is read from userInfo just as in updateAddress. The avatar string goes out
        // exactly as the caller passes it.
        ApiRequests.getInstance().updateAvatar(getView().userInfo.id, avatar, subscriber);
    }

    /**
     * Sends gender through updateGender. Success is judged only by the code.
     */
    public void updateGender(String gender) {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<SaveMemberInfoBean> result = (BaseSingleResult<SaveMemberInfoBean>) o;
                if (result.code == 200) {
                    getView().onResult(result.message, CODE_USER_INFO_UPDATED);
                } else {
                    ToastLogger.show(result.message);
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        };
        // The gender string is sent unchanged; its format is up to the caller.
        ApiRequests.getInstance().updateGender(getView().userInfo.id, gender, subscriber);
    }

    /**
     * Loads the region list for the system language, showing a dialog with its own string
     * resource.
     */
    public void requestRegions() {
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<List<RegionsBean>> result = (BaseSingleResult<List<RegionsBean>>) o;
                if (result.code == 200) {
                    // Only the code is checked, so result.data is passed on even when it is null,
                    // and the view must handle a null list.
                    getView().onResult(result.data, CODE_REGIONS_LOADED);
                } else {
                    ToastLogger.show(result.message);
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        };
        ApiRequests.getInstance().getRegions(App.getSystemLanguage(), subscriber);
    }

}
