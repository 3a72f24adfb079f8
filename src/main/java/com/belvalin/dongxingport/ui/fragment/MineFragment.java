/*
 * Shows the signed-in user's profile page with nickname, signature, avatar and four counters, a
 * grid of service entries, and a row of shortcuts. Profile data arrives three ways:
 * AccountRequests' stored UserInfo when the view is created, event-bus tags that reload, refresh
 * or clear the profile, and presenter results delivered to onInsert, with tag 0 for user info and
 * tag 100 for the service list. Views are bound and the fragment registers with EventBus in
 * onCreateView, and both are undone in onFragmentDestroyView. The service list is cached in
 * CacheManager under one key: it is written when the presenter delivers it and read back when
 * background data is off. onViewClicked either opens a screen or, when no user is available, loads
 * the user info or opens the login screen.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.ThirdServicesBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.activity.AppSettingsActivity;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.belvalin.dongxingport.ui.activity.MallOrderActivity;
import com.belvalin.dongxingport.ui.activity.MineNotesActivity;
import com.belvalin.dongxingport.ui.activity.MyCollectionActivity;
import com.belvalin.dongxingport.ui.activity.MyFocusActivity;
import com.belvalin.dongxingport.ui.activity.MyFootprintActivity;
import com.belvalin.dongxingport.ui.activity.MyVotesActivity;
import com.belvalin.dongxingport.ui.activity.ThirdServicesActivity;
import com.belvalin.dongxingport.ui.activity.UserInfoActivity;
import com.belvalin.dongxingport.ui.view.MultiLineGridView;
import com.oblatec.core.fragment.ICQLazyFragment;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.CacheManager;
import unnamed.ListChangeListener;
import unnamed.MinePresenter;
import unnamed.NetworkUtils;
import unnamed.ImageLoader2;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.ServicesAdapter;

@RequiresPresenter(value = MinePresenter.class)
public class MineFragment extends ICQLazyFragment<MinePresenter> implements ListChangeListener {
  /**
   * Returned by ButterKnife.bind in onCreateView and released in onFragmentDestroyView.
   */
  private Unbinder unbinder;
  /**
   * Assigned only inside the visible branch of setUserVisibleHint, so once set it stays true.
   * onViewCreated reads it to decide whether a missing user is sent to login.
   */
  private boolean userVisible;
  /**
   * Obtained in onViewCreated, so it is null before then. It holds the service list under the key
   * "third_services_list_data", and both loadServices and onInsert tag 100 depend on it.
   */
  public CacheManager presenter2;
  @BindView(R.id.ku)
  View topV;
  @BindView(R.id.ld)
  ImageView headIv;
  @BindView(R.id.le)
  TextView nickNameTv;
  @BindView(R.id.lf)
  TextView signTv;
  @BindView(R.id.kp)
  TextView footprintTv;
  @BindView(R.id.li)
  TextView voteTv;
  @BindView(R.id.kw)
  TextView newsFromTv;
  @BindView(R.id.kh)
  TextView collectTv;
  @BindView(R.id.l4)
  TextView payAmountTv;
  @BindView(R.id.l0)
  TextView delivoryAmountTv;
  @BindView(R.id.l2)
  TextView okAmountTv;
  @BindView(R.id.ky)
  TextView commentAmountTv;
  @BindView(R.id.l_)
  MultiLineGridView mGridView;
  @BindView(R.id.a32)
  RefreshLayout xRefreshView;
  /**
   * Created in initData with an empty list. setData later swaps in the list from the presenter or
   * from the cache.
   */
  ServicesAdapter servicesAdapter;
  /**
   * Profile currently shown. While it is null, the profile-related shortcuts in onViewClicked
   * request a load instead of opening a screen.
   */
  UserInfo userInfo;


  public MineFragment() {
    super(R.layout.dw, true);
  }


  /**
   * Lets the refresh listener in initData close the pull-to-refresh indicator.
   */
  public RefreshLayout getXRefreshView() {
    return xRefreshView;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Binding must happen before onViewCreated, because initData writes to the bound
    // views.
    unbinder = ButterKnife.bind(this,view);
    // Enables the @Subscriber methods below. The matching unregister is in onFragmentDestroyView.
    EventBus.getDefault().register(this);
    return  view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    showContentView();
    // Must be set before loadServices runs, since the offline path reads the cache through this
    // field.
    presenter2 = CacheManager.get(getActivity());
    // Fills the profile views and creates servicesAdapter. loadServices needs the adapter, so this
    // call must come first.
    initData();
    UserInfo info = AccountRequests.getInstance().getUserInfo();
    // Redirects to login only when no user is stored and the page has already been shown. On that
    // path the service list is not loaded here.
    if (info == null && userVisible){
      startActivity(new Intent(getActivity(),LoginActivity.class).putExtra("uiType","from_mine_fragment"));
      getActivity().overridePendingTransition(R.anim.y,0);
      return;
    }

    loadServices();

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

    // Unregistering before unbind keeps event handlers from running against view fields that
    // unbind sets to null.
    EventBus.getDefault().unregister(this);
    unbinder.unbind();
    // Restores the white status-bar style that setUserVisibleHint switches to immersed while the
    // page is visible.
    EventBus.getDefault().post("state_bar_white","update_main_activity_state_bar");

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
    // Asks subscribers of "update_main_activity_state_bar" for an immersed status bar while this
    // page is visible and a white one otherwise.
    if (isVisibleToUser){
      UserInfo info = AccountRequests.getInstance().getUserInfo();
      if (info == null && getActivity() != null){
        startActivity(
            new Intent(getActivity(), LoginActivity.class).putExtra("uiType", "from_mine_fragment"));
        getActivity().overridePendingTransition(R.anim.y, 0);
        return;
      }
      // Reloads user info and services only when a non-empty token exists. Their results come back
      // through onInsert.
      if (AuthInterceptor.authToken != null && !AuthInterceptor.authToken.equals("")) {
        if (getActivity() != null) {
          getPresenter().loadUserInfo();
          getPresenter().loadThirdServices();
        }
      }
      userVisible = isVisibleToUser;
      EventBus.getDefault().post("state_bar_immersed","update_main_activity_state_bar");
    }else {
      EventBus.getDefault().post("state_bar_white","update_main_activity_state_bar");
    }
  }

  @OnClick({R.id.l8, R.id.kf, R.id.l7, R.id.ko, R.id.lh, R.id.kv, R.id.kg, R.id.kx,
            R.id.l5,R.id.l1,R.id.l3,R.id.kz})
  public void onViewClicked(View view) {
    // Two guard styles are used. Profile entries check the userInfo field and request a load if it
    // is missing, while order entries check the stored account and the token and open
    // LoginActivity instead.
    switch (view.getId()) {
      case R.id.kf://个人信息
        if (userInfo == null) getPresenter().loadUserInfo();
        else {
          startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("userInfo", userInfo));
          getActivity().overridePendingTransition(R.anim.y, 0);
        }
        break;
      case R.id.kg://我的收藏
        if (userInfo == null) getPresenter().loadUserInfo();
        else {
          startActivity(new Intent(getActivity(), MyCollectionActivity.class));
          getActivity().overridePendingTransition(R.anim.y, 0);
        }
        break;
      case R.id.ko://我的足迹
        if (userInfo == null) getPresenter().loadUserInfo();
        else {
          startActivity(new Intent(getActivity(), MyFootprintActivity.class));
          getActivity().overridePendingTransition(R.anim.y, 0);
        }
        break;
      case R.id.kv://我的关注
        if (userInfo == null) getPresenter().loadUserInfo();
        else {
          startActivity(new Intent(getActivity(), MyFocusActivity.class));
          getActivity().overridePendingTransition(R.anim.y, 0);
        }
        break;
      // The five order entries differ only in the uiType extra given to MallOrderActivity, running
      // from 100 to 104. Only this entry tags its login intent with "from_mall_fragment".
      case R.id.kx:
        if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
          startActivity(
              new Intent(getActivity(), LoginActivity.class).putExtra("uiType", "from_mall_fragment"));
          getActivity().overridePendingTransition(R.anim.y, 0);
          return;
        }
        startActivity(new Intent(getActivity(), MallOrderActivity.class).putExtra("uiType", 100));
        getActivity().overridePendingTransition(R.anim.y, 0);
        break;
      case R.id.kz:
        if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
          startActivity(
              new Intent(getActivity(), LoginActivity.class));
          getActivity().overridePendingTransition(R.anim.y, 0);
          return;
        }
        startActivity(new Intent(getActivity(), MallOrderActivity.class).putExtra("uiType", 104));
        getActivity().overridePendingTransition(R.anim.y, 0);
        break;
      case R.id.l1:
        if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
          startActivity(
              new Intent(getActivity(), LoginActivity.class));
          getActivity().overridePendingTransition(R.anim.y, 0);
          return;
        }
        startActivity(new Intent(getActivity(), MallOrderActivity.class).putExtra("uiType", 102));
        getActivity().overridePendingTransition(R.anim.y, 0);
        break;
      case R.id.l3:
        if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
          startActivity(
              new Intent(getActivity(), LoginActivity.class));
          getActivity().overridePendingTransition(R.anim.y, 0);
          return;
        }
        startActivity(new Intent(getActivity(), MallOrderActivity.class).putExtra("uiType", 103));
        getActivity().overridePendingTransition(R.anim.y, 0);
        break;
      case R.id.l5:
        if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
          startActivity(
              new Intent(getActivity(), LoginActivity.class));
          getActivity().overridePendingTransition(R.anim.y, 0);
          return;
        }
        startActivity(new Intent(getActivity(), MallOrderActivity.class).putExtra("uiType", 101));
        getActivity().overridePendingTransition(R.anim.y, 0);
        break;
      case R.id.l7://笔记
        if (userInfo == null) getPresenter().loadUserInfo();
        else {
          startActivity(new Intent(getActivity(), MineNotesActivity.class));
          getActivity().overridePendingTransition(R.anim.y, 0);
        }
        break;
      case R.id.l8://设置
        if (userInfo == null) getPresenter().loadUserInfo();
        else {
          startActivity(new Intent(getActivity(), AppSettingsActivity.class)
              .putExtra("userInfo",userInfo));
          getActivity().overridePendingTransition(R.anim.y, 0);
        }
        break;
      case R.id.lh://我的投票
        if (userInfo == null) getPresenter().loadUserInfo();
        else {
          startActivity(new Intent(getActivity(), MyVotesActivity.class));
          getActivity().overridePendingTransition(R.anim.y, 0);
        }
        break;
    }
  }

  /**
   * Reloads from the presenter, and the result arrives in onInsert with tag 0.
   */
  @Subscriber(tag = "flush_user_info")
  public void flushUserinfo(Object event){
    getPresenter().loadUserInfo();
  }

  /**
   * Resets the profile views to their defaults and clears userInfo, so later taps on profile
   * entries request a load instead of opening screens.
   */
  @Subscriber(tag = "clean_my_info")
  public void cleanView(Object event) {
    headIv.setImageResource(R.mipmap.b5);
    nickNameTv.setText("");
    signTv.setText(getString(R.string.hi));
    footprintTv.setText("0");
    voteTv.setText("0");
    newsFromTv.setText("0");
    collectTv.setText("0");
    userInfo = null;
  }

  @Subscriber(tag = "update_my_info")
  public void updateView(Object event) {
    // Reads the stored profile instead of the event payload, and changes nothing when no profile
    // is stored.
    userInfo = AccountRequests.getInstance().getUserInfo();
    if (userInfo == null) return;
    nickNameTv.setText(userInfo.nickname);
    if (userInfo.signature != null && !userInfo.signature.equals(""))
      signTv.setText(userInfo.signature);
    else signTv.setText(getString(R.string.hi));
    ImageLoader2.loadImageWithTransform(getActivity(), R.mipmap.b5, R.mipmap.b5, userInfo.avatar, headIv);
    // Appending "" turns each counter into a String before setText.
    footprintTv.setText(userInfo.track_num + "");
    voteTv.setText(userInfo.vote_num + "");
    newsFromTv.setText(userInfo.follow_num + "");
    collectTv.setText(userInfo.favorite_num + "");
  }

  /**
   * Needs the bound views, so it runs only after onCreateView. It shows the stored profile if one
   * exists, then always sets up the service grid and the refresh layout.
   */
  private void initData() {
    userInfo = AccountRequests.getInstance().getUserInfo();
    if (userInfo != null) {
      nickNameTv.setText(userInfo.nickname);
      if (userInfo.signature == null || userInfo.signature.equals(""))
        signTv.setText(getString(R.string.hi));
      else signTv.setText(userInfo.signature);
      ImageLoader2.loadImageWithTransform(getActivity(), R.mipmap.b5, R.mipmap.b5, userInfo.avatar, headIv);
      footprintTv.setText("" + userInfo.track_num);
      voteTv.setText("" + userInfo.vote_num);
      newsFromTv.setText("" + userInfo.follow_num);
      collectTv.setText("" + userInfo.favorite_num);
    }


    //初始化gridview
    ArrayList<ThirdServicesBean> list = new ArrayList<>();
    // Starts from an empty list so the grid has an adapter before data arrives. loadServices or
    // onInsert fills it later.
    servicesAdapter = new ServicesAdapter(getActivity(), list, R.layout.e4);
    mGridView.setAdapter(servicesAdapter);
    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is taken from the adapter through the parent, and its link and title
        // become the extras for ThirdServicesActivity.
        ThirdServicesBean obj = (ThirdServicesBean) parent.getItemAtPosition(position);
        startActivity(new Intent(getActivity(),ThirdServicesActivity.class)
                .putExtra("services_url",obj.link)
        .putExtra("services_title",obj.title));
        getActivity().overridePendingTransition(R.anim.y,0);
      }
    });
    xRefreshView.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().loadUserInfo();
        getPresenter().loadThirdServices();
        // Closes the indicator as soon as both loads are requested. Their results arrive later
        // through onInsert.
        getXRefreshView().finishRefresh();
      }
    });
    // Only pull-to-refresh is active, and loading more at the bottom is turned off.
    xRefreshView.setEnableLoadMore(false);
    xRefreshView.setEnableRefresh(true);
  }

  /**
   * With background data enabled, it fetches from the presenter. Otherwise it shows the list that
   * onInsert last stored in the cache.
   */
  private void loadServices() {
    if (NetworkUtils.isBackgroundDataEnabled(getActivity())) {
      getPresenter().loadThirdServices();
    } else {
      // offline: show the cached service list
      ArrayList<ThirdServicesBean> list = (ArrayList<ThirdServicesBean>) presenter2.getAsObject("third_services_list_data");
      servicesAdapter.setData(list);
    }
  }

  @Override
  public void onInsert(Object data, int tag) {
    // Tag 0 carries a UserInfo and tag 100 the service list. Any other tag is ignored.
    if (tag == 0) {
      userInfo = (UserInfo) data;
      // Replacing the stored profile makes later reads in initData, updateView and the order
      // guards see this fetched copy.
      AccountRequests.getInstance().clearUserInfo();
      AccountRequests.getInstance().saveUserInfo(userInfo);
      if (userInfo != null && userInfo.nickname != null)
        nickNameTv.setText(userInfo.nickname);
      else nickNameTv.setText("");
      // For null data only the nickname is cleared, and the other profile views keep their old
      // values.
      if (userInfo == null) return;
      if (userInfo.signature != null && !userInfo.signature.equals(""))
        signTv.setText(userInfo.signature);
      else signTv.setText(getString(R.string.hi));
      ImageLoader2.loadImageWithTransform(getActivity(), R.mipmap.b5, R.mipmap.b5, userInfo.avatar, headIv);
      footprintTv.setText("" + userInfo.track_num);
      voteTv.setText("" + userInfo.vote_num);
      newsFromTv.setText("" + userInfo.follow_num);
      collectTv.setText("" + userInfo.favorite_num);
    } else if (tag == 100) {
      ArrayList<ThirdServicesBean> list = (ArrayList<ThirdServicesBean>) data;
      // Replacing the cached entry means the offline path in loadServices shows this latest list.
      presenter2.remove("third_services_list_data");
      presenter2.put("third_services_list_data",list);
      servicesAdapter.setData(list);
    }
  }

  @Override
  public void onAdd(Object data) {

  }

  @Override
  public void onUpdate(Object data, int tag) {

  }

  @Override
  public void onRemoveAt(int tag) {

  }
}
