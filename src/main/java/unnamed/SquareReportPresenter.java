package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.ui.activity.SquareReportActivity;

/**
 * Sends the report form. The note id, reason (type), text and image URLs all come from fields on the view.
 */
public class SquareReportPresenter extends BasePresenter<SquareReportActivity> {

    public static final int CODE_REPORT_SUBMITTED = 100;

    public void submitSquareReport() {
        getView().showLoading(getView().getString(R.string.cy), false);
        ErrorSubscriber subscriber = new ErrorSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseSingleResult<String> result = (BaseSingleResult<String>) o;
                // Only the code is checked. Failures show the server message with a "!" added.
                if (result.code == 200) {
                    getView().onResult(result.message, CODE_REPORT_SUBMITTED);
                } else {
                    ToastLogger.show(result.message + "!");
                }
                // This screen's dialog is closed with dismissLoading, and it is closed on both
                // success and error paths.
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        };
        // noteId is turned into a string because the request takes it as text.
        ApiRequests.getInstance().reportNote(App.getSystemLanguage(), getView().noteId + "", getView().reportType, getView().reportContent, getView().imageUrls, subscriber);
    }
}
