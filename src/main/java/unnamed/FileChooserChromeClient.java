/*
 * Serves file inputs along two paths. The openFileChooser overloads keep a single-Uri callback and
 * open a system image picker. onShowFileChooser keeps a Uri-array callback and shows a
 * camera-or-album action sheet; the choice arrives in onResult, which starts either a capture into
 * a new file or a gallery pick. The callbacks and cameraUri are fields that live from the launch
 * until onActivityResult answers and clears them, so a second launch before a result replaces the
 * earlier callback.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.oblatec.core.widget.alert.AlertView;

import java.io.File;
import java.io.IOException;

/**
 * WebChromeClient for either an Activity or a Fragment host. It pushes load progress to a bar,
 * asks the user about page permission requests, and serves file inputs. The host must forward its
 * onActivityResult here, because camera, gallery and file chooser results come back only as request
 * codes 100, 101 and 36865.
 */
public class FileChooserChromeClient extends WebChromeClient implements ItemCallback {
    private static final int REQUEST_CHOOSE_FILE = 36865;
    /**
     * Answered with the picked URI by onActivityResult for codes 36865 and 101, or with null on a
     * cancelled result or a cancel in onResult.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Answered by onActivityResult for codes 100, 101 and 36865, by a cancel in onResult, or by
     * cancelFileChooser.
     */
    private ValueCallback<Uri[]> filePathCallbackArray;
    /**
     * Set by the Activity constructor only, so it stays null for a Fragment-hosted instance.
     */
    private Activity activity;
    private Fragment fragment;
    private ProgressBar progressBar;

    public AlertView actionSheet;
    /**
     * The URI that launchCamera gives the camera as EXTRA_OUTPUT. The camera writes the photo
     * there, so code 100 returns this value instead of reading the result intent.
     */
    private Uri cameraUri;

    private ValueCallback<Uri> pendingUriCallback;
    private ValueCallback<Uri[]> pendingUriArrayCallback;
    private LoadingDialog2 progressDialog = null;

    private final int CAMERA_REQUEST_CODE = 100;
    private final int GALLERY_REQUEST_CODE = 101;

    String cameraImagePath = null;
    /**
     * Appended to InfoConstants.u to form the folder that camera files go into.
     */
    String subDirectory = "forum";

