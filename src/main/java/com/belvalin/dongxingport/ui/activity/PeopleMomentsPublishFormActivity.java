/*
 * Lets the user build a post from up to nine images or one video, plus a title, body text and a
 * category, then uploads each file in turn and submits the post. fileList drives the media grid:
 * typeCode 101 marks an image, 102 a video and 100 the add placeholder, which stays last while
 * images are allowed and is dropped once a video is added. Media arrive from the photo picker, the
 * video picker or the capture screen through onActivityResult, or from event-bus messages;
 * captured video is prepared on a background thread and handed to a Handler that changes the list
 * on the main thread. Submitting walks fileList through uploadImage/uploadVideo and
 * onUploadResult, advancing uploadIndex and collecting URLs in fileUrls before the presenter's
 * submitNote is called, and onInsert and onUpdate handle publish success and failure. Leaving with
 * unsaved input offers to keep a draft in CacheManager under a single fixed key.
 */
package com.belvalin.dongxingport.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PeopleMomentsPublishAdapter;
import com.belvalin.dongxingport.adapter.PeopleMomentsPublishTypeAdapter;
import com.belvalin.dongxingport.model.bean.PeolpeMomentsType;
import com.belvalin.dongxingport.model.bean.PubilcNoteResultBean;
import com.belvalin.dongxingport.model.bean.PublishEditDataBean;
import com.belvalin.dongxingport.model.bean.UPYunCallBackBean;
import com.belvalin.dongxingport.model.bean.UploadFileBean;
import com.belvalin.dongxingport.ui.view.ScrollEditText;
import com.belvalin.dongxingport.utils.FileUtil;
import com.oblatec.core.activity.SuperActivity;
import com.oblatec.core.widget.recycleview.GridSpacingItemDecoration;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.UpYunUploader;
import unnamed.PublishHelper;
import unnamed.BottomMenuDialog;
import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.PeopleMomentsPublishPresenter;
import unnamed.CacheManager;
import unnamed.Md5Util;
import unnamed.MediaUtil;
import unnamed.CountFormatter;
import unnamed.StatusBarHelper;
import unnamed.BaseListItem;
import unnamed.DeleteConfirmDialog;
import unnamed.UploadProgressDialog;
import unnamed.RequiresPresenter;
import unnamed.ImageUtils;
import unnamed.ToastUtil;
import unnamed.UploadResultListener;
import unnamed.UploadProgressListener;
import unnamed.OnItemClickListener;

//图片,视频发布
@RequiresPresenter(PeopleMomentsPublishPresenter.class)
public class PeopleMomentsPublishFormActivity extends SuperActivity<PeopleMomentsPublishPresenter> implements PublishHelper, OnItemClickListener, ListChangeListener, OnItemChildActionListener, UploadResultListener, UploadProgressListener {
    @BindView(R.id.tj)
    EditText titleEt;
    @BindView(R.id.ti)
    TextView titleAmountTv;
    @BindView(R.id.ta)
    ScrollEditText contentEt;
    @BindView(R.id.t_)
    TextView contentAmountTv;
    @BindView(R.id.tf)
    RecyclerView rvData;
    @BindView(R.id.tg)
    RecyclerView typeRecyclerView;
    @BindView(R.id.th)
    TextView submitTv;
    /**
     * Built in initViews over the same fileList instance, so code here changes fileList directly
     * and then calls notifyDataSetChanged to redraw the grid.
     */
    public PeopleMomentsPublishAdapter adapter;
    public String title;
    public String content;
    /**
     * Empty until media is chosen; while it is empty the body counter in the text watcher is not
     * refreshed.
     */
    public String mediaType; //1:图片,2:视频
    /**
     * Remote URLs of the uploaded files joined by commas; each result appends "url," and the last
     * comma is cut off before submitting.
     */
    public String fileUrls;
    /**
     * Holds "width,height", taken from the video thumbnail or from the first uploaded image's
     * callback, with "400,300" used when a thumbnail cannot be read.
     */
    public String mediaSize;
    /**
     * Images come first with the typeCode 100 placeholder at the end; a video entry is the only
     * item, with no placeholder.
     */
    public List<UploadFileBean> fileList = new ArrayList<>();
    /**
     * Stays 0 until a type is tapped or a draft supplies one; onUploadResult raises any value
     * below 1 to 1 before submitting.
     */
    public int selectedTypeId;
    /**
     * Set in initViews; the draft key "save_people_moments_edit_data" is removed when a submit
     * starts and rewritten when the user chooses to save on exit.
     */
    public CacheManager dataCache = null;
    BottomMenuDialog exitDialog;
    DeleteConfirmDialog deleteDialog;
    private PeopleMomentsPublishTypeAdapter typeAdapter;
    private List<PeolpeMomentsType> types;
    /**
     * Read when the delete dialog confirms (onItemClick action 101) to know which entry to remove.
     */
    int clickedPosition; //被点击删除的图片位置

