/*
 * Shows a paged list of news items for one followed source and lets the user open, like, follow
 * and share them. onCreate binds the views, registers for event-bus posts and starts a first
 * refresh, and loading is handed to the presenter through loadFocusList. A tap on a row stores
 * that row's index in position. The option dialog actions, onInsert and flushMyFocusNewsItem all
 * edit newsList at that stored index and then redraw it with notifyItemChanged, so they depend on
 * a tap having come first.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.InfoNewsFragmentAdapter;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.oblatec.core.activity.SuperActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.InfoConstants;
import unnamed.ListChangeListener;
import unnamed.MyFocusPresenter;
import unnamed.OnChildActionListener;
import unnamed.OnItemLongClickListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.OptionDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

@RequiresPresenter(value = MyFocusPresenter.class)
public class MyFocusDetailsListActivity extends
  SuperActivity<MyFocusPresenter> implements ListChangeListener,
  OnChildActionListener, OnItemLongClickListener {
  @BindView(R.id.wq)
  RecyclerView rvData;
  @BindView(R.id.a32)
  RefreshLayout xRefreshView;
  @BindView(R.id.rw)
  TextView titleTv;

  /**
   * Built in initView over newsList. Rows are edited in place and then redrawn one at a time.
   */
  public InfoNewsFragmentAdapter adapter;
  /**
   * This is the same list instance the adapter is given, so edits to its items appear after
   * notifyItemChanged.
   */
  public List<NewsBean> newsList = new ArrayList<>();

  /**
   * Set from the "origin_id" intent extra in initView.
   */
  public String originId; // 关注详情列表ID

  /**
   * Read only by onLoadMore, to decide whether to move pageNo forward.
   */
  public boolean hasMore = false;
  /**
   * Index of the row last tapped in onChildClick. Dialog actions, onInsert and the event-bus
   * handler all read newsList at this index instead of taking a row argument.
   */
  int position;
  /**
   * Created on the first tap of a more button and reused after that, with this activity as its
   * listener.
   */
  OptionDialog actionDialog;
  public boolean canRefresh = true;
  /**
   * Page counter that starts at 1. onRefresh resets it to 1, and onLoadMore raises it by one only
   * while hasMore is true.
   */
  public int pageNo = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarHelper.setStatusBarColor(this, false,
      R.color.gj, true);
    setContentView(R.layout.az);
    context = this;
    // Registered before the first refresh and unregistered in onDestroy, so flushMyFocusNewsItem
    // receives posts tagged "flush_my_focus_news_list_item" for the activity's whole life.
    EventBus.getDefault().register(this);
    // Views must be bound before initView touches titleTv, rvData and xRefreshView.
    ButterKnife.bind(this);
    showContentView();
    initView();
    // A null layout is accepted because onRefresh ignores its argument. This call loads page 1
    // when the screen opens.
    onRefresh(null);
  }

  public RefreshLayout getRefreshView() {
    return xRefreshView;
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void onRemoveAt(int position) {

  }

  @Override
  public void onInsert(Object data, int position) {
    if (position == 100) {
      // 点赞
      if (newsList.get(this.position).is_support == 1) {
        ToastUtil.show(this,
          getString(R.string.bi));
        newsList.get(this.position).is_support = 0;
        // A missing count is treated as 0 before it is stepped down.
        if (newsList.get(this.position).support_num == null) {
          Integer num = new Integer(0);
          newsList.get(this.position).support_num = num;
        }
        newsList.get(this.position).support_num = newsList.get(this.position).support_num - 1;

      } else {
        ToastUtil.show(this,
          getString(R.string.na));
        newsList.get(this.position).is_support = 1;
        if (newsList.get(this.position).support_num == null) {
          Integer num = new Integer(0);
          newsList.get(this.position).support_num = num;
        }
        newsList.get(this.position).support_num = newsList.get(this.position).support_num + 1;

      }
      adapter.notifyItemChanged(this.position);
    } else if (position == 101) {
      /****** 关注 ********/
      ToastUtil.show(this,
        data.toString());
      // The toast shows data's text as given, and is_follow flips between 1 and 0.
      if (newsList.get(this.position).is_follow == 1) { // 已关注
        newsList.get(this.position).is_follow = 0;
      } else {
        newsList.get(this.position).is_follow = 1;
      }
      adapter.notifyItemChanged(this.position);
    }
  }

  @OnClick({R.id.ru, R.id.rv})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ru: // 返回
        finish();
        overridePendingTransition(0, R.anim.z);
        break;
      case R.id.rv: // 搜索
        startActivity(new Intent(this,
          InfoSearchActivity.class)
          .putExtra("searchType", 1002));
        overridePendingTransition(0, R.anim.o);
        break;
    }
  }

  @Override
  public void onChildClick(View v, int position, Object tag, Object o) {
    NewsBean newsBean = (NewsBean) o;
    newsBean.isRead = true;
    this.position = position;

    /**
     * 当前列表项的 more 按钮 , 弹出Option菜单
     */
    if (tag != null && tag.toString().equals("news_list_item_video_more")) {
      if (actionDialog == null) {
        actionDialog = new OptionDialog(MyFocusDetailsListActivity.this,
          R.layout.cv, 100);
        actionDialog.setListener(this);
      }
      // The labels are set after show() and seeded from the row's follow and like flags.
      // refreshLeftLabel and refreshRightLabel then apply them.
      actionDialog.show();
      actionDialog.getTitleView().setText(getString(R.string.cw));
      actionDialog.setLeftLabelState(newsList.get(position).is_follow);
      actionDialog.setRightLabelState(newsList.get(position).is_support);
      actionDialog.refreshLeftLabel();
      actionDialog.refreshRightLabel();
      return;
    }

    // The row's view is fetched from the layout manager so that its title can be recolored to the
    // read color before the detail screen opens.
    View layout = rvData.getLayoutManager().findViewByPosition(position);
    View linearLayout;
    JCVideoPlayerStandard vpsVideo;
    // A video opens VideoDetailActivity. It passes the item's counters, cover, video and share
    // links, and the player view's current height in pixels as "video_H".
    if (newsBean.info_type == InfoConstants.ItemType.VIDEO) {
      linearLayout = layout.findViewById(R.id.it);
      TextView textView = linearLayout.findViewById(R.id.iv);
      textView.setTextColor(getResources().getColor(R.color.i4));
      vpsVideo = layout.findViewById(R.id.ix);
      /**
       * 视频 类型
       */
      startActivity(new Intent(MyFocusDetailsListActivity.this,
        VideoDetailActivity.class)
        .putExtra("informationID", "" + newsBean.id)
        .putExtra("readNum", newsBean.read_num)
        .putExtra("readNum", newsBean.read_num)
        .putExtra("commentNum", newsBean.commentNum)
        .putExtra("supportNum", newsBean.support_num)
        .putExtra("isSupport", newsBean.is_support)
        .putExtra("video_thumb", newsBean.cover_img)
        .putExtra("video_url", newsBean.link)
        .putExtra("share_link", newsBean.share_link)
        .putExtra("title", newsBean.title)
        .putExtra("video_H", vpsVideo.getHeight())
        .putExtra("uiType", "from_news_focus"));
      overridePendingTransition(R.anim.y, 0);
    } else if (newsBean.info_type == InfoConstants.ItemType.ESSAY) {
      // Each essay layout keeps its title in a different view, so the essay type decides which
      // pair of ids is used for the recolor.
      if (newsBean.essay.type == InfoConstants.ItemType.ESSAY_LARGE_IMAGE) {
        /**
         * 一张大图
         */
        linearLayout = layout.findViewById(R.id.hw);
        TextView textView = linearLayout.findViewById(R.id.hy);
        textView.setTextColor(getResources().getColor(R.color.i4));

      } else if (newsBean.essay.type == InfoConstants.ItemType.ESSAY_THREE_IMAGES) {
        /**
         * 三张图
         */
        linearLayout = layout.findViewById(R.id.i3);
        TextView textView = linearLayout.findViewById(R.id.i6);
        textView.setTextColor(getResources().getColor(R.color.i4));

      } else if (newsBean.essay.type == InfoConstants.ItemType.ESSAY_SMALL_IMAGE) {
        /**
         * 一张小图
         */
        linearLayout = layout.findViewById(R.id.ic);
        TextView textView = linearLayout.findViewById(R.id.ie);
        textView.setTextColor(getResources().getColor(R.color.i4));

      } else if (newsBean.essay.type == InfoConstants.ItemType.ESSAY_NO_IMAGE) {
        /**
         * 无图
         */
        linearLayout = layout.findViewById(R.id.ik);
        TextView textView = linearLayout.findViewById(R.id.im);
        textView.setTextColor(getResources().getColor(R.color.i4));
      }

      // 文章 , 无图时封面地址为空
      if (null == newsBean.picUrl || newsBean.picUrl.length <= 0) {
        startActivity(new Intent(MyFocusDetailsListActivity.this,
          InfoNewsDetailsActivity.class)
          .putExtra("news_id", "" + newsBean.id)
          .putExtra("originID", "" + newsBean.origin_id)
          .putExtra("news_item_cover_img_url", ""));
      } else {
        // When pictures exist, the first picture URL is passed as the cover for the detail screen.
        startActivity(new Intent(MyFocusDetailsListActivity.this,
          InfoNewsDetailsActivity.class)
          .putExtra("news_id", "" + newsBean.id)
          .putExtra("originID", "" + newsBean.origin_id)
          .putExtra("news_item_cover_img_url",
            newsBean.picUrl[0]));
      }

      overridePendingTransition(R.anim.y, 0);
    }
  }

  @Override
  public void onItemLongClick(OptionDialog dialog, View v,
    Object position, int id) {
    // Every branch works on newsList at this.position, not on the position argument. Cases 1001 to
    // 1003 share and 1004 and 1005 call the presenter.
    switch (id) {
      /**** 弹出 option 按钮的触发事件 ******/
      case 1000:
        ToastUtil.show(this,
          "百姓圈：未开放......");
        break;
      // Sharing needs a logged-in user and a non-empty auth token. Without either, the login
      // screen opens instead and nothing is shared.
      case 1001:
        /******微信分享 ********/
        if (AccountRequests.getInstance().getUserInfo() == null ||
          AuthInterceptor.authToken == null ||
          AuthInterceptor.authToken.equals("")) {
          startActivity(new Intent(MyFocusDetailsListActivity.this,
            LoginActivity.class));
          overridePendingTransition(R.anim.y, 0);
        } else {
          if (newsList != null && newsList.size() > 0) {
            if (AccountRequests.getInstance().getUserInfo() != null) {
              String authorNick = AccountRequests.getInstance().
                getUserInfo().nickname;
              // An empty or missing nickname makes the description start with "@ ". With nickname
              // "abc", it reads "@abc " followed by the string resource.
              if (authorNick == null || authorNick.equals("")) {
                authorNick = "";
              }
              NewsBean newsBean = newsList.get(this.position);
              // The second argument is 0 here and 1 in case 1002, which is the only difference in
              // share target between the two WeChatShare branches.
              WeChatShare.getInstance().shareWebpageWithImageUrl(
                MyFocusDetailsListActivity.this, 0,
                newsBean.share_link,
                newsBean.title,
                "@" + authorNick + " " + getString(R.string.kx),
                newsBean.video_cover_img);
            }
          }
        }
        break;
      case 1002:
        /******朋友圈分享 ********/
        if (AccountRequests.getInstance().getUserInfo() == null ||
          AuthInterceptor.authToken == null ||
          AuthInterceptor.authToken.equals("")) {
          startActivity(new Intent(MyFocusDetailsListActivity.this,
            LoginActivity.class));
          overridePendingTransition(R.anim.y, 0);
        } else {
          if (newsList != null && newsList.size() > 0) {
            NewsBean newsBean = newsList.get(this.position);
            // Unlike case 1001, this sends an empty description and never reads the user's
            // nickname.
            WeChatShare.getInstance().shareWebpageWithImageUrl(
              MyFocusDetailsListActivity.this, 1,
              newsBean.share_link,
              newsBean.title, "",
              newsBean.video_cover_img);
          }
        }

        break;
      case 1003:
        /******微博分享 ********/
        if (AccountRequests.getInstance().getUserInfo() == null ||
          AuthInterceptor.authToken == null ||
          AuthInterceptor.authToken.equals("")) {
          startActivity(new Intent(MyFocusDetailsListActivity.this,
            LoginActivity.class));
          overridePendingTransition(R.anim.y, 0);
        } else {
          if (newsList != null && newsList.size() > 0) {
            if (AccountRequests.getInstance().getUserInfo() != null) {
              String authorNick = AccountRequests.getInstance().
                getUserInfo().nickname;
              if (authorNick == null || authorNick.equals("")) {
                authorNick = "";
              }
              NewsBean newsBean = newsList.get(this.position);
              // Uses the same nickname description as case 1001, but through WeiboShare, which
              // takes no target argument.
              WeiboShare.getInstance().shareWebpage(
                MyFocusDetailsListActivity.this,
                newsBean.share_link,
                newsBean.title,
                "@" + authorNick + " " + getString(R.string.kx),
                newsBean.video_cover_img);
            }
          }
        }

        break;
      case 1004:
        // Follow uses the item's origin_id, while the like below sends the item's own id.
        getPresenter().follow(newsList.get(this.position).origin_id + "");
        break;
      case 1005:
        getPresenter().supportInformation(newsList.get(this.position).id + "");
        break;
    }
  }

  @Override
  public void onChildCheck(View v, int position, Object tag, Object o) {

  }

  @Override
  public void onChildLongClick(View v, int position, Object tag, Object o) {


  }

  @Override
  public void onUpdate(Object o, int position) {

  }

  @Override
  public void onAdd(Object o) {

  }

  @Subscriber(tag = "flush_my_focus_news_list_item")
  public void flushMyFocusNewsItem(Object data) {
    if (data != null) {
      String dataStr = data.toString();
      if (dataStr.equals("key_video_comment")) {
        // 已经评论了
        newsList.get(position).commentNum = newsList.get(position).commentNum + 1;
        adapter.notifyItemChanged(position);
      } else if (dataStr.equals("key_video_comment_thumb_up_OK")) {
        // 表示 点赞
        ToastUtil.show(this,
          getString(R.string.na));
        newsList.get(this.position).is_support = 1;
        if (newsList.get(this.position).support_num == null) {
          Integer num = new Integer(0);
          newsList.get(this.position).support_num = num;
        }
        newsList.get(this.position).support_num = newsList.get(this.position).support_num + 1;
        adapter.notifyItemChanged(this.position);
      } else if (dataStr.equals("key_video_comment_thumb_up_cancel")) {
        //表示 取消点赞
        ToastUtil.show(this,
          getString(R.string.bi));
        newsList.get(this.position).is_support = 0;
        if (newsList.get(this.position).support_num == null) {
          Integer num = new Integer(0);
          newsList.get(this.position).support_num = num;
        }
        newsList.get(this.position).support_num = newsList.get(this.position).support_num - 1;
        adapter.notifyItemChanged(this.position);
      }
    }
  }

  /**
   * Reads the title and origin extras, then attaches the adapter to rvData with a vertical
   * LinearLayoutManager. It also sends the refresh layout's pull-down and load-more gestures to
   * onRefresh and onLoadMore.
   */
  private void initView() {
    originId = getIntent().getStringExtra("origin_id");
    String title = getIntent().getStringExtra("title");
    titleTv.setText(title);

    adapter = new InfoNewsFragmentAdapter(newsList, this, this, false);
    rvData.setLayoutManager(new LinearLayoutManager(this,
      LinearLayoutManager.VERTICAL, false));
    rvData.setAdapter(adapter);

    xRefreshView.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        MyFocusDetailsListActivity.this.onRefresh(refreshLayout);
      }
    });

    xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        MyFocusDetailsListActivity.this.onLoadMore(refreshLayout);
      }
    });
    xRefreshView.setEnableRefresh(true);
    xRefreshView.setEnableLoadMore(true);
  }

  private void requestList(boolean isRefresh) {
    // Only the refresh flag is passed. The page number and origin id stay in this activity's
    // public fields.
    getPresenter().loadFocusList(isRefresh);
  }

  public void onRefresh(RefreshLayout layout) {
    // Reset before the request so that every refresh asks for page 1.
    pageNo = 1;
    requestList(true);
  }

  public void onLoadMore(RefreshLayout layout) {
    // For example, with pageNo 3 and hasMore true the next request is for page 4. With hasMore
    // false, pageNo stays put and a non-refresh request is still made.
    if (hasMore) {
      pageNo++;
    }
    requestList(false);
  }

}
