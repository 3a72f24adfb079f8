/*
 * Lets the user pick a report type, write text and attach up to three images for a report tied to
 * the "note_id" extra, then hands off to the presenter. uploadFiles starts with one entry of
 * typeCode 100 and an empty url, and new images are inserted before it, so the image count is the
 * size minus one. Camera or gallery results are decoded, then compressed and saved on a worker
 * thread, and the handler adds the saved file on the UI thread. On submit, each upload's callback
 * starts the next one, and the last success joins the returned urls into imageUrls before
 * submitSquareReport runs.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.SquareReportFileAdapter;
import com.belvalin.dongxingport.adapter.SquareReportTypeAdapter;
import com.belvalin.dongxingport.model.bean.SquareReportBean;
import com.belvalin.dongxingport.model.bean.UPYunCallBackBean;
import com.belvalin.dongxingport.model.bean.UploadFileBean;
import com.belvalin.dongxingport.utils.FileUtil;
import com.belvalin.dongxingport.widget.AutoLineFeedLayoutManager;
import com.oblatec.core.activity.SuperBarActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.InfoConstants;
import unnamed.ImagePickerDialog;
import unnamed.ImageUtils;
import unnamed.LogUtil;
import unnamed.Md5Util;
import unnamed.CountFormatter;
import unnamed.StatusBarHelper;
import unnamed.BaseListItem;
import unnamed.TopBarHelper;
import unnamed.UploadProgressDialog;
import unnamed.RequiresPresenter;
import unnamed.SquareReportPresenter;
import unnamed.ToastUtil;
import unnamed.UpYunUploader;
import unnamed.OnItemClickListener;
import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.UploadResultListener;
import unnamed.UploadProgressListener;

@RequiresPresenter(SquareReportPresenter.class)
public class SquareReportActivity extends SuperBarActivity<SquareReportPresenter> implements OnItemClickListener, ListChangeListener, OnItemChildActionListener, TopBarHelper.BarListener, UploadResultListener, UploadProgressListener {

    @BindView(R.id.yc)
    RecyclerView mTypeRecyclerView;
    @BindView(R.id.yb)
    TextView typeDtailsTv;
    @BindView(R.id.y8)
    TextView contentAmountTv;
    @BindView(R.id.n1)
    EditText contentEt;
    @BindView(R.id.y9)
    TextView fileAmountTv;
    @BindView(R.id.y_)
    RecyclerView mFileRecyclerView;

    private TopBarHelper titleBar;

    SquareReportTypeAdapter typeAdapter;
    SquareReportFileAdapter fileAdapter;

    private Uri pickedUri;
    private Uri cropUri;

    private int pendingAction = 0;

    /**
     * Set when the camera is launched and copied to cropUri when result 951 arrives, so
     * handleCameraImage decodes the captured file.
     */
    Uri cameraUri = null;

    /**
     * photoName names the camera output file and photoCropName the compressed copy; onItemClick
     * rebuilds all three with the current time on each picker choice.
     */
    private String photoName = null;
    private String photoCropName = null;
    private String photoCutName = null;

    /**
     * Built in initViews with ids equal to the string-array index, so an entry's position also
     * indexes typeDetails.
     */
    public List<SquareReportBean> reportTypes = new ArrayList<>();
    String[] typeDetails;
    public String reportType;
    public String reportContent;
    public int noteId;
    public String imageUrls;
    /**
     * Shared with fileAdapter, so every change here needs notifyDataSetChanged to show.
     */
    public List<UploadFileBean> uploadFiles = new ArrayList<>();
    UploadProgressDialog uploadDialog;
    ImagePickerDialog imagePickerDialog;
    /**
     * Index of the file being uploaded; reset to 0 on submit and advanced in onUploadResult before
     * the next upload starts.
     */
    int uploadIndex;
    UpYunUploader uploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setStatusBar(this, false, R.color.gj, true);
        setContentView(R.layout.bg);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        showContentView();
        titleBar = new TopBarHelper();
        titleBar.show(this, barView, true, getString(R.string.lb), "", false, 0, null, this);
        ((RelativeLayout) barView.findViewById(R.id.wn)).setBackground(getResources().getDrawable(R.color.gj));
        Drawable drawable = context.getResources().getDrawable(R.mipmap.a4);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));

        //获取前一个界面的noteid
        noteId = getIntent().getIntExtra("note_id", 0);

        initViews();

    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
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
        photoName = null;
        photoCropName = null;
        photoCutName = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onAdd(Object object) {

    }

    @Override
    public void onInsert(Object object, int index) {
        // When notified with index 100, shows a toast with an icon and closes with the same exit
        // animation as back.
        if (index == 100) {
            ToastUtil.showToast(this, R.mipmap.e, getString(R.string.l_));
            this.finish();
            this.overridePendingTransition(0, R.anim.z);
        }
    }

    @Override
    public void onUpdate(Object object, int index) {

    }

    @Override
    public void onRemoveAt(int index) {

    }

    @Override
    public void back(View v) {
        this.finish();
        this.overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onPrimaryClick() {
        ToastUtil.show(this, "未开放.......");
    }

    @OnClick(R.id.ya)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ya: {
                // Both checks return before any upload starts, so nothing is sent without a chosen
                // type and a positive note id.
                if (reportType == null || reportType.equals("")) {
                    ToastUtil.show(this, getString(R.string.la));
                    return;
                }
                if (noteId <= 0) {
                    ToastUtil.show(this, getString(R.string.n6));
                    return;
                }

                reportContent = contentEt.getText().toString().trim();
                imageUrls = "";
                uploadIndex = 0;

                // A size above 1 means at least one image besides the trailing typeCode 100 entry;
                // with only that entry, the report is submitted at once with imageUrls empty.
                if (uploadFiles != null && uploadFiles.size() > 1) {
                    if (uploadDialog == null)
                        uploadDialog = new UploadProgressDialog(this, R.layout.d6);
                    uploadDialog.show();
                    // Shows file uploadIndex + 1 of size − 1; with two images the dialog starts at
                    // 0%, file 1 of 2.
                    uploadDialog.updateProgress(0, uploadIndex + 1, uploadFiles.size() - 1);
                    uploadImage(uploadFiles.get(uploadIndex).url, this, this);
                } else {
                    getPresenter().submitSquareReport();
                }

            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(View v, int position, Object object1, Object object2, int actionTag) {
        if (actionTag == 1000) {
            // Marks the tapped type selected and clears the others, so only it stays selected;
            // reportType takes its name, and the detail text at the same index is shown.
            for (int i = 0; i < typeAdapter.getData().size(); i++) {
                if (reportTypes.get(position).id == reportTypes.get(i).id) {
                    reportTypes.get(position).isSelected = true;
                    reportType = reportTypes.get(position).name;
                } else {
                    reportTypes.get(i).isSelected = false;
                }
            }
            typeAdapter.notifyDataSetChanged();
            typeDtailsTv.setText(typeDetails[position]);
        } else if (actionTag == 1001) {

            // A tap on the typeCode 100 entry with size 4 means three images are already attached,
            // so the limit message is shown instead of the picker.
            if (uploadFiles.get(position).typeCode == 100
                    && uploadFiles.size() >= 4) {
                ToastUtil.show(this, getString(R.string.lg));
                return;
            }
            // A non-empty url is an attached image: the viewer gets its screen position and size
            // plus the urls of every entry except the typeCode 100 one. Otherwise the picker
            // dialog is shown; it is created once and reused.
            if (uploadFiles.get(position).url != null && !uploadFiles.get(position).url.equals("")) {
                View relativeLayout = mFileRecyclerView.getLayoutManager().findViewByPosition(position);
                // The layout manager returns null for an item that is not laid out, and the tap is
                // then ignored.
                if (relativeLayout == null) return;
                ImageView view = (ImageView) relativeLayout.findViewById(R.id.td);
                Intent toImageScan = new Intent(context, PictureScanActivity.class);
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                List<String> imageList = new ArrayList<>();
                for (int i = 0; i < uploadFiles.size(); i++) {
                    if (uploadFiles.get(i).typeCode != 100)
                        imageList.add(uploadFiles.get(i).url);
                }
                toImageScan.putExtra("imgURL", uploadFiles.get(position).url)
                        .putExtra("left", location[0])
                        .putExtra("top", location[1])
                        .putExtra("width", view.getWidth())
                        .putExtra("height", view.getHeight())
                        .putStringArrayListExtra("imgList", (ArrayList<String>) imageList);
                toImageScan.putExtra("position", position);
                startActivity(toImageScan);
                overridePendingTransition(0, 0);

            } else {
                if (imagePickerDialog == null) {
                    imagePickerDialog = new ImagePickerDialog(this, R.layout.d5);
                    imagePickerDialog.setListener(this);
                }
                imagePickerDialog.show();
            }

        } else if (actionTag == 1002) {

            uploadFiles.remove(position);
            // The count excludes the trailing entry: removing one of three images leaves size 3,
            // shown as "2/3".
            fileAmountTv.setText((uploadFiles.size() - 1) + "/3");
            fileAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onItemChildLongClick(View v, int position, Object object1, Object object2, int actionTag) {

    }

    @Override
    public void onItemClick(BaseListItem v, View view, Object object, int index) {
        // Each name carries the current time in milliseconds, so repeated picks do not reuse a
        // file name.
        photoName = "square_report_img" + System.currentTimeMillis() + ".png";
        photoCropName = "square_report_img_c" + System.currentTimeMillis() + ".png";
        photoCutName = "square_report_img_cut" + System.currentTimeMillis() + ".png";

        // Index 1000 launches the camera into a file in the camera directory and keeps its uri,
        // 1001 opens the gallery, and 1002 only closes the dialog.
        if (index == 1000) {
            File f = ImageUtils.getOrCreateFile(InfoConstants.CAMERA_DIR, photoName);
            cameraUri = ImageUtils.captureImage(this, getPackageName(), f);
            imagePickerDialog.close();
        } else if (index == 1001) {
            ImageUtils.pickImage(this);
            imagePickerDialog.close();
        } else if (index == 1002) {
            imagePickerDialog.close();
        }
    }

    @Override
    public void onUploadResult(boolean success, String url) {
        // Incremented before the success check so that the next upload and the progress label use
        // the following file; with two images, the first success sets it to 1, which is below 2,
        // so the second upload starts.
        uploadIndex++;
        if (success) {
            UPYunCallBackBean bean = UpYunUploader.parseCallback(url);
            // Each returned url is appended with a comma; after the last one the trailing comma is
            // cut, so "a,b," becomes "a,b".
            imageUrls += bean.url + ",";

            if (uploadIndex < uploadFiles.size() - 1) {
                uploadImage(uploadFiles.get(uploadIndex).url, this, this);
            } else {
                //上传完成
                uploadDialog.close();
                imageUrls = imageUrls.substring(0, imageUrls.length() - 1);
                getPresenter().submitSquareReport();
            }

        } else {
            // On failure the chain stops: later files are not uploaded and the report is not
            // submitted.
            uploadDialog.close();
            ToastUtil.show(this, getString(R.string.om));
        }
    }

    @Override
    public void onUploadProgress(long current, long total) {
        // Percentage of the current file; for example, 512 of 2048 gives 25.
        long per = current * 100L / total;
        int rate = (int) per;
        uploadDialog.updateProgress(rate, uploadIndex + 1, uploadFiles.size() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result 951 returns the camera image at cameraUri; 357 carries the gallery uri in
            // data, and a missing uri ends handling.
            case 951:
                cropUri = cameraUri;
                handleCameraImage();
                break;
            case 357:
                if (data == null || data.getData() == null) return;
                pickedUri = data.getData();
                handlePickedImage();
                break;
            case 1000:
                if (pendingAction == 1000) {
                    handlePickedImage();
                } else if (pendingAction == 1001) {
                    handleCameraImage();
                }
                break;
            default:
                break;
        }
    }

    private void handlePickedImage() {
        try {
            // A stream that does not decode to a bitmap, and any exception while opening it, both
            // give the same error toast.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(pickedUri));
            if (bitmap == null) {
                ToastUtil.showError(getString(R.string.ei));
                return;
            }
            compressAndSave(bitmap);
        } catch (Exception e) {
            ToastUtil.showError(getString(R.string.ei));
        }
    }

    private void handleCameraImage() {
        Bitmap bitmap = null;
        try {
            // Load failures are only logged; the resulting null bitmap then leads to the error
            // toast below.
            bitmap = ImageUtils.loadBitmapFromUri(this, cropUri);
        } catch (Exception e) {
            LogUtil.error(e);
        }
        if (bitmap == null) {
            ToastUtil.showError(getString(R.string.ei));
            return;
        }
        compressAndSave(bitmap);
    }

    private void compressAndSave(final Bitmap source) {
        // The progress indicator shown here is dismissed on compression failure or in the handler
        // once the saved path arrives.
        showProgress(getString(R.string.ci), false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Compression and the PNG write run off the UI thread; the saved path reaches the
                // UI thread as handler message 10086.
                Bitmap bitmap = ImageUtils.compressBitmapToKb(source, 2048);
                if (bitmap == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                        }
                    });
                    ToastUtil.showError(getString(R.string.ei));
                    return;
                }
                File f = ImageUtils.getOrCreateFile(InfoConstants.IMAGE_DIR, photoCropName);
                FileUtil.saveBitmapAsPng(bitmap, f);
                Message message = new Message();
                message.obj = f.getAbsoluteFile();
                message.what = 10086;
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs where
     * views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10086) {
                String path = msg.obj.toString();
                dismissProgress();
                File file = new File(path);
                // If the saved file is missing, the error toast is shown and nothing is added.
                if (path == null || !file.exists()) {
                    ToastUtil.showError(getString(R.string.ei));
                    return;
                }

                UploadFileBean reportFile = new UploadFileBean();
                reportFile.url = path;
                reportFile.typeCode = 101;
                // Inserting at size − 1 keeps the typeCode 100 entry last, and new images get
                // typeCode 101.
                uploadFiles.add(uploadFiles.size() - 1, reportFile);
                fileAmountTv.setText((uploadFiles.size() - 1) + "/3");
                //刷新界面
                fileAdapter.notifyDataSetChanged();
            }
        }
    };

    public void uploadImage(String key, UploadProgressListener progressListener,
                            UploadResultListener resultListener) {
        File file = new File(key);
        // If the local file is missing at upload time, the dialog closes and the chain stops
        // without a result callback.
        if (!file.exists()) {
            uploadDialog.close();
            ToastUtil.show(this, getString(R.string.om));
            return;
        }
        // The uploader is created on first use and reused for later files.
        if (uploader == null) {
            uploader = new UpYunUploader();
        }
        Calendar cal = Calendar.getInstance();
        // Remote folders are the year, the 1-based month and the day in hexadecimal (day 31
        // becomes "1f"), and the file name is an MD5 of a fixed prefix plus a sequence value.
        String year = Integer.toHexString(cal.get(Calendar.YEAR));
        String month = Integer.toHexString(cal.get(Calendar.MONTH) + 1);
        String day = Integer.toHexString(cal.get(Calendar.DAY_OF_MONTH));
        String name = Md5Util.md5("dxp_note_report_img_" + CountFormatter.getSequence());
        String path = UpYunUploader.baseUrl + year + "/" + month + "/" + day + "/" + name + ".jpg";
        uploader.upload(file, path, progressListener, resultListener);
    }

    private void initViews() {
        typeAdapter = new SquareReportTypeAdapter(mTypeRecyclerView, this, this);
        mTypeRecyclerView.setLayoutManager(new AutoLineFeedLayoutManager());
        mTypeRecyclerView.setAdapter(typeAdapter);
        // R.array.e gives the type names and R.array.d the matching details; both are read by the
        // same index.
        String[] types = getResources().getStringArray(R.array.e);
        typeDetails = getResources().getStringArray(R.array.d);
        for (int i = 0; i < types.length; i++) {
            SquareReportBean reportTypeBean = new SquareReportBean();
            reportTypeBean.id = i;
            reportTypeBean.name = types[i];
            reportTypes.add(reportTypeBean);
        }
        typeAdapter.setData(reportTypes);

        fileAdapter = new SquareReportFileAdapter(mFileRecyclerView, this, this);
        // Files show in a vertical grid of three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mFileRecyclerView.setLayoutManager(gridLayoutManager);
        mFileRecyclerView.setAdapter(fileAdapter);
        // This starting entry, with typeCode 100 and an empty url, stays after the images; tapping
        // it opens the picker.
        UploadFileBean reportFile = new UploadFileBean();
        reportFile.url = "";
        reportFile.typeCode = 100;
        uploadFiles.add(reportFile);
        fileAdapter.setData(uploadFiles);

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                // The counter measures trimmed text, so outer spaces are not counted; for example,
                // "  ab " shows "2/200".
                if (content == null || content.equals("")) {
                    contentAmountTv.setText("0/200");
                } else {
                    contentAmountTv.setText(content.length() + "/200");
                }
            }
        });
    }
}