    UploadProgressDialog progressDialog;
    /**
     * Index in fileList of the file now uploading; onUploadResult increments it before it decides
     * whether another file remains.
     */
    int uploadIndex;

    /**
     * Created on the first upload and reused for every later file.
     */
    UpYunUploader uploader;

    //图片消息处理常量
    private static final int CAPTURE_IMAGE_IN_CHAT_SUCCESS = 10086;
    /**
     * Built as a field on the main thread, so handleMessage runs there and may touch fileList and
     * the adapter. A prepared video is put before the last entry and the last entry is then
     * removed, e.g. [placeholder] becomes [video, placeholder] and then [video].
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CAPTURE_IMAGE_IN_CHAT_SUCCESS) {
                UploadFileBean fileBean = (UploadFileBean) msg.obj;
                fileList.add(fileList.size() - 1, fileBean);
                fileList.remove(fileList.size() - 1);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setStatusBarColor(this, false, R.color.gj, true);
        setContentView(R.layout.b4);
        context = this;
        // Registration lets the @Subscriber methods below receive their tags; onDestroy
        // unregisters to end delivery.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        showContentView();
        // Must follow ButterKnife.bind, since initViews uses the bound views.
        initViews();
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
    public void onBackPressed() {
        // The system back key takes the same path as the on-screen back button, so unsaved input
        // always brings up the exit dialog.
        handleBack();
    }

    @OnClick({R.id.th, R.id.t9, R.id.t8})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.th:
                // Does nothing when no media is chosen, i.e. the list is empty or starts with the
                // placeholder.
                if (fileList == null || fileList.size() <= 0 || fileList.get(0).typeCode == 100) {
                    return;
                } else {
                    if (progressDialog == null) {
                        progressDialog = new UploadProgressDialog(this, R.layout.d6);
                    }
                    progressDialog.show();
                    // The saved draft is dropped as soon as publishing begins.
                    dataCache.remove("save_people_moments_edit_data");

                    if (fileList.get(uploadIndex).typeCode != 100) {
                        if (fileList.get(uploadIndex).typeCode == 101) {//图片
                            // The placeholder is left out of the total: three images plus the
                            // placeholder give size 4, so the dialog shows file 1 of 3.
                            progressDialog.updateProgress(0, uploadIndex + 1, fileList.size() - 1);
                            uploadImage(fileList.get(uploadIndex).url, this, this);
                        } else if (fileList.get(uploadIndex).typeCode == 102) {//小视频
                            try {
                                // Reads the thumbnail written when the video was prepared to get
                                // its size; any failure, including a missing file, falls back to
                                // "400,300".
                                Bitmap videoThumbnail = BitmapFactory.decodeStream(new FileInputStream(fileList.get(uploadIndex).videoThumbUrl));
                                mediaSize = videoThumbnail.getWidth() + "," + videoThumbnail.getHeight();
                            } catch (Exception ex) {
                                mediaSize = "400,300";
                            }

                            // A video list holds no placeholder, so its size is already the file
                            // count.
                            progressDialog.updateProgress(0, uploadIndex + 1, fileList.size());
                            uploadVideo(fileList.get(uploadIndex).url, this, this);
                        }
                    }
                }
                break;
            case R.id.t9: //返回
                handleBack();
                break;
            case R.id.t8: //协议
                startActivity(new Intent(PeopleMomentsPublishFormActivity.this, PublishAgreementsActivity.class).putExtra("agree_code", 200));
                overridePendingTransition(R.anim.y, 0);
                break;
        }
    }

    /**
     * Adapter callback: the first entry decides the media type and the body length limit, 2000
     * characters for images and 200 for a video.
     */
    @Override
    public void notifyChanged() {
        if (fileList != null && fileList.size() > 0 && fileList.get(0).typeCode != 100) {
            if (fileList.get(0).typeCode == 101) {
                mediaType = "1";
                contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
                contentAmountTv.setText(contentEt.getText().length() + "/2000");
            } else if (fileList.get(0).typeCode == 102) {
                mediaType = "2";
                contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                // A filter only limits new input, so text already longer than 200 is cut here,
                // e.g. 350 characters become the first 200.
                if (contentEt.getText().length() > 200) {
                    contentEt.setText(contentEt.getText().toString().substring(0, 200));
                }
                contentAmountTv.setText(contentEt.getText().length() + "/200");
            }
        }
    }

