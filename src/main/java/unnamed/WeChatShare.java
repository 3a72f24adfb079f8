/*
 * Builds WeChat SDK requests for text, image, music, video, webpage and payment, and hands each
 * one to App.wxApi.sendReq. Most share methods first check that WeChat is installed and show a
 * toast if it is not. Webpage shares that take a thumbnail go through shareWebpageWithImageUrl,
 * which picks a bundled, local-file or remote (Glide) thumbnail. Thumbnails from those paths, and
 * from shareVideo, are turned into JPEG bytes by toThumbData and compressToJpeg. A single static
 * loading dialog is shown before the thumbnail branch runs and is dismissed either by those
 * branches or by the "close_deal_dialog_wechat" event.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Scene arguments on the share methods are plain ints compared against 0 and 1, matching
 * SCENE_SESSION and SCENE_TIMELINE.
 */
public class WeChatShare {
    //分享到微信好友
    public static final int SCENE_SESSION = 0;
    //分享到微信朋友圈
    public static final int SCENE_TIMELINE = 1;
    /**
     * Holds only the most recent object made by getInstance; nothing else in this class reads it.
     */
    static WeChatShare instance;

    /**
     * Each call builds a new object rather than reusing the stored one.
     */
    public static WeChatShare getInstance(){
        instance = new WeChatShare();
        // Registration is what lets closeDialogWwechat receive the tagged event, so objects built
        // with new directly never get that callback.
        EventBus.getDefault().register(instance);

        return instance;
    }

    /**
     * Static, so every instance shares one dialog, and a later showDialog replaces the reference
     * to an earlier one.
     */
    private static LoadingDialog2 progressDialog;

    /**
     * Uses context both to build the dialog and to read its message, so it needs a context that
     * can host a dialog.
     */
    private void showDialog(Context context, boolean cancelable) {
        progressDialog = new LoadingDialog2(context, context.getString(R.string.cm), cancelable);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing; concatenation with an empty string turns a null
     * progress into the text null.
     */
    private void updateProgress(String progress, long delayMillis) {
        if (progressDialog != null) {
            progressDialog.setMessageThenDismiss("" + progress, delayMillis);
        }
    }

    private void dismissDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Clearing the reference makes later dismissDialog or updateProgress calls no-ops until
        // showDialog runs again.
        progressDialog = null;
    }

    /**
     * Fires for events posted with this tag; the payload is ignored and the only effect is closing
     * the shared dialog.
     */
    @Subscriber(tag = "close_deal_dialog_wechat")
    public void closeDialogWwechat(Object backColor){
        dismissDialog();
    }




