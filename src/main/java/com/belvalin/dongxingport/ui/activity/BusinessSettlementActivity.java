/*
 * Merchant-signup screen that styles its title bar and then asks the presenter to load settlement
 * data. The presenter's result arrives in onInsert with action code 100 as a MerchantsSettledBean,
 * and that bean's image is loaded into the bound ScaleImageView. The activity registers with
 * EventBus in onCreate and unregisters in onStop. The other ListChangeListener callbacks and the
 * bar's primary action do nothing.
 */
package com.belvalin.dongxingport.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.MerchantsSettledBean;
import com.belvalin.dongxingport.ui.view.ScaleImageView;
import com.oblatec.core.activity.SuperBarActivity;

import org.simple.eventbus.EventBus;

import unnamed.BusinessSettlementPresenter;
import unnamed.ImageLoader2;
import unnamed.ListChangeListener;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.TopBarHelper;

/**
 * 成为商家
 */
@RequiresPresenter(BusinessSettlementPresenter.class)
public class BusinessSettlementActivity extends SuperBarActivity<BusinessSettlementPresenter> implements ListChangeListener, TopBarHelper.BarListener {

    /**
     * The only bound view; onInsert loads the merchant image into it.
     */
    @BindView(R.id.aa)
    ScaleImageView mScaleImageView;
    private TopBarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(BusinessSettlementActivity.this, false, R.color.i5, true);
        // The layout must be set before ButterKnife.bind, which throws if R.id.aa is missing.
        setContentView(R.layout.af);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        showContentView();
        titleBar = new TopBarHelper();
        titleBar.show(this, barView, true, getString(R.string.bc), "", false, 0, null, this);
        ((RelativeLayout) barView.findViewById(R.id.wn)).setBackground(getResources().getDrawable(R.color.i5));
        // Bounds are needed for setCompoundDrawables to draw the back icon at its minimum size.
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.a4);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);//设置title图标
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));
        // Loading starts only after the bar is styled; the image shows when onInsert receives
        // action 100.
        getPresenter().loadSettlement();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPrimaryClick() {

    }

    @Override
    public void onInsert(Object object, int action) {
        // Other action codes are ignored; for 100 the object must be a MerchantsSettledBean, or
        // the cast throws.
        if (action == 100) {
            //商家设置遮照
            final MerchantsSettledBean info = (MerchantsSettledBean) object;
            // The bean's img value is passed to ImageLoader2 together with this activity and the
            // target view.
            ImageLoader2.load(this, 0, 0, info.img, mScaleImageView);
        }
    }

    @Override
    public void onAdd(Object object) {

    }

    @Override
    public void onUpdate(Object object, int position) {

    }

    @Override
    public void onRemoveAt(int position) {

    }

    @Override
    public void back(View view) {
        finish();
        // Exits with the same R.anim.z transition as the other settings screens.
        overridePendingTransition(0, R.anim.z);
    }
}