    @Override
    public void onItemChildClick(View view, int position, Object o, Object o2, int actionType) {
        // Grid and type-list adapters report taps here: 100 is a media cell, 101 a category tag,
        // 102 a cell's delete button.
        if (actionType == 100) { //图片事件
            onPhotoItemClick(position);
        } else if (actionType == 101) { //标签
            onTypeSelected(position);
        } else if (actionType == 102) { //删除图片
            clickedPosition = position;
            if (deleteDialog == null) {
                // Created once with this activity as listener, so its buttons come back through
                // onItemClick as actions 101 and 102.
                deleteDialog = new DeleteConfirmDialog(this, R.layout.cz);
                deleteDialog.setListener(this);
            }
            deleteDialog.show();
        }
    }

    @Override
    public void onUpdate(Object data, int actionType) {
        // Publish failed: shows the given message, or a default string when it is empty, and
        // closes the screen.
        if (actionType == 102) { //发布失败
            String errorMsg = data.toString();
            if (errorMsg != null && !data.equals("")) {
                ToastUtil.show(this, errorMsg);
            } else {
                ToastUtil.show(this, getString(R.string.hs));
            }
            finish();
            overridePendingTransition(0, R.anim.z);
        }
    }

    @Override
    public void onInsert(Object data, int actionType) {
        if (actionType == 100) { //装载标签列表
            // Marks only the first type whose id equals selectedTypeId, so a restored draft's
            // category shows as selected.
            types = (ArrayList<PeolpeMomentsType>) data;
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).id == selectedTypeId) {
                    types.get(i).isSelected = true;
                    break;
                }
            }
            typeAdapter.setData(types);
        } else if (actionType == 101) { //发布消息
            // Publish succeeded: two event-bus tags are posted so other screens can refresh their
            // lists, and then a preview opens.
            PubilcNoteResultBean pubilcNoteResultBean = (PubilcNoteResultBean) data;
            ToastUtil.show(this, getString(R.string.j2));
            EventBus.getDefault().post("", "flush_people_comments_square_list_publish_ok");
            EventBus.getDefault().post("", "flush_my_notes");
            // For images the preview shows the first local image; for a video it shows the
            // thumbnail and carries the video path, both with the returned share link and the
            // title.
            if (mediaType.equals("1")) { //图片
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(fileList.get(0).url);
                Intent intent = new Intent(context, PictureScanActivity.class);
                intent.putExtra("noteType", "1");
                intent.putExtra("imgURL", fileList.get(0).url);
                intent.putExtra("shareLink", pubilcNoteResultBean.share_link);
                intent.putExtra("shareTitle", title);
                intent.putExtra("uiType", 1000);
                intent.putStringArrayListExtra("imgList", imgList);
                intent.putExtra("position", 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
            } else if (mediaType.equals("2")) { //视频
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(fileList.get(0).videoThumbUrl);
                Intent intent = new Intent(context, PictureScanActivity.class);
                intent.putExtra("noteType", "2");
                intent.putExtra("imgURL", fileList.get(0).videoThumbUrl);
                intent.putExtra("videoURL", fileList.get(0).url);
                intent.putExtra("shareLink", pubilcNoteResultBean.share_link);
                intent.putExtra("shareTitle", title);
                intent.putExtra("uiType", 1000);
                intent.putStringArrayListExtra("imgList", imgList);
                intent.putExtra("position", 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
            // Runs on both paths so the form closes after the preview starts.
            finish();
            overridePendingTransition(0, R.anim.z);
        }
    }

    @Override
    public void onAdd(Object data) {

    }


    /**
     * Receives button actions from both dialogs that have this activity as listener: 103 to 105
     * come from the exit dialog and 101 and 102 from the delete dialog.
     */
    @Override
    public void onItemClick(BaseListItem item, View view, Object o, int actionType) {
        if (actionType == 103) {
            exitDialog.dismissDialog();
            dataCache.remove("save_people_moments_edit_data");
            // Saves the current list, trimmed body and title as a draft; the category is saved
            // only if types loaded.
            PublishEditDataBean publishData = new PublishEditDataBean();
            publishData.fileList = fileList;
            publishData.contents = contentEt.getText().toString().trim();
            publishData.title = titleEt.getText().toString().trim();
            if (types != null && types.size() > 0) {
                publishData.typeCode = selectedTypeId;
            }
            dataCache.put("save_people_moments_edit_data", publishData);
            finish();
            overridePendingTransition(0, R.anim.z);
        } else if (actionType == 104) {
            exitDialog.dismissDialog();
            // Discard: clears the list and removes any saved draft before closing.
            fileList.clear();
            PublishEditDataBean publishBean = (PublishEditDataBean) dataCache
                    .getObject("save_people_moments_edit_data");
            if (publishBean != null) {
                dataCache.remove("save_people_moments_edit_data");
            }
            finish();
            overridePendingTransition(0, R.anim.z);
        } else if (actionType == 105) {
            exitDialog.dismissDialog();
        } else if (actionType == 101) {
            deleteDialog.close();
            // If the last item is removed, e.g. the only video, a new placeholder is added so the
            // grid still offers "add".
            fileList.remove(clickedPosition);
            if (fileList.size() <= 0) {
                UploadFileBean addItem = new UploadFileBean();
                addItem.typeCode = 100;
                addItem.url = "";
                fileList.add(addItem);
            }
            adapter.notifyDataSetChanged();
        } else if (actionType == 102) {
            deleteDialog.close();
        }
    }

    private void handleBack() {
        title = titleEt.getText().toString().trim();
        content = contentEt.getText().toString().trim();
        // The dialog appears if media is chosen or either trimmed field holds text; otherwise the
        // screen just closes.
        if ((fileList != null && fileList.size() > 0 && fileList.get(0).typeCode != 100) || (!title.equals("") || !content.equals(""))) {
            if (exitDialog == null) {
                exitDialog = new BottomMenuDialog(this, R.layout.d0);
                exitDialog.setListener(this);
            }
            exitDialog.show();
        } else {
            finish();
            overridePendingTransition(0, R.anim.z);
        }
    }


    @Override
    public void onUploadProgress(long uploadedBytes, long totalBytes) {
        // Integer percent: 512 of 2048 bytes gives 512*100/2048 = 25.
        long progress11 = (uploadedBytes * 100) / totalBytes;
        Long progressL = progress11;
        int progress = progressL.intValue();

        // Same totals as at submit: images leave the placeholder out, a video counts itself.
        if (fileList.get(uploadIndex).typeCode != 100) {
            if (fileList.get(uploadIndex).typeCode == 101) {
                progressDialog.updateProgress(progress, uploadIndex + 1, fileList.size() - 1);
            } else if (fileList.get(uploadIndex).typeCode == 102) {
                progressDialog.updateProgress(progress, uploadIndex + 1, fileList.size());
            }
        }
    }

    @Override
    public void onUploadResult(boolean result, String callbackBody) {
        // Incremented first, so it now counts finished files and points at the next one.
        uploadIndex++;
        if (result) {
            UPYunCallBackBean callBackBean = UpYunUploader.parseCallback(callbackBody);
            fileUrls += callBackBean.url + ",";
            // Only the first upload can set mediaSize, and only when it is an image, taking the
            // sizes the upload callback reports.
            if (uploadIndex == 1 && callBackBean.mimeType.contains("image")) { //取第一张图片的尺寸
                mediaSize = callBackBean.imageWidth + "," + callBackBean.imageHeight;
            }
            // With three images plus the placeholder (size 4) uploads go on for indexes 1 and 2;
            // at 3 the loop ends. One video (size 1) ends after the first result.
            if (uploadIndex < fileList.size() - 1) { //还有图片
                // The next upload's kind follows the MIME type of the file just finished, since a
                // list holds only images or only one video.
                if (callBackBean.mimeType.contains("image")) {
                    uploadImage(fileList.get(uploadIndex).url, this, this);
                } else if (callBackBean.mimeType.contains("video")) {
                    uploadVideo(fileList.get(uploadIndex).url, this, PeopleMomentsPublishFormActivity.this);
                }
            } else { //上传完毕
                progressDialog.close();

                //提交
                title = titleEt.getText().toString().trim();
                content = contentEt.getText().toString().trim();
                // The last callback's MIME type settles the final mediaType sent with the post.
                if (callBackBean.mimeType.contains("image")) {
                    mediaType = "1";
                } else {
                    mediaType = "2";
                }
                if (selectedTypeId < 1) selectedTypeId = 1;
                // Drops the trailing comma, e.g. "a,b," becomes "a,b".
                fileUrls = fileUrls.substring(0, fileUrls.length() - 1);
                getPresenter().submitNote();
            }
        } else {
            // On any failed upload the dialog closes, a message shows and the screen ends without
            // submitting.
            progressDialog.close();
            ToastUtil.show(this, getString(R.string.om));
            finish();
            overridePendingTransition(0, R.anim.z);
        }
    }


    public void uploadImage(String sourceF, UploadProgressListener listener, UploadResultListener resultListner) {
        File file = new File(sourceF);
        // A missing local file stops the chain here: the dialog closes and no result callback
        // follows.
        if (!file.exists()) {
            progressDialog.close();
            ToastUtil.show(this, getString(R.string.om));
            return;
        }

        if (uploader == null) {
            uploader = new UpYunUploader();
        }


        // The remote path is dated folders with each part in hex, e.g. month 12 becomes "c" and
        // day 31 becomes "1f".
        Calendar cal = Calendar.getInstance();
        String YY = Integer.toHexString(cal.get(Calendar.YEAR));
        String MM = Integer.toHexString(cal.get(Calendar.MONTH) + 1);
        String dd = Integer.toHexString(cal.get(Calendar.DAY_OF_MONTH));
        // The name is the MD5 of a fixed prefix plus CountFormatter's count, with ".png" added.
        String strFileNameStart = Md5Util.md5("dxp_note_img_" + CountFormatter.getCount());
        String strInFileName = UpYunUploader.IMAGE_DIR + YY + "/" + MM + "/" + dd + "/" + strFileNameStart + ".png";
        uploader.upload(file, strInFileName, listener, resultListner);
    }


    public void uploadVideo(String sourceV, UploadProgressListener listener, UploadResultListener resultListner) {
        File file = new File(sourceV);
        if (!file.exists()) {
            progressDialog.close();
            ToastUtil.show(this, getString(R.string.om));
            return;
        }

        if (uploader == null) {
            uploader = new UpYunUploader();
        }


        Calendar cal = Calendar.getInstance();
        String YY = Integer.toHexString(cal.get(Calendar.YEAR));
        String MM = Integer.toHexString(cal.get(Calendar.MONTH) + 1);
        String dd = Integer.toHexString(cal.get(Calendar.DAY_OF_MONTH));
        // Follows the same naming as uploadImage, with a video prefix, the video folder and
        // ".mp4".
        String strFileNameStart = Md5Util.md5("dxp_note_video_" + CountFormatter.getCount());
        String filename = UpYunUploader.VIDEO_DIR + YY + "/" + MM + "/" + dd + "/" + strFileNameStart + ".mp4";
        uploader.upload(file, filename, listener, resultListner);
    }

    @Override
    public void onItemChildLongClick(View view, int i, Object o, Object o2, int i1) {

    }

    @Override
    public void onRemoveAt(int position) {
    }

    //图片Item事件
    private void onPhotoItemClick(int position) {
        UploadFileBean fileBean = (UploadFileBean) adapter.getData().get(position);
        if (fileBean.typeCode == 100) { //添加
            // The placeholder counts, so a size of 10 means nine images are already chosen.
            if (fileList.size() >= 10) {
                ToastUtil.show(this, getString(R.string.on));
                return;
            }

            // A video blocks adding more media.
            boolean isExistVideo = false;
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).typeCode == 102) {
                    isExistVideo = true;
                    break;
                }
            }
            if (isExistVideo) {
                ToastUtil.show(this, getString(R.string.j4));
                return;
            }

            // Album picks already in the list go to the picker as its starting selection; camera
            // photos are left out and so remain untouched by the result.
            ArrayList<String> orignialImgList = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                int typeCode = fileList.get(i).typeCode;
                boolean isTakeCamera = fileList.get(i).isTakeCamera;

                if (typeCode != 100 && typeCode != 102) {
                    if (!isTakeCamera) {
                        orignialImgList.add(fileList.get(i).url);
                    }
                }
            }

            //使用相册
            int personImgCount = 9 - (fileList.size() - 1);
            // Slots left for the picker: with three images plus the placeholder (size 4) it gets 9
            // - 3 = 6.
            Intent intent = new Intent(context, PhotoPickerActivity.class)
                    .putExtra("balance_amount", personImgCount)
                    .putExtra("come_from", "from_people_moments_publish")
                    .putExtra("is_exist_video", isExistVideo)
                    .putStringArrayListExtra("ORIGINAL_PHOTOS", orignialImgList);
            startActivityForResult(intent, 1000);
            overridePendingTransition(R.anim.y, 0);

        } else if (fileBean.typeCode == 101) { //图片
            // The tapped cell's on-screen position and size go to the viewer, with every
            // non-placeholder URL and the tapped index.
            ImageView titleImageView = (ImageView) rvData.getLayoutManager().findViewByPosition(position).findViewById(R.id.td); //图片view
            Intent intent = new Intent(PeopleMomentsPublishFormActivity.this, PictureScanActivity.class);
            int[] localtion = new int[2];
            titleImageView.getLocationOnScreen(localtion);
            ArrayList<String> updateImgList = new ArrayList<>();
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).typeCode != 100) {
                    updateImgList.add(adapter.getData().get(i).url);
                }
            }
            intent.putExtra("imgURL", fileBean.url)
                    .putExtra("left", localtion[0]).putExtra("top", localtion[1])
                    .putExtra("width", titleImageView.getWidth()).putExtra("height", titleImageView.getHeight())
                    .putStringArrayListExtra("imgList", updateImgList)
                    .putExtra("position", position);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else if (fileBean.typeCode == 102) { //视频
            // A video cell opens the player with its path and its stored duration.
            startActivity(new Intent(this, VideoScanActivity.class).putExtra("videoURL", fileBean.url)
                    .putExtra("videoTime", fileBean.duration));
            overridePendingTransition(R.anim.y, 0);
        }
    }


    //标签类型点击
    private void onTypeSelected(int position) {
        // A tap on the selected tag changes nothing; otherwise all flags clear and only the tapped
        // type is marked.
        if (!types.get(position).isSelected) {
            for (int i = 0; i < types.size(); i++) {
                types.get(i).isSelected = false;
            }
            types.get(position).isSelected = true;
            selectedTypeId = types.get(position).id;
            typeAdapter.notifyDataSetChanged();
        }
    }


    //选择本地视频、拍照、拍视频事件
    @Subscriber(tag = "local_video")
    public void selectLocalVideo(Object o) {
        // The picked video returns through onActivityResult with request code 1002.
        pickLocalVideo();
    }

    @Subscriber(tag = "take_video")
    public void selectTakeVideo(Object o) {
        // Capture output goes into the DCIM/Camera folder of external storage, which is created
        // first if needed.
        String filePath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM
                + "/Camera";    //保存路径
        FileUtil.createDirectory(filePath);

        // Request code 1002 routes the captured video to the same onActivityResult branch as the
        // video picker.
        CaptureVideoActivity.startForActivity(this, filePath + "/" + "dxp_v_" + System.currentTimeMillis()
                        + ".mp4",
                1002 //请求码
                , 200 //结果码
                , "capture_come_from_people_moments_publish"); //来源标识
        overridePendingTransition(R.anim.y, 0);
    }

    @Subscriber(tag = "take_photo")
    public void selectTakePhoto(Object o) {
        String filePath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM
                + "/Camera";    //保存路径
        FileUtil.createDirectory(filePath);

        // Uses request code 1001 and result code 100 with the same capture screen and an ".mp4"
        // name.
        CaptureVideoActivity.startForActivity(this, filePath + "/" + "dxp_v_" + System.currentTimeMillis()
                        + ".mp4",
                1001 //请求码
                , 100 //结果码
                , "capture_come_from_people_moments_publish"); //来源标识
        overridePendingTransition(R.anim.y, 0);
    }

    @Subscriber(tag = "select_take_picture")
    public void useTakePhoto(Object o) {
        UploadFileBean fileBean = (UploadFileBean) o;
        // A camera photo goes before the placeholder, so the placeholder stays last.
        fileList.add(fileList.size() - 1, fileBean);
        mediaType = "1";
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "select_take_video")
    public void useTakeVideo(Object o) {
        UploadFileBean fileBean = (UploadFileBean) o;
        // Puts the video before the last entry and then removes that last entry, the placeholder,
        // as the uiHandler does.
        fileList.add(fileList.size() - 1, fileBean);
        fileList.remove(fileList.size() - 1);
        mediaType = "2";
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Photo picker result: the returned list replaces the earlier album picks.
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");

            //移除相册图片
            Iterator<UploadFileBean> iterator = fileList.iterator();
            // Every entry not flagged isTakeCamera is removed, so only camera photos survive
            // before the new picks are added.
            while (iterator.hasNext()) { //遍历
                UploadFileBean s = iterator.next();
                if (!s.isTakeCamera) {
                    iterator.remove();
                }
            }

            //添加图片
            for (int i = 0; i < photos.size(); i++) {
                UploadFileBean photoFile = new UploadFileBean();
                photoFile.typeCode = 101;
                photoFile.url = photos.get(i);
                int[] size = MediaUtil.getImageSize(photos.get(i));
                // If the size cannot be read, "400,300" is stored.
                if (size == null || size.length < 2) {
                    photoFile.size = "400,300";
                } else {
                    photoFile.size = size[0] + "," + size[1];
                }
                fileList.add(photoFile);
            }
            // A new placeholder is appended so it stays last after the picks.
            UploadFileBean addItem = new UploadFileBean();
            addItem.typeCode = 100;
            addItem.url = "";
            fileList.add(addItem);
            mediaType = "1";
            adapter.notifyDataSetChanged();
        } else if (requestCode == 1001 &&
                resultCode == RESULT_OK) { //拍摄照片
            String filePath = data.getStringExtra("EXTRA_DATA_FILE_NAME");
            if (!TextUtils.isEmpty(filePath)) {
                new File(filePath);
            }
            // Sets only the media type for a camera photo; the photo is added to the list by the
            // "select_take_picture" subscriber.
            mediaType = "1";
        } else if (requestCode == 1002 &&
                resultCode == RESULT_OK) { //拍摄视频
            // Both the capture screen and the video picker return here, and a null Intent leaves
            // no video to read.
            if (data == null) {
                ToastUtil.show(this, getString(R.string.hd));
                return;
            }

            mediaType = "2";

            //开启线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Path lookup, metadata, thumbnail extraction and file writing run off the
                    // main thread; the list is changed later by uiHandler.
                    String videoPath = FileUtil.getPathFromIntent(context, data);
                    File videoFile = new File(videoPath);

                    UploadFileBean fileBean = FileUtil.getMediaInfo(videoPath);
                    // Without media info the thread ends quietly and nothing is added.
                    if (fileBean == null) {
                        return;
                    }
                    //获取缩略图
                    Bitmap thumbBitmap = MediaUtil.getVideoThumbnail(videoPath);
                    if (thumbBitmap == null) {
                        ToastUtil.showText(getString(R.string.ei));
                        return;
                    }
                    String strThumbPath = Environment.getExternalStorageDirectory() + File.separator
                            + Environment.DIRECTORY_DCIM
                            + "/Camera";

                    String strThumbFileName = "dxp_" + System.currentTimeMillis() + ".jpg";
                    //转换工具类里传入路径
                    FileUtil.saveBitmapAsPng(thumbBitmap, ImageUtils.getOrCreateFile(strThumbPath,
                            strThumbFileName));

                    // The thumbnail path stored here is what submit decodes for mediaSize and what
                    // the success preview shows.
                    fileBean.videoThumbUrl = strThumbPath + File.separator + strThumbFileName;
                    Message msg = new Message();
                    msg.what = CAPTURE_IMAGE_IN_CHAT_SUCCESS;
                    msg.obj = fileBean;
                    // Hands the bean to the main thread, which updates fileList and the adapter.
                    uiHandler.sendMessage(msg);
                }
            }).start();
        }
    }


    private void initViews() {
        dataCache = CacheManager.getInstance(this);

        PublishEditDataBean intentBean = (PublishEditDataBean) getIntent()
                .getSerializableExtra("save_publish_bean");
        ArrayList<String> albumPhotoList = (ArrayList<String>) getIntent().getSerializableExtra("album_photo_url_list");
        UploadFileBean intentFileBean = (UploadFileBean) getIntent().getSerializableExtra("uploadFileBean_from_people_home");

        // A passed draft wins over an album list, which wins over a single file; a draft type of 1
        // or below, or null, becomes 1.
        if (intentBean != null) {
            if (intentBean.typeCode != null && intentBean.typeCode > 1) {
                selectedTypeId = intentBean.typeCode;
            } else {
                selectedTypeId = 1;
            }

            titleEt.setText(intentBean.title);
            contentEt.setText(intentBean.contents);
            fileList.clear();
            fileList.addAll(intentBean.fileList);
        } else if (albumPhotoList != null) {
            for (int i = 0; i < albumPhotoList.size(); i++) {
                UploadFileBean photoFile = new UploadFileBean();
                photoFile.typeCode = 101;
                photoFile.url = albumPhotoList.get(i);
                int[] size = MediaUtil.getImageSize(albumPhotoList.get(i));
                // Unlike the picker path, an unreadable size is stored as an empty string.
                String strSize = "";
                if (size == null || size.length < 2) {
                    strSize = "";
                } else {
                    strSize = size[0] + "," + size[1];
                }
                photoFile.size = strSize;
                fileList.add(photoFile);
            }
            UploadFileBean addItem = new UploadFileBean();
            addItem.typeCode = 100;
            addItem.url = "";
            fileList.add(addItem);
        } else if (intentFileBean != null) { //个人相册传递过来
            // Appends the passed file; a placeholder follows only when that first entry is not a
            // video.
            fileList.add(fileList.size(), intentFileBean);
            if (fileList != null && fileList.size() > 0 && fileList.get(0).typeCode != 102) {
                UploadFileBean addItem = new UploadFileBean();
                addItem.typeCode = 100;
                addItem.url = "";
                fileList.add(addItem);
            }
        }

        // Resets the request strings; mediaType stays empty until notifyChanged or a media event
        // sets it.
        title = "";
        content = "";
        mediaType = "";
        fileUrls = "";
        mediaSize = "";

        //图片列表
        adapter = new PeopleMomentsPublishAdapter(rvData, this, this);
        // With the helper set, the adapter can call notifyChanged to adjust mediaType and the body
        // limit.
        adapter.setHelper(this);
        adapter.setData(fileList);
        // Three-column vertical grid, with 16 of spacing between cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvData.setLayoutManager(layoutManager);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 16, false);
        rvData.addItemDecoration(decoration);
        rvData.setAdapter(adapter);


        //类型列表
        types = new ArrayList<>();
        // Starts with an empty list; loaded types are set later in onInsert with action 100.
        typeAdapter = new PeopleMomentsPublishTypeAdapter(typeRecyclerView, this, this);
        typeAdapter.setData(types);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(layoutManager1);
        typeRecyclerView.setAdapter(typeAdapter);

        //标题监听
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title counter always shows the length against 24.
                String str = s.toString();
                if (str != null) {
                    int size = str.length();
                    titleAmountTv.setText(size + "/24");
                }
            }
        });

        //内容监听
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str != null) {
                    // The body counter's limit follows mediaType: 2000 for images, 200 for video.
                    if (mediaType.equals("1")) {
                        contentAmountTv.setText(str.length() + "/2000");
                    } else if (mediaType.equals("2")) {
                        contentAmountTv.setText(str.length() + "/200");
                    }
                }
            }
        });

        // Asks the presenter for the category list once the views are ready.
        getPresenter().loadTypes();
    }


    /**
     * 从本地选择一个小视频
     */
    protected void pickLocalVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pickVideoKitKat();
        } else {
            pickVideoLegacy();
        }
    }

    protected void pickVideoLegacy() {
        Intent intentVideo = new Intent(Intent.ACTION_GET_CONTENT);
        intentVideo.setType("video/*");
        // Asks for local files only; without a matching app a short message shows.
        intentVideo.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            startActivityForResult(intentVideo, 1002);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.ef), Toast.LENGTH_SHORT).show();
        }
    }

    protected void pickVideoKitKat() {
        // Same as the legacy path, except that a SecurityException is also caught and ends the
        // attempt with no message.
        Intent intentVideo = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intentVideo.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            startActivityForResult(intentVideo, 1002);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.ef), Toast.LENGTH_SHORT).show();
        } catch (SecurityException se) {
        }
    }

}
