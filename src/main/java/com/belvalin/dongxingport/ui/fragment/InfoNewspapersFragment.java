/*
 * A lazily loaded fragment whose presenter is NewspapersPresenter, and which inflates the layout
 * resource passed to its base class. onCreateView binds views with ButterKnife and registers on
 * the default EventBus. onViewCreated reads the "url_id" argument and shows the content view
 * straight away. onFragmentDestroyView undoes the registration and the binding in reverse order.
 * The list-change and item-child callbacks have empty bodies, and the remaining lifecycle
 * overrides only call super.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.oblatec.core.fragment.ICQLazyFragment;

import org.simple.eventbus.EventBus;

import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.NewspapersPresenter;
import unnamed.RequiresPresenter;

/**
 * The annotation names the same presenter class as the base class's type parameter.
 */
@RequiresPresenter(value = NewspapersPresenter.class)
public class InfoNewspapersFragment  extends ICQLazyFragment<NewspapersPresenter> implements ListChangeListener,
        OnItemChildActionListener {

    /**
     * Set in onCreateView and used in onFragmentDestroyView. It must be non-null there, so the
     * view has to have been created first.
     */
    private Unbinder unbinder;

    /**
     * Stays null until onViewCreated runs, and after that too if the argument bundle has no
     * "url_id" key.
     */
    public String urlId;


    public InfoNewspapersFragment() {
        super(R.layout.di,true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the inflated view, and that view is the one that gets bound.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // This registers every time the view is created. It is paired with the unregister in
        // onFragmentDestroyView, so a recreated view does not register twice.
        EventBus.getDefault().register(this);
        return view;
    }
    private void init() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() returns null when the fragment was built without a Bundle, and this line
        // would then throw a NullPointerException.
        urlId = getArguments().getString("url_id");
        showContentView();
    }


    @Override
    public void onInsert(Object o, int position) {

    }

    @Override
    public void onAdd(Object o) {

    }

    @Override
    public void onRemoveAt(int position) {

    }

    @Override
    public void onUpdate(Object o, int position) {

    }


    @Override
    public void onItemChildClick(View view, int groupPosition, Object group, Object child, int childPosition) {

    }

    @Override
    public void onItemChildLongClick(View view, int groupPosition, Object group, Object child, int childPosition) {

    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();

    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();

    }

    @Override
    protected void onFragmentDestroyView() {
        super.onFragmentDestroyView();
        // Unregistering before unbinding means no event handler runs against views whose fields
        // have already been nulled.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();

    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
