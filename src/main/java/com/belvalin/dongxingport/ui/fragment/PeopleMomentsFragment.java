/*
 * Runs the people-moments screen: a tab strip over a pager, a publish button and a search button,
 * plus event-bus handlers that open the publish form from media chosen on other screens.
 * ButterKnife binds the views and the event bus is registered in onCreateView; both are released
 * in onFragmentDestroyView, so subscribers only touch views while they are bound. Publishing asks
 * for camera and audio permission on API 23 and above, then opens a saved draft or the photo
 * picker. A video returned under request 1002 is checked on a worker thread for existence, size,
 * duration and a loadable frame. The outcome is posted to messageHandler, which either opens the
 * publish form or shows an error toast.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PeopleMomentsTabAdapter;
import com.belvalin.dongxingport.model.bean.ChannelBean;
import com.belvalin.dongxingport.model.bean.PublishEditDataBean;
import com.belvalin.dongxingport.model.bean.UploadFileBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.ui.activity.CaptureVideoActivity;
import com.belvalin.dongxingport.ui.activity.InfoSearchActivity;
import com.belvalin.dongxingport.ui.activity.PeopleMomentsPublishFormActivity;
import com.belvalin.dongxingport.utils.FileUtil;
import com.oblatec.core.fragment.ICQLazyFragment;
import com.shizhefei.view.viewpager.SViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.BitmapUtil;
import unnamed.CacheManager;
import unnamed.ImageUtils;
import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.PeopleMomentsPresenter;
import unnamed.PermissionFacade;
import unnamed.PermissionListener;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;

/**
 * The presenter named here is what getPresenter() returns; its refresh() is called when no user
 * info is cached.
 */