    public FileChooserChromeClient(@NonNull Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    public FileChooserChromeClient(@NonNull Fragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    /**
     * One dialog is reused: the first call creates it with msg and isCancelable, and later calls
     * only replace the message, so isCancelable no longer has any effect.
     */
    public void showLoading(String msg, boolean isCancelable) {
        if (progressDialog == null)
            progressDialog = new LoadingDialog2(activity, msg + "", isCancelable);
        else
            progressDialog.setMessage(msg + "");
        progressDialog.show();
    }

    public void updateLoading(String msg, long mills) {
        if (progressDialog != null) {
            progressDialog.setMessageThenDismiss(msg + "", mills);
        }
    }

    public void dismissLoading() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null)
            progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequest(final PermissionRequest request) {
        // The fragment's activity is null while the fragment is not attached; with no usable
        // activity the request is denied at once instead of being left unanswered.
        Activity mActivity = activity != null ? activity
                : (fragment != null ? fragment.getActivity() : null);
        if (mActivity == null || mActivity.isFinishing()) {
            request.deny();
            return;
        }
        // Allow grants every requested resource, while deny and a cancel by back key or outside
        // touch both deny, so each user choice answers the request once.
        new AlertDialog.Builder(mActivity)
                .setMessage(request.getOrigin() + " 请求使用 " + TextUtils.join(", ", request.getResources()))
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.grant(request.getResources());
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.deny();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        request.deny();
                    }
                })
                .show();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        this.filePathCallback = valueCallback;
        if (activity != null) {
            launchFileChooser(activity);
        } else {
            launchFileChooser(fragment);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        this.filePathCallback = valueCallback;
        if (activity != null) {
            launchFileChooser(activity);
        } else {
            launchFileChooser(fragment);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                String capture) {
        this.filePathCallback = valueCallback;
        if (activity != null) {
            launchFileChooser(activity);
        } else {
            launchFileChooser(fragment);
        }
    }

    /**
     * Returning true tells WebView that this client will answer the callback, so each path that
     * ends the chooser must call onReceiveValue. The params are not read, so camera and album are
     * offered for any file input.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        this.filePathCallbackArray = filePathCallback;
        this.showImageSourceDialog(filePathCallback);
        return true;
    }

    /**
     * Unlike launchGallery, it adds CATEGORY_OPENABLE and uses code 36865; onActivityResult passes
     * the result to both callbacks.
     */
    private void launchFileChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Choose"), REQUEST_CHOOSE_FILE);
    }

    private void launchFileChooser(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        fragment.startActivityForResult(Intent.createChooser(intent, "Choose"), REQUEST_CHOOSE_FILE);
    }

    private void showImageSourceDialog(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallbackArray = filePathCallback;
        // The sheet is built once and then reused. It stays bound to the activity found on this
        // first call, so a Fragment host must be attached then, and to this object as its
        // ItemCallback.
        if (actionSheet == null) {
            Activity mActivity = null;
            if (activity != null) {
                mActivity = activity;
            } else {
                mActivity = fragment.getActivity();
            }
            actionSheet = new AlertView("选择", null, "取消", null, new String[]{"照相机", "相册"}, mActivity, AlertView.Style.ActionSheet, this);
        }
        actionSheet.show();
    }

    /**
     * A pending array callback is answered with null and the sheet is closed; the single-Uri
     * callback is kept.
     */
    public void cancelFileChooser() {
        if (filePathCallbackArray != null) {
            filePathCallbackArray.onReceiveValue(null);
            filePathCallbackArray = null;
        }
        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.dismiss();
        }
    }

    @Override
    public void onResult(Object o, int position) {
        // Only results from the sheet built here count. Position 0 starts the camera, 1 the
        // gallery, and -1 answers both callbacks with null; any other position does nothing.
        if (o == actionSheet) {
            if (actionSheet != null && actionSheet.isShowing()) {
                actionSheet.dismiss();
            }
            if (position == 0)//拍照
            {
                if (activity != null) {
                    launchCamera(activity);
                } else {
                    launchCamera(fragment);
                }
            } else if (position == 1)//相册
            {
                if (activity != null) {
                    launchGallery(activity);
                } else {
                    launchGallery(fragment);
                }
            } else if (position == -1)//取消
            {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathCallbackArray != null) {
                    filePathCallbackArray.onReceiveValue(null);
                    filePathCallbackArray = null;
                }
                actionSheet.dismiss();
            }
        }
    }

    /**
     * If no app handles ACTION_IMAGE_CAPTURE, nothing starts and the array callback stays pending
     * until cancelFileChooser or a later result. Otherwise an empty <millis>.jpg is created under
     * InfoConstants.u and subDirectory, and its URI goes both to the camera and into cameraUri for
     * code 100.
     */
    private void launchCamera(Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File file = new File(InfoConstants.u + "/" + subDirectory);
            if (!file.exists()) {
                file.mkdirs();
            }
            File outputImage = new File(file, System.currentTimeMillis() + ".jpg");//临时文件
            if (!outputImage.exists()) {
                try {
                    outputImage.createNewFile();
                } catch (IOException e) {
                    LogUtil.b(e);
                }
            }
            cameraUri = getFileUri(activity, outputImage);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            activity.startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Works like the Activity form, but the fragment must be attached, since getActivity()
     * supplies the package manager and the context for the URI.
     */
    private void launchCamera(Fragment fragment) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            File file = new File(InfoConstants.u + "/" + subDirectory);
            if (!file.exists()) {
                file.mkdirs();
            }
            File outputImage = new File(file, System.currentTimeMillis() + ".jpg");//临时文件
            if (!outputImage.exists()) {
                try {
                    outputImage.createNewFile();
                } catch (IOException e) {
                    LogUtil.b(e);
                }
            }
            cameraUri = getFileUri(fragment.getActivity(), outputImage);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            fragment.startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Code 101, with a chooser that has no title; the picked item's URI comes back as the intent
     * data.
     */
    private void launchGallery(Activity activity) {
        Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
        pickPhoto.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pickPhoto, null), GALLERY_REQUEST_CODE);
    }

    private void launchGallery(Fragment fragment) {
        Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
        pickPhoto.setType("image/*");
        fragment.startActivityForResult(Intent.createChooser(pickPhoto, null), GALLERY_REQUEST_CODE);
    }

    /**
     * The folder is created if it is missing, and a timestamped path is returned without creating
     * the file; the path is also kept in cameraImagePath.
     */
    private File createImageFile() throws IOException {
        File file = new File(InfoConstants.u + "/" + subDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }

        File image = new File(InfoConstants.u + "/" + subDirectory + "/", System.currentTimeMillis() + ".jpg");
        cameraImagePath = image.getAbsolutePath();
        return image;
    }


    /**
     * The file is looked up in MediaStore by its DATA path. A hit returns the images media base
     * URI with the row id appended, so id 42 ends in /42. A miss inserts a new row and returns its
     * URI if the file exists, and returns null if it does not.
     */
    public Uri getImageContentUri(Activity activity, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * From API 24, handing a file URI to another app throws FileUriExposedException, so
     * FileProvider builds a content URI there, and its authority must match a provider declared in
     * the manifest. Older versions use the file URI directly, and null arguments throw at once.
     */
    private static Uri getFileUri(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.belvalin.dongxingport.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Code 100 asks the media scanner to index the file at cameraImagePath and returns its file
     * URI. Code 101 returns the intent's data, and any other code returns an array holding null.
     */
    private void handleArrayResult(Activity activity, int requestCode, Intent data) {
        if (pendingUriArrayCallback == null) {
            return;
        }
        Uri result = null;
        if (requestCode == CAMERA_REQUEST_CODE) {
            File file = new File(cameraImagePath);
            Uri localUri = Uri.fromFile(file);
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            activity.sendBroadcast(localIntent);// 通知媒体库扫描该文件
            result = Uri.fromFile(file);
        } else if (requestCode == GALLERY_REQUEST_CODE)//相册
            result = data.getData();
        pendingUriArrayCallback.onReceiveValue(new Uri[]{result});
        pendingUriArrayCallback = null;
    }

    /**
     * -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; any other result code, and any request
     * code not handled here, leaves every callback pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == -1) {
            switch (requestCode) {
                // Only the array callback is answered, since the camera can be reached only
                // through the sheet that onShowFileChooser shows.
                case CAMERA_REQUEST_CODE:
                    if (filePathCallbackArray != null) {
                        filePathCallbackArray.onReceiveValue(new Uri[]{cameraUri});
                        filePathCallbackArray = null;
                    }
                    break;
                // Both callbacks get the picked item's URI; a missing intent gives null, or an
                // array holding null.
                case REQUEST_CHOOSE_FILE:
                case GALLERY_REQUEST_CODE:
                    if (filePathCallback != null) {
                        Uri result = intent == null || resultCode != -1
                                ? null
                                : intent.getData();
                        this.filePathCallback.onReceiveValue(result);
                        this.filePathCallback = null;
                    }
                    if (filePathCallbackArray != null) {
                        Uri result = intent == null || resultCode != -1
                                ? null
                                : intent.getData();
                        filePathCallbackArray.onReceiveValue(new Uri[]{result});
                        filePathCallbackArray = null;
                    }
                    break;
            }
        } else if (resultCode == 0) {
            // A cancelled picker or camera answers both callbacks with null.
            if (filePathCallback != null) {
                this.filePathCallback.onReceiveValue(null);
                this.filePathCallback = null;
            }
            if (filePathCallbackArray != null) {
                filePathCallbackArray.onReceiveValue(null);
                filePathCallbackArray = null;
            }
        }
    }
}