    /**
     * Always targets the chat-session scene with the fixed transaction "webpage", and uses the
     * caller's bitmap as the thumbnail.
     */
    public void shareWebpage(final Context context, String url, String title, String desc, Bitmap thumb){

        if (!App.wxApi.isWXAppInstalled()) {
            // Casts context to Activity for the string lookup, so a non-Activity context fails
            // here with a ClassCastException.
            ToastUtil.show(context,((Activity) context).getString(R.string.ob));
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description =desc;
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        App.wxApi.sendReq(req);
    }

    /**
     * Posts a local image file to the timeline scene, using content as the transaction; data is
     * not read.
     */
    public void shareImageFile(final Context context, Intent data, File file,String content) {
        if (!App.wxApi.isWXAppInstalled()) {
            ToastUtil.show(context,((Activity) context).getString(R.string.ob));
            return;
        }
        // A missing file returns silently, with no toast.
        if(!file.exists()){
            return;
        }
        Bitmap bmp = BitmapFactory.decodeFile(file.toString());
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The 150x150 thumbnail is stretched to a square regardless of aspect ratio, and is
        // encoded as lossless PNG without the size loop used by toThumbData.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        msg.thumbData = baos.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.transaction = content;
        App.wxApi.sendReq(req);
    }

    /**
     * Appends the current time in milliseconds so repeated shares get distinct transactions; for
     * example "text" at 123 ms gives "text123", and a null prefix gives just "123".
     */
    private String  generateTransaction(String transaction){
        if(transaction==null){
            return String.valueOf(System.currentTimeMillis());
        }else{
            return transaction+System.currentTimeMillis();
        }
    }
    /**
     * 分享纯文本信息到微信好友
     */
    public void shareText(Context context, String text) {
        if (!App.wxApi.isWXAppInstalled()) {
            ToastUtil.show(context,((Activity) context).getString(R.string.ob));
            return;
        }
        // An empty or null text returns silently after the install check, so no toast is shown for
        // it.
        if(text==null||text.length()==0)return;
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.title = "内容标题...";
        mediaMessage.description = text;
        mediaMessage.mediaTagName = "this is mediaTagName";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The title and mediaTagName set above are fixed strings, while the description repeats
        // the shared text.
        req.transaction = generateTransaction("text");
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        App.wxApi.sendReq(req);
    }

    /**
     * 分享音乐（音乐URL）
     *
     * @param scene       (0, 1) = (微信好友，微信朋友圈)
     * @param musicUrl    音乐地址
     * @param title       标题
     * @param description 描述
     */
    public void shareMusic(Context context, int scene, String musicUrl, String title, String description) {
        if (!App.wxApi.isWXAppInstalled()) {
            ToastUtil.show(context,((Activity) context).getString(R.string.ob));
            return;
        }
        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicUrl = musicUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = musicObject;
        mediaMessage.title = title;
        mediaMessage.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction("music");
        req.message = mediaMessage;
        // Only 0 and 1 pick a scene; any other value leaves req.scene as the Req constructor set
        // it.
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        App.wxApi.sendReq(req);
    }

    /**
     * 分享视频（视频URL），title 和 description 未使用
     *
     * @param scene       (0, 1) = (微信好友，微信朋友圈)
     * @param videoUrl    视频地址
     * @param thumbPath   缩略图路径
     */
    public void shareVideo(Context context, int scene, String videoUrl, String title, String description, String thumbPath) {
        if (!App.wxApi.isWXAppInstalled()) {
            ToastUtil.show(context,((Activity) context).getString(R.string.ob));
            return;
        }
        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = videoUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage(videoObject);
        mediaMessage.mediaTagName = "mediaTagName";
        mediaMessage.messageAction = "MESSAGE_ACTION_SNS_VIDEO#gameseq=1491995805&GameSvrEntity=87929&RelaySvrEntity=2668626528&playersnum=10";
        // decodeFile returns null for a missing or unreadable path, in which case the message is
        // sent with no thumbnail.
        Bitmap bitmap=BitmapFactory.decodeFile(thumbPath);
        if(bitmap!=null){
            // toThumbData is told to recycle, and the decoded bitmap is recycled again on the next
            // line.
            byte[] bytes = toThumbData(bitmap, true);
            bitmap.recycle();
            mediaMessage.thumbData = bytes;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction("video");
        req.message = mediaMessage;
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        App.wxApi.sendReq(req);
    }

    /**
     * 分享图片
     *
     * @param context
     * @param scene       (0, 1) = (微信好友，微信朋友圈)
     * @param absPath     绝对路径
     */
    public void shareImage(Context context, int scene, String absPath) {
        if (!App.wxApi.isWXAppInstalled()) {
            ToastUtil.show(context,((Activity) context).getString(R.string.ob));
            return;
        }
        Bitmap bmp = null;
        WXImageObject imageObject = null;
        try {
            // Any exception from opening the stream is swallowed, so the failure shows up only as
            // a null bitmap below.
            bmp=BitmapFactory.decodeStream(new FileInputStream(absPath));
            imageObject = new WXImageObject(bmp);
        } catch (Exception e) {
            // 读取失败时在下面提示
        }
        if (bmp == null || imageObject == null) {
            ToastUtil.show(context, ((Activity) context).getString(R.string.kz));
            return;
        }
        WXMediaMessage mediaMessage = new WXMediaMessage();

        mediaMessage.mediaObject = imageObject;
        // 设置缩略图
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        // The full image is recycled only when scaling made a separate copy; if createScaledBitmap
        // returned the same object, recycling it would destroy the thumbnail too.
        if (thumb != bmp) bmp.recycle();
        mediaMessage.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction("img");
        req.message = mediaMessage;
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        App.wxApi.sendReq(req);
    }

    /**
     * 分享网页
     *
     * @param scene       (0, 1) = (微信好友，微信朋友圈)
     * @param webUrl      网页地址
     * @param title       标题
     * @param description 描述
     */
    public void shareWebpageScene(Context context, int scene, String webUrl, String title, String description) {
        if (!App.wxApi.isWXAppInstalled()) {
            ToastUtil.show(context,((Activity) context).getString(R.string.ob));
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.mediaTagName = "mediaTagName";
        mediaMessage.messageAction = "MESSAGE_ACTION_SNS_VIDEO#gameseq=1491995805&GameSvrEntity=87929&RelaySvrEntity=2668626528&playersnum=10";
        mediaMessage.title = title;
        mediaMessage.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = mediaMessage;
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        App.wxApi.sendReq(req);
    }

    /**
     * 带缩略图分享网页，缩略图可为网络地址或本地路径
     *
     * @param scene         (0, 1) = (微信好友，微信朋友圈)
     * @param webUrl        网页地址
     * @param title         标题
     * @param description   描述
     * @param thumbImageUrl (缩略图)
     */
    public void shareWebpageWithImageUrl(final Context context, final int scene, final String webUrl, final String title, final String description, String thumbImageUrl) {
        if (!App.wxApi.isWXAppInstalled()) {
            ToastUtil.show(context,((Activity) context).getString(R.string.ob));
            return;
        }
        showDialog(context, true);
        // Null or empty uses the bundled image, a value starting with "http" (which also matches
        // "https") is fetched with Glide, and anything else is treated as a file path.
        if(thumbImageUrl==null||thumbImageUrl.equals("")){
            shareWebpageDefaultThumb(context, scene, webUrl, title, description);
        }else{
            if(thumbImageUrl.startsWith("http")) {
                shareWebpageWithRemoteBitmap(context, scene, webUrl, title, description, thumbImageUrl);
            }else{
                shareWebpageLocalThumb(context, scene, webUrl, title, description,thumbImageUrl);
            }
        }
    }

    /**
     * Decodes the bundled mipmap e as the thumbnail; it also serves as the fallback when a remote
     * load fails.
     */
    public void shareWebpageDefaultThumb(final Context context, final int scene, final String webUrl, final String title, final String description) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.mediaTagName = "mediaTagName";
        mediaMessage.messageAction = "MESSAGE_ACTION_SNS_VIDEO#gameseq=1491995805&GameSvrEntity=87929&RelaySvrEntity=2668626528&playersnum=10";
        mediaMessage.title = title;
        mediaMessage.description = description;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.e);
        byte[] bytes = toThumbData(bmp, true);
        mediaMessage.thumbData = bytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = mediaMessage;
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // The dialog is closed before sendReq, so the loading UI is gone when WeChat takes over.
        dismissDialog();
        App.wxApi.sendReq(req);
    }

    /**
     * A path that does not decode sends the page without a thumbnail instead of falling back to
     * the bundled image.
     */
    public void shareWebpageLocalThumb(final Context context, final int scene, final String webUrl, final String title, final String description, String filePath) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.mediaTagName = "mediaTagName";
        mediaMessage.messageAction = "MESSAGE_ACTION_SNS_VIDEO#gameseq=1491995805&GameSvrEntity=87929&RelaySvrEntity=2668626528&playersnum=10";
        mediaMessage.title = title;
        mediaMessage.description = description;
        // recycle is passed as true because this bitmap is created here and used only for the
        // thumbnail.
        Bitmap bitmap=BitmapFactory.decodeFile(filePath);
        if(bitmap!=null){
            byte[] bytes = toThumbData(bitmap, true);
            mediaMessage.thumbData = bytes;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = mediaMessage;
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        dismissDialog();
        App.wxApi.sendReq(req);
    }

    /**
     * Loads the thumbnail asynchronously; the request is sent from whichever Glide callback fires,
     * so this method returns before anything is shared.
     */
    public void shareWebpageWithRemoteBitmap(final Context context, final int scene, final String webUrl, final String title, final String description, String thumbImageUrl) {
        RequestOptions options=new RequestOptions();
        options.dontAnimate();
        // From Android O, Glide may deliver hardware bitmaps, which cannot be drawn by the
        // software Canvas in compressToJpeg, so they are disallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.disallowHardwareConfig();
        }
        Glide.with(context).asBitmap().apply(options).load(thumbImageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bmp, Transition<? super Bitmap> transition) {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = webUrl;
                WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
                mediaMessage.mediaTagName = "mediaTagName";
                mediaMessage.messageAction = "MESSAGE_ACTION_SNS_VIDEO#gameseq=1491995805&GameSvrEntity=87929&RelaySvrEntity=2668626528&playersnum=10";
                mediaMessage.title = title;
                mediaMessage.description = description;
                // recycle is false because the bitmap was handed over by Glide, not created here.
                byte[] bytes = toThumbData(bmp, false);
                // Empty output falls back to the bundled image, which was created here and so is
                // recycled after encoding.
                if (bytes == null || bytes.length <= 0) {
                    bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.e);
                    bytes = toThumbData(bmp, true);
                    bmp.recycle();
                }
                mediaMessage.thumbData = bytes;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage";
                req.message = mediaMessage;
                if (scene == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (scene == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                App.wxApi.sendReq(req);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed download reuses the bundled-thumbnail path, which also closes the
                // dialog.
                shareWebpageDefaultThumb(context, scene, webUrl, title, description);
            }
        });
    }

    /**
     * Loads any Glide-supported source as a Drawable; frame(1000000) asks for the frame at one
     * second (microseconds) when the source is a video, and centerCrop fills the target.
     */
    public void shareWebpageWithRemoteDrawable(final Context context, final int scene, final String webUrl, final String title, final String description, String thumbImageUrl) {
        RequestOptions options=new RequestOptions();
        options.frame(1000000);
        options.centerCrop();
        options.dontAnimate();
        // setDefaultRequestOptions changes the defaults of the RequestManager returned by
        // Glide.with, not only this one load.
        Glide.with(context).setDefaultRequestOptions(options).load(thumbImageUrl).into(new SimpleTarget<Drawable>() {
            // Only success is handled, so a failed load sends nothing and leaves any shown dialog
            // open.
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                Bitmap bmp;
                if (!(resource instanceof BitmapDrawable)) {
                    bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.e);
                } else {
                    // Only a BitmapDrawable reaches here; other Drawable types use the bundled image.
                    bmp = ((BitmapDrawable) resource).getBitmap();
                }
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = webUrl;
                WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
                mediaMessage.mediaTagName = "mediaTagName";
                mediaMessage.messageAction = "MESSAGE_ACTION_SNS_VIDEO#gameseq=1491995805&GameSvrEntity=87929&RelaySvrEntity=2668626528&playersnum=10";
                mediaMessage.title = title;
                mediaMessage.description = description;
                // recycle is false here because the bitmap may belong to Glide's drawable.
                byte[] bytes = toThumbData(bmp, false);
                if (bytes == null || bytes.length <= 0) {
                    bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.e);
                    bytes = toThumbData(bmp, true);
                }
                mediaMessage.thumbData = bytes;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage";
                req.message = mediaMessage;
                if (scene == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (scene == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                App.wxApi.sendReq(req);
            }
        });
    }

    /**
     * If both sides exceed 100 the bitmap is stretched to 100x100; a bitmap with either side at
     * 100 or less keeps its size.
     */
    private byte[] toThumbData(Bitmap bmp, boolean recycleme){
        //缩放到100x100后逐步降低质量，直到数据不超过32K
        int THUMB_SIZE = 100;
        // Recycling at the end applies to whichever bitmap bmp then holds, which is the scaled
        // copy when scaling happened.
        if(bmp.getHeight()>THUMB_SIZE&&bmp.getWidth()>THUMB_SIZE) {
            bmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        }
        int progress=100;
        int quality=progress;
        byte[] bytes=compressToJpeg(bmp,quality);
        // Quality steps down by 10 from 100 to 10, then by 1 down to 1, so at most 19 encodings
        // are tried (100, 90 … 10, then 9 … 1).
        while (bytes.length>(32*1024)){
            if(quality>10){
                quality-=10;
            }else{
                quality--;
            }
            // When quality reaches 0 the loop stops and returns the quality-1 bytes, which may
            // still exceed 32 KB.
            if(quality>0&&quality<=100){
                bytes=compressToJpeg(bmp, quality);
            }else{
                break;
            }
        }
        if(recycleme) {
            bmp.recycle();
        }
        return bytes;
    }

    /**
     * Encodes only the top-left square whose side is the shorter edge; for example a 100x60 bitmap
     * yields the 60x60 region from (0,0), with no scaling.
     */
    public byte[] compressToJpeg(Bitmap bitmap, int quality) {
        int width;
        int height;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }
        // RGB_565 drops the alpha channel, which JPEG cannot store anyway.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        Rect src = new Rect(0, 0, width, height);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, src, dst, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        //回收
        bmp.recycle();
        byte[] byteArray = baos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect on the bytes already copied out, so a
            // failure here is ignored.
            baos.close();
        } catch (Exception e) {
            // 关闭失败不影响结果
        }
        return byteArray;
    }

    /**
     * 发送支付请求
     */
    public void sendPayRequest(String appId,String partnerId,String prepayId,String nonceStr,String timeStamp,String packageValue,String sign) {
        try {
            PayReq req = new PayReq();
            req.appId			= appId;
            req.partnerId		= partnerId;
            req.prepayId		= prepayId;
            req.nonceStr		= nonceStr;
            req.timeStamp		= timeStamp;
            req.packageValue	= packageValue;
            req.sign			= sign;
            // extData is a fixed marker string rather than a caller value.
            req.extData			= "app data";
            // Any exception while building or sending the request is swallowed, so the caller gets
            // no signal of failure.
            App.wxApi.sendReq(req);
        }catch (Exception e){
            // 忽略发送失败
        }
    }
}
