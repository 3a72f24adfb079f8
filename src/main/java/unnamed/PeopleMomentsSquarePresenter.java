/*
 * Loads the list of note types for PeopleMomentsSquareFragment and passes it to onInsert with
 * TYPES_CODE. Every failure goes only to onLoadFailed with ERROR_CODE, with no toast: a false
 * status, a non-200 code or a thrown error.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.PeolpeMomentsType;
import com.belvalin.dongxingport.ui.fragment.PeopleMomentsSquareFragment;

import java.util.List;

/**
 * 发布类型
 */
public class PeopleMomentsSquarePresenter extends BasePresenter<PeopleMomentsSquareFragment> {


    public static final int TYPES_CODE = 100;
    public static final int ERROR_CODE = 101;

    /**
     * 获取发布类型
     */
    public void loadTypes(){
        ErrorSubscriber<BaseSingleResult<List<PeolpeMomentsType>>> subscriber = new ErrorSubscriber<BaseSingleResult<List<PeolpeMomentsType>>>() {
            @Override
            public void onNext(BaseSingleResult<List<PeolpeMomentsType>> t) {
                handleResult(t);
            }

            public void handleResult(BaseSingleResult<List<PeolpeMomentsType>> resultBean) {
                if(resultBean.code == 200){
                    // A list reaches the fragment only when the reply has both a 200 code and a
                    // true status.
                    if(resultBean.status){
                        getView().onInsert(resultBean.data,TYPES_CODE);
                    }else{
                        getView().onLoadFailed(ERROR_CODE);
                    }
                } else {
                    getView().onLoadFailed(ERROR_CODE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber handles the error first, and then the fragment is told the
                // load failed.
                super.onError(e);
                getView().onLoadFailed(ERROR_CODE);
            }
        };
        ApiRequests.getInstance().getNoteTypes(App.getSystemLanguage(), subscriber);
    }


}