@RequiresPresenter(PeopleMomentsPresenter.class)
public class PeopleMomentsFragment extends ICQLazyFragment<PeopleMomentsPresenter> implements
        ListChangeListener, OnItemChildActionListener {

    @BindView(R.id.tn)
    LinearLayout mTabLayoutLL;
    @BindView(R.id.tm)
    TabLayout mTabLayout;
    @BindView(R.id.to)
    SViewPager mSViewPager;
    @BindView(R.id.tl)
    LinearLayout searchLL;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onFragmentDestroyView.
     */
    private Unbinder unbinder;
    //标记权限是否全部授予
    private boolean permissionGranted = false;
    /**
     * Set in onAttach; hideorShowTopLayout uses it to resolve colors.
     */
    protected Context context;
    /**
     * Built in initTabs from the titles string array; feeds the pager its child pages.
     */
    private PeopleMomentsTabAdapter tabAdapter;
    //保存在本地一些key-value数据用
    private CacheManager dataStore;
    //接收视频检查的结果：跳转到发布页面或提示错误
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A result arriving after the fragment has left its activity has no screen to act on.
            if (!isAdded()) return;
            // Code 10086 carries an UploadFileBean in obj and means the video passed every check.
            // Code 10087 is a failure whose arg2 picks the toast. The handler is bound to the
            // looper of the thread that builds the fragment, so these posts from the worker thread
            // run there.
            switch (msg.what) {
                case 10086:
                    UploadFileBean fileBean = (UploadFileBean) msg.obj;
                    //跳转到图片、文字或视频发布页面
                    startActivity(new Intent(getActivity(), PeopleMomentsPublishFormActivity.class)
                            .putExtra("uploadFileBean_from_people_home",
                                    fileBean));
                    getActivity().overridePendingTransition(R.anim.y, 0);
                    break;
                case 10087:
                    // 100 means no file or no result data, 200 means over 50 MB, 300 means over 5
                    // minutes, and 400 means no frame could be loaded; any other arg2 shows
                    // nothing.
                    if (msg.arg2 == 100) {
                        ToastUtil.show(getActivity(), getString(R.string.hd));
                    } else if (msg.arg2 == 200) {
                        ToastUtil.show(getActivity(), getString(R.string.oz));
                    } else if (msg.arg2 == 300) {
                        ToastUtil.show(getActivity(), getString(R.string.p0));
                    } else if (msg.arg2 == 400) {
                        ToastUtil.show(getActivity(), getString(R.string.ch));
                    }
                    break;
            }
        }
    };

    public PeopleMomentsFragment() {
        super(R.layout.e6, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must follow super.onCreateView, because the @BindView fields stay null until the
        // inflated view exists.
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onFragmentDestroyView; the subscribers below use bound
        // views and getActivity().
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContentView();
        // Needs the views bound in onCreateView. It also creates dataStore, which
        // openPublishOrDraft reads later.
        initTabs();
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
        // Unregistering before unbinding stops any further event from reaching the views after
        // they are cleared.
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onInsert(Object value, int position) {
        // Only position 0 is handled: its value must be a UserInfo, and it replaces the cached
        // account info.
        if (position == 0) {
            UserInfo userInfo = (UserInfo) value;
            AccountRequests.getInstance().clearUserInfo();
            AccountRequests.getInstance().saveUserInfo(userInfo);
        }
    }

    @Override
    public void onUpdate(Object value, int position) {
    }

    @Override
    public void onRemoveAt(int position) {
    }

    @Override
    public void onItemChildClick(View view, int groupPosition, Object groupItemData, Object childItemData, int childPosition) {
    }

    @Override
    public void onAdd(Object value) {
    }

    @Override
    public void onItemChildLongClick(View view, int groupPosition, Object groupItemData, Object childItemData,
            int childPosition) {
    }

    /**
     * Both views are wired to this method by PeopleMomentsFragment_ViewBinding.
     */
    @OnClick({R.id.t7, R.id.tl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.t7:
                //1.没有用户信息时重新获取
                //2.跳转到发布页面
                if (AccountRequests.getInstance().getUserInfo() == null) {
                    // No publish happens on this tap; once the presenter has loaded the user info,
                    // a later tap takes the else branch.
                    getPresenter().refresh();
                } else {
                    // Runtime permissions start at API 23; below that the permissions are granted
                    // at install, so the publish flow opens directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        //权限申请
                        requestPermissionsThenPublish();
                    } else {
                        openPublishOrDraft();
                    }
                }
                break;
            case R.id.tl:
                //1.关注人
                if (PeopleMomentsFocusFragment.fragmentVisible2) {
                    // The static visibility flags of the child pages are checked in order (focus
                    // 1004, public opinion 1006, square 1005). If none is set, the tap does
                    // nothing.
                    startActivity(new Intent(getActivity(), InfoSearchActivity.class).putExtra("searchType", 1004));
                    getActivity().overridePendingTransition(0, R.anim.o);
                }
                //2.舆情新闻
                else if (PublicOpinionFragment.userVisible) {
                    startActivity(new Intent(getActivity(), InfoSearchActivity.class).putExtra("searchType", 1006));
                    getActivity().overridePendingTransition(0, R.anim.o);
                }
                //3.广场
                else if (PeopleMomentsSquareFragment.isVisibleToUser) {
                    startActivity(new Intent(getActivity(), InfoSearchActivity.class).putExtra("searchType", 1005));
                    getActivity().overridePendingTransition(0, R.anim.o);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 comes from both video pickers and from selectTakeVideoFromPeopleHome, so
        // picked and captured videos take the same checks.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    ToastUtil.show(getActivity(), getString(R.string.hd));
                    return;
                }
                // File reads, metadata parsing and bitmap decoding run off the main thread. Every
                // outcome except null metadata reaches the UI as a message to messageHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String path = FileUtil.getPathFromIntent(getActivity(), data);
                        File file = new File(path);
                        if (!file.exists()) {
                            Message message = new Message();
                            message.what = 10087;
                            message.arg2 = 100;
                            messageHandler.sendMessage(message);
                            return;
                        }
                        // The default of 51 exceeds the 50 MB limit, so a file whose size cannot
                        // be read is rejected with code 200.
                        long length = 51;
                        try {
                            // Integer division floors to whole megabytes. A 50.9 MB file gives 50
                            // and passes, while a 51 MB file gives 51 and is rejected.
                            length = new FileInputStream(file).available() / 1024 / 1024;
                        } catch (Exception e) {
                        }

                        if (length > 50) {
                            Message message = new Message();
                            message.what = 10087;
                            message.arg2 = 200;
                            messageHandler.sendMessage(message);
                        } else {
                            UploadFileBean fileBean = FileUtil.getMediaInfo(path);
                            // Null metadata ends the thread without a message, so the user sees no
                            // toast.
                            if (fileBean == null) return;
                            // The default of 6 ms gives 0 minutes, so a duration that cannot be
                            // parsed is accepted.
                            long duration = 6;
                            try {
                                duration = Integer.parseInt(fileBean.duration);
                            } catch (Exception e) {
                            }
                            // The duration string is read as milliseconds and floored to minutes.
                            // 359000 ms (5 min 59 s) gives 5 and passes; 360000 ms gives 6 and is
                            // rejected.
                            long min = duration / 1000 / 60;
                            if (min > 5) {
                                Message message = new Message();
                                message.what = 10087;
                                message.arg2 = 300;
                                messageHandler.sendMessage(message);
                            } else {
                                // A frame that can be decoded from the video becomes the
                                // thumbnail; if none can be decoded, code 400 is sent.
                                Bitmap bitmap = BitmapUtil.loadBitmap(path);
                                if (bitmap == null) {
                                    Message message = new Message();
                                    message.what = 10087;
                                    message.arg2 = 400;
                                    messageHandler.sendMessage(message);
                                } else {
                                    // The thumbnail is written to DCIM/Camera as dxp_<millis>.jpg,
                                    // and its full path goes into videoThumbUrl so the publish
                                    // form receives it with the bean.
                                    String path_ = Environment.getExternalStorageDirectory() + File.separator +
                                            Environment.DIRECTORY_DCIM + File.separator + "Camera";
                                    String name = "dxp_" + System.currentTimeMillis();
                                    name = name + ".jpg";
                                    FileUtil.saveBitmapAsPng(bitmap, ImageUtils.getOrCreateFile(path_, name));
                                    fileBean.videoThumbUrl = path_ + File.separator + name;
                                    Message message = new Message();
                                    message.what = 10086;
                                    message.obj = fileBean;
                                    messageHandler.sendMessage(message);
                                }
                            }
                        }
                    }
                }).start();
            }
        }
    }


    @Subscriber(tag = "to_fragment_people_comments_notes")
    public void toFragmentPeopleCommentsNotes(Object o) {
        // Both tags select page 1, the same page initTabs opens on.
        mSViewPager.setCurrentItem(1);
    }

    @Subscriber(tag = "to_fragment_people_comments_focuss")
    public void toFragmentPeopleCommentsFocuss(Object o) {
        mSViewPager.setCurrentItem(1);
    }

    @Subscriber(tag = "people_comments_search_gone")
    public void hideorShowTopLayout(Object o) {
        // The value must not be null. "100" hides the search bar and switches the tab background
        // to i5; "200" restores it with gj; any other value is ignored.
        String state = o.toString();
        if (state.equals("100")) {
            searchLL.setVisibility(View.GONE);
            mTabLayoutLL.setBackgroundColor(context.getResources().getColor(R.color.i5));
        } else if (state.equals("200")) {
            searchLL.setVisibility(View.VISIBLE);
            mTabLayoutLL.setBackgroundColor(context.getResources().getColor(R.color.gj));
        }
    }

    //选择本地相册传过来的
    @Subscriber(tag = "local_album")
    public void selectLocalAlbum(Object o) {
        // The event must carry an ArrayList of strings; the cast is unchecked, so another list
        // type fails only when the publish form reads it.
        ArrayList<String> photos = (ArrayList<String>) o;
        startActivity(new Intent(getActivity(), PeopleMomentsPublishFormActivity.class).
                putStringArrayListExtra("album_photo_url_list", photos));
        getActivity().overridePendingTransition(R.anim.y, 0);
    }

    //点击拍照后传过来的
    @Subscriber(tag = "take_photo_from_people_moments_home")
    public void takePictureFromPeopleMomentsHome(Object o) {
        // The capture goes to DCIM/Camera/dxp_v_<millis>.mp4, and the directory is created first.
        // Request 1001 is not handled in onActivityResult. The last argument matches the tag of
        // useTakeVideoFromPeopleHome.
        String path = Environment.getExternalStorageDirectory() + File.separator +
                Environment.DIRECTORY_DCIM + File.separator + "Camera";
        FileUtil.createDirectory(path);
        CaptureVideoActivity.startForFragment(this,
                path + "/dxp_v_" + System.currentTimeMillis() + ".mp4", 1001,
                100, "capture_come_from_people_moments_home");
        getActivity().overridePendingTransition(R.anim.y, 0);
    }

    //点击选择后传过来的
    @Subscriber(tag = "select_take_picture_from_people_moments_home")
    public void selectPictureFromPeopleMomentsHome(Object o) {
        UploadFileBean fileBean = (UploadFileBean) o;
        //界面跳转
        startActivity(new Intent(getActivity(), PeopleMomentsPublishFormActivity.class).
                putExtra("uploadFileBean_from_people_home", fileBean));
        getActivity().overridePendingTransition(R.anim.y, 0);
    }

    //点击本地上传后传过来的
    @Subscriber(tag = "local_video_from_people_home")
    public void selectLocalVideoFromPeopleHome(Object o) {
        pickLocalVideo();
    }

    //点击拍摄后传过来的
    @Subscriber(tag = "take_video_from_people_home")
    public void selectTakeVideoFromPeopleHome(Object o) {
        String path = Environment.getExternalStorageDirectory() + File.separator +
                Environment.DIRECTORY_DCIM + File.separator + "Camera";
        FileUtil.createDirectory(path);
        // Unlike the photo capture, this uses request 1002, so the recorded file goes through the
        // size, duration and thumbnail checks in onActivityResult.
        CaptureVideoActivity.startForFragment(this, path + "/dxp_v_" + System.currentTimeMillis() + ".mp4",
                1002, 200, "capture_come_from_people_moments_home");
        getActivity().overridePendingTransition(R.anim.y, 0);
    }

    //点击使用后传过来的
    @Subscriber(tag = "capture_come_from_people_moments_home")
    public void useTakeVideoFromPeopleHome(Object o) {
        UploadFileBean fileBean = (UploadFileBean) o;
        //界面跳转
        startActivity(new Intent(getActivity(), PeopleMomentsPublishFormActivity.class).
                putExtra("uploadFileBean_from_people_home", fileBean));
        getActivity().overridePendingTransition(R.anim.y, 0);
    }

    //选择本地视频
    protected void pickLocalVideo() {
        // From API 19 the media-store pick is used; older versions fall back to ACTION_GET_CONTENT
        // with a video MIME type.
        if (Build.VERSION.SDK_INT >= 19) {
            pickVideoFromMediaStore();
        } else {
            pickVideoWithGetContent();
        }
    }

    //从媒体库中选择视频
    protected void pickVideoFromMediaStore() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // EXTRA_LOCAL_ONLY asks the picker to offer only media already on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException anf) {
            // With no app able to handle the pick, a toast is shown. A SecurityException from the
            // next catch is dropped, so that case shows nothing.
            Toast.makeText(getActivity(), getString(R.string.ef), Toast.LENGTH_SHORT).show();
        } catch (SecurityException se) {
        }
    }

    //通过GET_CONTENT选择视频
    protected void pickVideoWithGetContent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(getActivity(), getString(R.string.ef), Toast.LENGTH_SHORT).show();
        }
    }

    // init tab layout
    private void initTabs() {
        // dataStore is created only here, so openPublishOrDraft works only after the view has been
        // created.
        dataStore = CacheManager.getInstance(getActivity());
        String[] titles = getResources().getStringArray(R.array.c);
        channels = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ChannelBean channelBean = new ChannelBean();
            // Each channel id is its title's index, and every tab starts with color fw.
            channelBean.id = i;
            channelBean.name = titles[i];
            channelBean.colorID = R.color.fw;
            channels.add(channelBean);
        }
        tabAdapter = new PeopleMomentsTabAdapter(getChildFragmentManager(), channels);
        // The selected tab's custom view gets larger, opaque text in g6 with its icon selected;
        // the unselected view goes back to 16, half alpha and f1. Only views built by
        // setupTabItems are LinearLayouts that get restyled.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mSViewPager.setCurrentItem(tab.getPosition());
                currentTabPosition = tab.getPosition();
                View view = tab.getCustomView();
                // set current tab
                if (view != null && view instanceof LinearLayout) {
                    mTabLayout.setEnabled(true);
                    ((TextView) view.findViewById(R.id.yz)).setTextSize(19);
                    ((TextView) view.findViewById(R.id.yz)).setTextColor(ContextCompat.getColor(getActivity(), R.color.g6));
                    ((TextView) view.findViewById(R.id.yz)).setAlpha(1);
                    ((ImageView) view.findViewById(R.id.z0)).setSelected(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null && view instanceof LinearLayout) {
                    ((TextView) view.findViewById(R.id.yz)).setTextSize(16);
                    ((TextView) view.findViewById(R.id.yz)).setTextColor(ContextCompat.getColor(getActivity(), R.color.f1));
                    ((TextView) view.findViewById(R.id.yz)).setAlpha((float) 0.5);
                    ((ImageView) view.findViewById(R.id.z0)).setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mSViewPager.setAdapter(tabAdapter);
        mSViewPager.setCanScroll(true);
        // One page on each side of the current page is kept alive by the pager.
        mSViewPager.setOffscreenPageLimit(1);
        // setupWithViewPager fills tabs from the adapter and links tab selection to pages.
        // removeAllTabs then drops those tabs so setupTabItems can add tabs with custom views in
        // the same order.
        mTabLayout.setupWithViewPager(mSViewPager);
        mTabLayout.removeAllTabs();
        setupTabItems(mTabLayout, channels);
        // Runs after the custom tabs exist, so the tab listener restyles tab 1 as selected when
        // the pager moves there.
        mSViewPager.setCurrentItem(1);
    }

    private void setupTabItems(TabLayout tabLayout, ArrayList<ChannelBean> channels) {
        for (int i = 0; i < channels.size(); i++) {
            // The strip is empty after removeAllTabs, so the tab just added sits at index i.
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            //设置自定义的tabView
            if (tab != null) {
                tab.setCustomView(R.layout.dt);
                TextView barName = (TextView) tab.getCustomView().findViewById(R.id.yz);
                // Tab 0 is styled as selected and the rest as unselected. The lines after the loop
                // then set tab 0 to size 16, alpha 1 and color g6.
                if (i == 0) {
                    barName.setSelected(true);
                    barName.setTextSize(19);
                    barName.setAlpha(1);
                } else {
                    barName.setSelected(false);
                    barName.setTextSize(16);
                    barName.setAlpha((float) 0.5);
                }
                barName.setText(channels.get(i).name);
                // For tab 0 this color is replaced by g6 just after the loop.
                barName.setTextColor(ContextCompat.getColor(getActivity(), channels.get(i).colorID));
            }
        }
        currentTabPosition = 0;
        // Assumes at least one channel: with an empty titles array, getTabAt(0) returns null here.
        TextView v = (TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.yz);
        v.setTextSize(16);
        v.setAlpha(1);
        v.setTextColor(ContextCompat.getColor(getActivity(), R.color.g6));
    }

    /**
     * A draft saved under "save_people_moments_edit_data" reopens the publish form with that
     * draft. Without one, the photo picker opens with a come_from marker and a balance_amount of
     * 9.
     */
    private void openPublishOrDraft() {
        PublishEditDataBean dataBean = (PublishEditDataBean) dataStore.getObject
                ("save_people_moments_edit_data");
        if (dataBean != null) {
            startActivity(new Intent(getActivity(), PeopleMomentsPublishFormActivity.class)
                    .putExtra("save_publish_bean", dataBean));
            getActivity().overridePendingTransition(R.anim.y, 0);
        } else {
            startActivity(new Intent(getActivity(), PhotoPickerActivity.class)
                    .putExtra("come_from", "from_people_moments_home")
                    .putExtra("balance_amount", 9));
            getActivity().overridePendingTransition(R.anim.y, 0);
        }
    }

    //申请权限（调用摄像头、录音）
    private void requestPermissionsThenPublish() {
        // Both audio and camera are requested for the publish flow.
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        };
        PermissionFacade.with(this)
                .permissions(permissions)
                .callback(new PermissionListener() {
                    @Override
                    public void onGranted() {
                        // Each outcome sets the flag, so onFinish reads the result of this request
                        // and not of an earlier one.
                        permissionGranted = true;
                    }

                    @Override
                    public void onNeverAskAgain(String[] permission) {
                        permissionGranted = false;
                    }

                    @Override
                    public void onDenied(String[] permission) {
                        permissionGranted = false;
                    }

                    @Override
                    public void onFinish() {
                        // Publishing only proceeds when every permission was granted.
                        if (!permissionGranted) {
                            return;
                        }
                        openPublishOrDraft();
                    }
                });
    }

    /**
     * Null until initTabs runs; holds one channel per tab, in tab order.
     */
    public ArrayList<ChannelBean> channels = null;
    private int currentTabPosition;
}
