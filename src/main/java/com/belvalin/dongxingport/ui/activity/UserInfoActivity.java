/*
 * Shows a profile's nickname, gender, region, signature and head image from a UserInfo passed in
 * the intent, and lets each be changed. Taps on the rows open other editing activities, a gender
 * dialog, a two-level region picker filled from the presenter's region list, or the photo dialog.
 * A new head image goes from the camera or gallery, through a crop, through decoding and
 * compression on a worker thread, back to the UI thread through imageHandler, and finally to the
 * presenter as a multipart upload. pendingAction records which source started the crop, so the
 * crop result is handled the right way. Nickname and signature changes arrive as EventBus tags,
 * and presenter results are handled in onInsert by position code.
 */
package com.belvalin.dongxingport.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.RegionsBean;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.belvalin.dongxingport.utils.FileUtil;
import com.oblatec.core.activity.SuperBarActivity;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.BaseListItem;
import unnamed.ImageLoader2;
import unnamed.ImageUtils;
import unnamed.InfoConstants;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.NumberPickerDialog;
import unnamed.OnItemClickListener;
import com.bigkoo.pickerview.OptionsPickerView;
import unnamed.PermissionHelper;
import unnamed.PermissionListener;
import unnamed.ImagePickerDialog;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.TopBarHelper;
import unnamed.UserInfoPresenter;

/**
 * Serves as the click listener for both dialogs (onItemClick), receives results keyed by position
 * through ListChangeListener (onInsert), and handles the top bar's back and primary actions.
 */
@RequiresPresenter(UserInfoPresenter.class)
public class UserInfoActivity extends SuperBarActivity<UserInfoPresenter> implements OnItemClickListener, ListChangeListener, TopBarHelper.BarListener {
    @BindView(R.id.a1l)
    ImageView circleBorderImageView;//头像
    @BindView(R.id.a1o)
    TextView nickNameTv;//昵称
    @BindView(R.id.a1q)
    TextView sexTv;//性别
    @BindView(R.id.a1k)
    TextView areaTv;//地区
    @BindView(R.id.a1t)
    TextView signTv;//签名
    private TopBarHelper titleBar;

    /**
     * Filled by initUserInfo in onCreate; its id is passed to the nickname and signature screens,
     * so it must be set before any row is tapped.
     */
    public UserInfo userInfo;

    private OptionsPickerView areaPicker;

    ImagePickerDialog photoDialog;

    NumberPickerDialog sexDialog;

    /**
     * Written by the permission callbacks and read in onFinish to decide whether the photo dialog
     * opens.
     */
    private boolean     permissionGranted = false;

    /**
     * Set to 1000 before a gallery crop and to 1001 before a camera crop; read when the crop
     * returns. While it is still 0, a crop result does nothing.
     */
    private int         pendingAction = 0x0;

    // 裁剪过的图片的 Uri (本地图片)
    Uri pickedImageUri;
    // 拍摄的图片的Uri (本地图片)
    Uri cameraImageUri = null;
    // 裁剪过之后的图片的Uri (本地图片)
    Uri croppedImageUri;

    /**
     * Used both as the camera's output file and as the crop target for gallery images.
     */
    private String headImageName = "user_head_img.png";
    private String compressedHeadImageName = "user_head_img_c.png";
    private String croppedHeadImageName = "user_head_img_cut.png";


    //省市区数据
    private ArrayList<String> provinceNames;
    /**
     * Parallel to provinceNames: entry i holds the city names of province i.
     */
    private  ArrayList<ArrayList<String>> cityNames ;
    private  ArrayList<ArrayList<ArrayList<String>>> districtNames ;

    /**
     * The handler is built with the activity on the main thread, so handleMessage runs there and
     * may touch views and dialogs.
     */
    private Handler imageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10086 is the only code handled here. A null obj means compression failed, and the
            // loading dialog is dismissed in both cases.
            if(msg.what == 10086) {
                File file = (File)msg.obj;
                dismissLoading();
                if(file != null && file.exists()) {
                    uploadHeadImage(file);
                } else {
                    ToastUtil.showMessage(getString(R.string.ei));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(UserInfoActivity.this,false,R.color.i5,true);//设置状态栏
        // The layout must be set before ButterKnife.bind, or the bound fields stay null; the
        // EventBus registration is undone in onDestroy.
        setContentView(R.layout.bm);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        showContentView();
        //手动设置标题栏
        titleBar = new TopBarHelper();
        titleBar.show(this,barView, true, getString(R.string.h3), "", false,0, null,this);
        // Restyles the bar: background colour, back icon sized to its own bounds, and title
        // colour.
        RelativeLayout      layout = (RelativeLayout)barView.findViewById(R.id.wn);
        layout.setBackground(getResources().getDrawable(R.color.i5));
        Drawable          drawable = context.getResources().getDrawable(R.mipmap.a4);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));

