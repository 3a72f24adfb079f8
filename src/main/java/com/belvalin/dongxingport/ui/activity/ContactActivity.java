/*
 * Shows the help page. It builds a title bar with the i5 background, a back icon and f3 title
 * text, then asks the presenter for the help data. The data comes back through onInsert and fills
 * a WebView with HTML and an image with the QR code. A failed load can be retried from the error
 * view, which asks the presenter again.
 */
package com.belvalin.dongxingport.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.HelpBean;
import com.oblatec.core.activity.SuperBarActivity;

import unnamed.ContactPresenter;
import unnamed.ImageLoader2;
import unnamed.ListChangeListener;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.TopBarHelper;

/**
 * 联系我们 (help centre): the help text (HTML) and the official account's QR code, loaded by
 * ContactPresenter.
 */
@RequiresPresenter(ContactPresenter.class)
public class ContactActivity extends SuperBarActivity<ContactPresenter> implements ListChangeListener, TopBarHelper.BarListener {

    private WebView contentWv;
    private ImageView qrcodeIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, false, R.color.i5, true);
        setContentView(R.layout.activity_contact);
        TopBarHelper titleBar = new TopBarHelper();
        // The bar gets the contact title and no primary action; its background, back icon and
        // title color are set after show, so they override what show applied.
        titleBar.show(this, barView, true, getString(R.string.contact_title), "", false, 0, null, this);
        ((RelativeLayout) barView.findViewById(R.id.wn)).setBackground(getResources().getDrawable(R.color.i5));
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.a4);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));

        contentWv = (WebView) findViewById(R.id.contact_content);
        qrcodeIv = (ImageView) findViewById(R.id.contact_qrcode);
        getPresenter().loadHelp();
    }

    @Override
    public void onClickErrorLoadData(View v) {
        super.onClickErrorLoadData(v);
        // A retry repeats the same request as onCreate; its result arrives through onInsert as
        // before.
        getPresenter().loadHelp();
    }

    @Override
    public void back(View v) {
        finish();
        // Closes with no enter animation and anim z as the exit.
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onPrimaryClick() {

    }

    @Override
    public void onInsert(Object data, int code) {
        if (code == ContactPresenter.CODE_HELP_DATA) {
            // The content view is shown before the null check, so null data leaves both views
            // empty rather than keeping the loading state.
            showContentView();
            HelpBean help = (HelpBean) data;
            if (help == null) return;
            if (help.content != null) {
                // The content is HTML text, not a URL, so it is loaded as data with no base URL,
                // and relative links in it have nothing to resolve against.
                contentWv.loadDataWithBaseURL(null, help.content, "text/html", "utf-8", null);
            }
            ImageLoader2.load(this, 0, 0, help.offical_account_qrcode, qrcodeIv);
        }
    }

    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onUpdate(Object data, int code) {

    }

    @Override
    public void onRemoveAt(int code) {

    }
}
