/*
 * Loads merchant settlement information once and hands the MerchantsSettledBean to the view's
 * onInsert under REQUEST_SETTLEMENT, with a loading dialog shown while the request is open.
 */
package unnamed;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;
import com.belvalin.dongxingport.model.bean.MerchantsSettledBean;
import com.belvalin.dongxingport.ui.activity.BusinessSettlementActivity;

/**
 * 商家入驻
 */
public class BusinessSettlementPresenter extends BasePresenter<BusinessSettlementActivity> {
    public static final int REQUEST_SETTLEMENT = 0x64;//加载商家入驻

    /**
     * 加载商家入驻信息
     */
    public void loadSettlement() {
        getView().showLoading(getView().getString(R.string.cm), false);
        ErrorSubscriber subscriber = new ErrorSubscriber<BaseSingleResult<MerchantsSettledBean>>() {
            @Override
            public void onNext(BaseSingleResult<MerchantsSettledBean> result) {
                if (result.code == 200) {
                    // A 200 without data toasts the plain message, while a non-200 code toasts it
                    // with an exclamation mark; the dialog closes after both branches and in
                    // onError.
                    if (result.data == null) {
                        ToastUtil.show(result.message);
                    } else {
                        getView().onInsert(result.data, REQUEST_SETTLEMENT);
                    }
                } else {
                    ToastUtil.show(result.message + "!");
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        };
        ApiRequests.getInstance().getMerchantsSettled(App.getSystemLanguage(), subscriber);
    }
}