        // Runs after binding because it writes to the bound views.
        initUserInfo();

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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void back(View v) {
        finish();
        // Plays an exit animation in place of the default close transition.
        overridePendingTransition(0,R.anim.z);
    }

    @Override
    public void onPrimaryClick() {
          ToastUtil.show(this,"未开放.......");
    }


    @OnClick({R.id.a1m, R.id.a1n, R.id.a1p,R.id.a1j,R.id.a1s})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.a1m: //头像
                // From API 23 permissions are requested at runtime, and the dialog opens only
                // after they are granted.
                if(Build.VERSION.SDK_INT >= 23) {
                    requestCameraPermission();
                } else {
                    //6.0以下直接弹出拍照选择框
                    showPhotoDialog();
                }
                break;
            case R.id.a1n: //昵称
                Intent intent = new Intent(this,UpdateNickNameActivity.class);
                // Passes only the id; the result comes back through the flush_user_info_nick
                // subscriber.
                intent.putExtra("userInfoID",userInfo.id);
                startActivity(intent);
                overridePendingTransition(R.anim.y,0);
                break;
            case R.id.a1p://性别
                // The dialog is built once and reused; with this as listener, its button codes
                // arrive in onItemClick.
                if(sexDialog == null){
                    sexDialog = new NumberPickerDialog(this,R.layout.d1);
                    sexDialog.setListener(this);
                }
                sexDialog.show();
                break;
            case R.id.a1j://区域
                // The region lists stay null until the presenter's region data has been parsed in
                // setRegionData, so a tap before that only shows a message.
                if(provinceNames != null && provinceNames.size() > 0 && cityNames != null && cityNames.size() > 0){
                    showAreaPicker();
                } else {
                    ToastUtil.show(this,getString(R.string.eh));
                }
                break;
            case R.id.a1s: //签名
                Intent signIntent = new Intent(this,UpdateSignActivity.class);
                signIntent.putExtra("userInfoID",userInfo.id);
                signIntent.putExtra("signature",userInfo.signature);
                startActivity(signIntent);
                overridePendingTransition(R.anim.y,0);
                break;
        }
    }
    @Override
    public void onItemClick(BaseListItem host, View view, Object data, int position) {
        // These position codes are sentinels from the dialogs' button listeners, not list indices.
        // 1000 to 1002 come from the photo dialog and 1003 to 1004 come from the gender dialog.
        if (position == 1000) { //拍照
            // The camera writes to headImageName; the returned Uri is kept so that request code
            // 951 can crop it.
            File postFile = ImageUtils.getOrCreateFile(InfoConstants.HEAD_IMAGE_DIR, headImageName);
            cameraImageUri = ImageUtils.captureImage(this, getPackageName(), postFile);
            photoDialog.dismiss();
        }else if(position == 1001){//相册
            ImageUtils.pickImage(this);
            photoDialog.dismiss();
        }else if(position == 1002){ //取消
            photoDialog.dismiss();
        }else if(position == 1003){ //性别取消
            sexDialog.dismiss();
        }else if(position == 1004){ //性别确定
            sexDialog.dismiss();
            // The picked value becomes a label: "2" shows R.string.e3. Any other value leaves the
            // label unchanged but is still sent to updateGender.
            String str = data.toString();
            if(str.equals("1")){
                sexTv.setText(getString(R.string.g3));
            }else if(str.equals("2")){
                sexTv.setText(getString(R.string.e3));
            }else if(str.equals("3")){
                sexTv.setText(getString(R.string.kk));
            }
            getPresenter().updateGender(str);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flow is 357 (gallery) or 951 (camera), each starting a crop, then 1000 when the crop
        // finishes.
        switch (requestCode) {
            case 357: //相册修改头像
                if (data != null && data.getData() != null) {
                    // The gallery path does not check resultCode; it relies on a returned data
                    // Uri.
                    pendingAction = 1000;
                    File postFile = ImageUtils.getOrCreateFile(InfoConstants.HEAD_IMAGE_DIR, headImageName);
                    // pickedImageUri is the crop output that handlePickedImage later decodes.
                    pickedImageUri = ImageUtils.cropImage(this, data.getData(), postFile);
                }
                break;

            case 951: //拍照修改头像
                // The crop starts only when the camera reports a taken photo.
                if (resultCode != RESULT_OK) {
                    break;
                }
                pendingAction = 1001;
                File cropFile = ImageUtils.getOrCreateFile(InfoConstants.HEAD_IMAGE_DIR, croppedHeadImageName);
                croppedImageUri = ImageUtils.cropImage(this, cameraImageUri, cropFile);
                break;
            // Which handler runs depends on the pendingAction set when the crop started.
            case 1000: //裁切完毕回调
                if (pendingAction == 1000) { //相册结果回调
                    handlePickedImage();
                } else if (pendingAction == 1001) { //拍照结果回调
                    handleCameraResult();
                }
                break;
        }
    }

    /**
     * 回调修改成功
     */
    @Subscriber(tag = "flush_user_info_nick")
    public void flushNick(Object data){
        // The payload is shown as sent, with no empty check, unlike the signature.
        nickNameTv.setText(data.toString());
    }

    /**
     * 修改签名
     */
    @Subscriber(tag = "flush_user_info_sign")
    public void flushSign(Object data){
        // A null or empty signature shows the placeholder text rather than a blank field.
        if( data == null || data.toString().equals("")){
            signTv.setText(getString(R.string.hi));
        }else {
            signTv.setText(data.toString());
        }

    }

    /**
     * 初始化显示
     */
    private void initUserInfo(){
        // The intent must carry a serializable UserInfo under "userInfo"; its fields are read
        // without a null check.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        //昵称
        nickNameTv.setText(userInfo.nickname);
        //地区
        if(userInfo.address == null || userInfo.address.equals("")){
            areaTv.setText(getString(R.string.kq));
        } else {
            areaTv.setText(userInfo.address);
        }
        //签名
        if(userInfo.signature == null || userInfo.signature.equals("")){
            signTv.setText(getString(R.string.hi));
        } else {
            signTv.setText(userInfo.signature);
        }
        //性别
        if(userInfo.gender == 1){
            sexTv.setText(getString(R.string.g3));
        }else if(userInfo.gender == 2){
            sexTv.setText(getString(R.string.e3));
        }else if(userInfo.gender == 3){
            sexTv.setText(getString(R.string.kk));
        }
        //头像
        ImageLoader2.loadImageWithTransform(this, R.mipmap.b5, R.mipmap.b5,userInfo.avatar, circleBorderImageView);
        // The answer is expected in onInsert with position 1002, which fills the region lists.
        getPresenter().requestRegions();
    }



    /**
     * 设置照片
     */
    private void showPhotoDialog(){
        if(photoDialog == null){
            photoDialog = new ImagePickerDialog(this,R.layout.d5);
            photoDialog.setListener(this);
        }
        photoDialog.show();
    }

    /***
     * 申请相机权限
     */
    private void requestCameraPermission() {
        // Camera and audio recording are requested together; the dialog needs both to be granted.
        String[] permissions = new String[2];
        permissions[0] = Manifest.permission.RECORD_AUDIO;
        permissions[1] = Manifest.permission.CAMERA;

        PermissionHelper.with(this).permissions(permissions).request(new PermissionListener() {
            @Override
            public void onGranted() {
                permissionGranted = true;
            }

            @Override
            public void onDenied(String[] permissions){
                permissionGranted = false;
            }

            @Override
            public void onNeverAskAgain(String[] permissions) {
                permissionGranted = false;
            }

            @Override
            public void onFinish() {
                // onFinish reads the flag left by the last callback, so a denial or
                // never-ask-again keeps the dialog closed.
                if (!permissionGranted)  return;
                //设置相机照片dialog
                showPhotoDialog();
            }
        });
    }

    /**
     * 显示选择省市区弹窗
     */
    private void showAreaPicker() {

        // The picker and its lists are bound on the first show and then reused.
        if(areaPicker == null){
            areaPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // With options1 = 2 and options2 = 0, the text is province 2's name joined
                    // with no separator to the first city of province 2; a province with no cities
                    // gives its name alone.
                    String tx = "";
                    if(provinceNames != null && provinceNames.size() > 0){
                         tx = provinceNames.get(options1);
                    }
                    if(cityNames != null && cityNames.get(options1).size()>0){
                        tx = tx + cityNames.get(options1).get(options2);
                    }
                    areaTv.setText(tx);
                    getPresenter().updateAddress(tx);
                }
            }).setSubmitColor(getResources().getColor(R.color.g6)).setCancelColor(getResources().getColor(R.color.hv)).build();
            areaPicker.setPicker(provinceNames,cityNames);
        }
        areaPicker.show();
    }

    /**
     * 解析地址数据
     */
    private void setRegionData(ArrayList<RegionsBean> regionsDatas){
        // Both lists are rebuilt from scratch on each call, keeping province i and its city list
        // at the same index.
        provinceNames =new ArrayList<>();
        cityNames =new ArrayList<>();
        for(int p=0;p<regionsDatas.size();p++){//遍历省份
            provinceNames.add(regionsDatas.get(p).name);

            ArrayList<String> cityName = new ArrayList<>();

            for(int c=0;c<regionsDatas.get(p).childs.size();c++){//遍历该省份的所有城市
                cityName.add(regionsDatas.get(p).childs.get(c).name);
            }
            cityNames.add(cityName);         //该省的城市列表（第二级）
        }

    }


    /**
     * 处理选择的头像
     */
    private void handlePickedImage() {
        // decode resource by inputStream
        try {
            // The crop output is read through the content resolver; a decode that fails or returns
            // null shows the same error message.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(pickedImageUri));
            if (bitmap == null) {
                ToastUtil.showMessage(getString(R.string.ei));
                return;
            }
            //压缩图片
            saveCompressedHeadImage(bitmap);

        } catch (Exception e) {
            ToastUtil.showMessage(getString(R.string.ei));
        }
    }

    /**
     * 处理拍照返回的结果
     */
    private void handleCameraResult() {
        Bitmap bitmap = null;
        try {
            // Load errors are only logged; the null check below then shows the error message.
            bitmap = ImageUtils.loadBitmapFromUri(this, croppedImageUri);
        } catch (Exception e) {
            LogUtil.error(e);
        }
        if (bitmap == null) {
            ToastUtil.showMessage(getString(R.string.ei));
            return;
        }
        //压缩图片
        saveCompressedHeadImage(bitmap);
    }

    /**
     * 压缩图片
     */
    private void saveCompressedHeadImage(Bitmap source) {
        // The loading dialog is non-cancellable and is dismissed only by imageHandler. If
        // compression returns null, imageHandler still receives a message with no file.
        showLoading(getString(R.string.ci),false);
        // Compression runs on a worker thread to keep the UI thread responsive; results return
        // only through imageHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap headBitmap = ImageUtils.compressBitmapToKb(source, 2 * 1024);
                if (headBitmap == null) {
                    // This runs on the worker thread, so the UI thread shows the failure.
                    imageHandler.sendMessage(imageHandler.obtainMessage(10086, null));
                    return;
                }
                // The compressed image goes to the cache dir under the same fixed name on every
                // upload.
                File cacheFile = ImageUtils.getOrCreateFile(InfoConstants.CACHE_DIR, compressedHeadImageName);
                FileUtil.saveBitmapAsPng(headBitmap, cacheFile);
                Message message = new Message();
                message.obj = cacheFile;
                message.what = 10086;
                imageHandler.sendMessage(message);
            }
        }).start();

    }

    /**
     * 上传头像
     */
    private void uploadHeadImage(File file) {
        // The form has two parts: the system language as "locale" and the PNG as "file", named
        // after the cache file.
        final MultipartBody.Builder    builder = new MultipartBody.Builder();
        final RequestBody requestFileCover = RequestBody.create(MediaType.parse("image/png"), file);

        builder.addFormDataPart("locale", App.getSystemLanguage());
        builder.addFormDataPart("file", file.getName(), requestFileCover);
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        getPresenter().uploadAvatar(multipartBody);
    }

    /**
     * 数据修改成功返回
     */
    @Override
    public void onInsert(Object data, int position) {
        // Position 100 brings the uploaded image's address, which is shown at once and then saved
        // through updateAvatar.
        if(position == 100){
            ImageLoader2.loadImageWithTransform(this, R.mipmap.b5, R.mipmap.b5, data.toString(), circleBorderImageView);
            getPresenter().updateAvatar(data.toString());
        }else if(position == 1001){
            // Position 1001 shows the returned message and posts empty payloads to two refresh
            // tags for other screens.
            ToastUtil.show(this, data.toString());
            EventBus.getDefault().post("", "flush_user_info");
            EventBus.getDefault().post("", "flush_my_notes_info");
        }else if(position == 1002){
            // Position 1002 brings the region list from requestRegions.
            setRegionData((ArrayList<RegionsBean>) data);
        }
    }
    @Override
    public void onRemoveAt(int postion) {

    }
    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onUpdate(Object data, int position) {

    }


}
