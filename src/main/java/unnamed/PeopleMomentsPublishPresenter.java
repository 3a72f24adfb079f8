/*
 * Loads the selectable note types and submits a new note for PeopleMomentsPublishFormActivity.
 * Results return through the activity's onInsert, tagged TYPES_CODE or PUBLISH_OK_CODE. A failed
 * submit goes through showError with PUBLISH_FAIL_CODE. submitNote reads every part of the note
 * from public fields on the activity, so those fields must be filled before it is called.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PeolpeMomentsType;
import com.belvalin.dongxingport.model.bean.PubilcNoteResultBean;
import com.belvalin.dongxingport.ui.activity.PeopleMomentsPublishFormActivity;

import java.util.List;

/**
 * 发布类型
 */
public class PeopleMomentsPublishPresenter extends BasePresenter<PeopleMomentsPublishFormActivity> {


    public static final int TYPES_CODE = 100;
    public static final int PUBLISH_OK_CODE = 101;
    public static final int PUBLISH_FAIL_CODE = 102;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 获取发布类型
     */
    public void loadTypes(){
        // No progress dialog is shown for this request. Failures only toast the server message,
        // and a thrown error is left to the base subscriber.
        ErrorSubscriber<BaseSingleResult<List<PeolpeMomentsType>>> subscriber = new ErrorSubscriber<BaseSingleResult<List<PeolpeMomentsType>>>() {
            @Override
            public void onNext(BaseSingleResult<List<PeolpeMomentsType>> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<List<PeolpeMomentsType>> resultBean) {
                if(resultBean.code == 200){
                    // A list reaches the activity only when the reply has both a 200 code and a
                    // true status.
                    if(resultBean.status){
                        getView().onInsert(resultBean.data,TYPES_CODE);
                    }else{
                        ToastUtil.showMessage(resultBean.message);
                    }
                } else {
                    ToastUtil.showMessage(resultBean.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequests.getInstance().getNoteTypes(App.getSystemLanguage(), subscriber);
    }

    /**
     * 发布 民生笔记
     */
    public void submitNote(){
        // The dialog opened here is closed through hideLoading in both the reply path and the
        // error path below.
        getView().showProgressDialog(getView().getString(R.string.cy), false);
        ErrorSubscriber<BaseSingleResult<PubilcNoteResultBean>> subscriber = new ErrorSubscriber<BaseSingleResult<PubilcNoteResultBean>>() {
            @Override
            public void onNext(BaseSingleResult<PubilcNoteResultBean> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<PubilcNoteResultBean> resultBean) {
                // A false status and a non-200 code both end in showError with the same code, so
                // the activity handles them alike.
                if(resultBean.code == 200){
                    if(resultBean.status){
                        getView().onInsert(resultBean.data,PUBLISH_OK_CODE);
                    }else{
                        getView().showError(resultBean.message, PUBLISH_FAIL_CODE);
                    }
                } else {
                    getView().showError(resultBean.message, PUBLISH_FAIL_CODE);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error path passes an empty message, which leaves the activity to choose its
                // own text.
                getView().showError("", PUBLISH_FAIL_CODE);
                getView().hideLoading();
            }
        };
        // Sends the language plus the media type, chosen type id, title, content, file URLs and
        // media size as the activity holds them at call time.
        ApiRequests.getInstance().publishNote(App.getSystemLanguage(),
                getView().mediaType, getView().selectedTypeId, getView().title,
                getView().content, getView().fileUrls, getView().mediaSize, subscriber);
    }


}
