/*
 * Shows one tab of notes as a two-column staggered grid. It asks its presenter for pages on
 * pull-to-refresh and load-more, and for the tab whose id is 0 it first shows a list cached under
 * a fixed key. Card taps open image or video detail screens or a member's page. A like tap records
 * the note id and position so onInsert can flip that note's like flag and count in place. EventBus
 * tags let other screens reload the list, switch its type id, or reload only a matching tab. Video
 * frames are grabbed on a worker thread and drawn through a handler if the card is still on
 * screen.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PeopleMomentsSquareAdapter;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.activity.PeopleCommentsNotesFocusActivity;
import com.belvalin.dongxingport.ui.activity.PublishImageNotesDetailsActivity;
import com.belvalin.dongxingport.ui.activity.PublishVideoNotesDetailsActivity;
import com.oblatec.core.fragment.ICQLazyFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.CacheManager;
import unnamed.ImageLoader2;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.OnItemChildActionListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.PeopleMomentsSquareAllPresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;

@RequiresPresenter(PeopleMomentsSquareAllPresenter.class)
public class PeopleMomentsSquareAllFragment extends ICQLazyFragment<PeopleMomentsSquareAllPresenter> implements
		ListChangeListener, OnItemChildActionListener {

	@BindView(R.id.a32)
	RefreshLayout xRefreshView;

	@BindView(R.id.wq)
	RecyclerView rvData;

	public Context context;
	public List<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> notes = new ArrayList<>();
	public PeopleMomentsSquareAdapter adapter;
	/**
	 * When false, onLoadMore requests the current page again instead of advancing.
	 */
	public boolean hasMore = false;
	public boolean autoRefresh = true;
	public int page = 1;
	public String keyword;
	/**
	 * Set on every child click and read later by onInsert, so a like result goes to the card last
	 * tapped.
	 */
	public int clickedPosition;
	public int selectedNoteId;
	/**
	 * Tab type id from the "id" argument; the event handlers compare it or overwrite it, and 0
	 * selects the cached startup path.
	 */
	public int typeId;
	/**
	 * Set on view destruction so that frame messages arriving afterwards are dropped by
	 * imageHandler.
	 */
	public boolean destroyed;
	public CacheManager cache;
	/**
	 * Static, so every instance shares it: it holds the state of whichever instance last got a
	 * visibility hint, and squareTabType is forwarded to the detail screens.
	 */
	public static boolean isVisibleToUser;
	public static int squareTabType;
	UserInfo userInfo = null;

	private Unbinder unbinder;

	public PeopleMomentsSquareAllFragment() {
		super(R.layout.ed, true);
	}

	@Override
	public void onAdd(Object object) {

	}

	@Override
	public void onInsert(Object data, int flag) {
		// Flag 101 toggles the like state of the note at clickedPosition, and other flags do
		// nothing; the data is changed before the views, so a rebound card is correct too.
		if (flag == 101) {
			ToastUtil.show(getActivity(), data.toString());
			// findViewByPosition returns null when the clicked card has scrolled off screen; the
			// data is still updated and the row shows it when it is bound again.
			View view = rvData.getLayoutManager().findViewByPosition(
					clickedPosition);
			ImageView likeIv = view == null ? null : (ImageView) view.findViewById(R.id.lq);
			TextView textView = view == null ? null : (TextView) view.findViewById(R.id.lr);

			// Example: is_support 1 with support_num 5 becomes 0 and 4; is_support 0 with 5
			// becomes 1 and 6. Any value other than 1 counts as not liked.
			if (adapter.getData().get(clickedPosition).is_support == 1) { // 0 取消点赞
				adapter.getData().get(clickedPosition).is_support = 0;
				adapter.getData().get(clickedPosition).support_num = adapter.getData()
						.get(clickedPosition).support_num - 1;
				if (view != null) {
					likeIv.setSelected(false);
					textView.setText(adapter.getData().get(clickedPosition).support_num
							+ "");
				}
			} else {
				adapter.getData().get(clickedPosition).is_support = 1;
				adapter.getData().get(clickedPosition).support_num = adapter.getData()
						.get(clickedPosition).support_num + 1;
				if (view != null) {
					likeIv.setSelected(true);
					textView.setText(adapter.getData().get(clickedPosition).support_num
							+ "");
				}
			}
		}
	}

	/**
	 * Zero until the first shield event; while it is above zero, further shield events are
	 * ignored.
	 */
	public int shielded = 0;
	public RefreshLayout getXRefreshView(){
		return xRefreshView;
	}

	@Override
	public void onUpdate(Object object, int flag) {

	}

	@Override
	public void onRemoveAt(int position) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Binding here makes rvData and xRefreshView usable in onViewCreated; the EventBus
		// registration is paired with the unregister in onFragmentDestroyView.
		unbinder = ButterKnife.bind(this, view);
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showContentView();
		getArguments().getString("url_id");
		getArguments().getString("message");
		// getArguments() must be non-null; a missing "id" reads as 0, which selects the cached
		// path below.
		typeId = getArguments().getInt("id");
		userInfo = AccountRequests.getInstance().getUserInfo();
		// Must run first, because loadCachedList and onRefresh use cache and adapter.
		setupList();
		// Example: a fresh instance with id 0 shows the cached list, or refreshes if the cache is
		// empty; any other id refreshes from the presenter at once.
		if ((notes == null || notes.size() <= 0) && typeId == 0) {
			loadCachedList();
		} else {
			onRefresh(null);
		}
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
		EventBus.getDefault().unregister(this);
		unbinder.unbind();

		// The flag is set as well as clearing the queue, because a loadVideoFrame worker can still
		// post after removeCallbacksAndMessages runs.
		destroyed = true;
		imageHandler.removeCallbacksAndMessages(null);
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The id stored here is the one the detail intents in onItemChildClick carry.
		if (isVisibleToUser) {
			PeopleMomentsSquareAllFragment.isVisibleToUser = true;
			PeopleMomentsSquareAllFragment.squareTabType = getArguments()
					.getInt("id");
			Log.e("wwwww10086", "可见状态：" + PeopleMomentsSquareAllFragment.squareTabType + "     " + getArguments().getString("message"));
		} else {
			PeopleMomentsSquareAllFragment.isVisibleToUser = false;
		}
	}

	@Override
	public void onItemChildClick(View view, int position, Object viewModel,
			Object item, int action) {
		clickedPosition = position;
        if (action == 1000) { // 标注-点击图片
			PeopleMomentsFocusBean.PeopleMomentsFocusBean1 mNote = (PeopleMomentsFocusBean.PeopleMomentsFocusBean1) item;
			// Note types other than 1 and 2 open nothing.
			if (mNote.note_type == 1) { // 查看普通笔记
				startActivity(new Intent(getActivity(),
						PublishImageNotesDetailsActivity.class)
						.putExtra("note_id", mNote.id)
						.putExtra("typeId", typeId)
						.putExtra("squareTabType", squareTabType)
						.putExtra("userID", 0));
				getActivity().overridePendingTransition(R.anim.y, 0);
			} else if (mNote.note_type == 2) { // 查看视频笔记
				startActivity(new Intent(getActivity(),
						PublishVideoNotesDetailsActivity.class)
						.putExtra("note_id", mNote.id)
						.putExtra("typeId", typeId)
						.putExtra("squareTabType", squareTabType)
						.putExtra("userID", 0));
				getActivity().overridePendingTransition(R.anim.y, 0);
			}
		} else if (action == 1001) { // 点赞
			// Only records the note id and asks the presenter; the visible like state changes only
			// when onInsert receives flag 101.
			selectedNoteId = adapter.getData().get(position).id;
			getPresenter().loadFocusCount();
		} else if (action == 1004) { // 点击头像
			// Guards against an empty list, and reads member_id from notes rather than from
			// adapter data.
			if (notes != null && notes.size() > 0 && notes.get(clickedPosition) != null) {
				startActivity(new Intent(getActivity(), PeopleCommentsNotesFocusActivity.class)
						.putExtra("user_id", notes.get(clickedPosition).member_id));
				getActivity().overridePendingTransition(R.anim.y, 0);
			}
		}
	}

	@Override
	public void onItemChildLongClick(View view, int position, Object viewModel,
			Object item, int action) {
	}

	/**
	 * Every registered instance receives this tag and takes the posted id as its own typeId before
	 * reloading. The payload's string form must parse as an int, or NumberFormatException is
	 * thrown.
	 */
	@Subscriber(tag = "flush_people_comments_square_list")
	public void fluahSquareListByTabType(Object typeId) {
		this.typeId = Integer.parseInt(typeId.toString());
		onRefresh(null);
	}

	@Subscriber(tag = "flush_people_comments_square_list_by_delete")
	public void fluahSquareListByDelete(Object typeId) {
		// Null or empty payloads are ignored; only the instance whose typeId equals the posted id
		// reloads.
		if (typeId != null && !typeId.toString().equals("")) {
			if (this.typeId == Integer.parseInt(typeId.toString())) {
				onRefresh(null);
			}
		}
	}

	@Subscriber(tag = "flush_people_comments_square_list_publish_ok")
	public void fluahSquareListByPublishOk(Object typeId) {
		// Only the instance for type 0 reloads, and the payload is ignored.
		if (this.typeId == 0) {
			onRefresh(null);
		}
	}

	@Subscriber(tag = "flush_people_comments_square_list_from_shield")
	public void fluahSquareListFromShield(Object shielded) {
		if (this.shielded > 0) {
			return;
		}
		this.shielded = 1;
		onRefresh(null);
	}

	private void setupList() {
		cache = CacheManager.get(getActivity());

		// The adapter shares the notes list, and resetHeights is sized to its current length.
		adapter = new PeopleMomentsSquareAdapter(rvData, getActivity(), this,
				null);
		adapter.setData(notes);
		adapter.resetHeights(notes.size());
		rvData.setLayoutManager(new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.VERTICAL));
		rvData.setAdapter(adapter);
		xRefreshView.setOnRefreshListener(new OnRefreshListener() { // 刷新监听

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				PeopleMomentsSquareAllFragment.this.onRefresh(refreshLayout);
			}
		});
		xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override // 加载更多监听

			public void onLoadMore(RefreshLayout refreshLayout) {
				PeopleMomentsSquareAllFragment.this.onLoadMore(refreshLayout);
			}
		});

		xRefreshView.setEnableRefresh(true); // 设置是否可以下拉刷新
		xRefreshView.setEnableLoadMore(true); // 设置是否可以上拉加载
		rvData.setPadding(0, 0, 0, 100);
	}

	private void loadCachedList() {
		keyword = "";
		// Unchecked cast: the object stored under this key is expected to be a note ArrayList.
		ArrayList<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> cachedList = (ArrayList<PeopleMomentsFocusBean.PeopleMomentsFocusBean1>) cache
				.getAsObject("people_comments_square_list");
		// A null or empty cache falls back to a presenter refresh through onRefresh.
		if (cachedList != null && cachedList.size() > 0) {
			notes.addAll(cachedList);
			adapter.resetHeights(cachedList.size());
			adapter.setData(cachedList);
		} else {
			onRefresh(null);
		}
	}

	private void loadNotes(boolean isRefresh) {
		getPresenter().loadSquareList(isRefresh);
	}

    public void onRefresh(RefreshLayout refreshLayout) { //刷新回调
		// Page resets to 1 before the request, so a refresh always starts from the first page.
		page = 1;
		loadNotes(true);
	}

    public void onLoadMore(RefreshLayout refreshLayout) { //加载更多回调
		// Example: page 2 with hasMore true requests page 3; with hasMore false the page stays at
		// 2 and is requested again.
		if (hasMore) {
			page++;
		}
		loadNotes(false);
	}

	/**
	 * Handler() binds to the Looper of the thread that creates the fragment, so frames posted from
	 * worker threads are drawn on that thread.
	 */
	private Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages with what 10086 come from loadVideoFrame; arg1 is the pos given there, used
			// as a layout position, and the bundle holds the PNG bytes.
			if (msg.what == 10086) {
				if (destroyed)
					return;
				byte[] bitmapbyte = msg.getData().getByteArray("bitmap_byte");
				int position = msg.arg1;
				View view = rvData.getLayoutManager().findViewByPosition(
						position);
				// Cards that are off screen are skipped, and the frame is not kept.
				if (view == null)
					return;
				ImageView iv = (ImageView) view
						.findViewById(R.id.lp);
				ImageLoader2.loadRoundedBytes(context, 0, R.anim.o, bitmapbyte, iv,
						12);
			}
		}
	};

	private void loadVideoFrame(final String mPath, final int pos) {
		// Each call starts its own thread; any exception, including a null frame failing at
		// compress, is logged and no message is sent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				MediaMetadataRetriever media = new MediaMetadataRetriever();
				try {
					media.setDataSource(mPath, new HashMap<String, String>());
					Bitmap bitmap = media.getFrameAtTime();
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument 100 does not change the bytes.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
					byte[] bytes = os.toByteArray();
					Message msg = new Message();
					msg.what = 10086;
					msg.arg1 = pos;
					Bundle bundle = new Bundle();
					bundle.putByteArray("bitmap_byte", bytes);
					msg.setData(bundle);
					imageHandler.sendMessage(msg);
				} catch (Exception ex) {
					LogUtil.logException(ex);
				}
			}
		}).start();
	}
}
