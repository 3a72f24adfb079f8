/*
 * Shares a webpage card with text to Weibo through the SDK instance kept in App.weiboApi, and
 * starts its authorization flows; registerWeibo must run first to create and register that
 * instance. shareWebpage shows a loading dialog and routes by image source: no image gives a
 * text-only share with a default thumbnail, an http address is fetched with Glide, and anything
 * else is decoded as a file path. Each route builds a WebpageObject with a square JPEG thumbnail,
 * lowering quality toward 32 KB, and dismisses the dialog after handing the message to the SDK.
 * The dialog is static and can also be closed by an EventBus event.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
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
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WeiboShare {
    /**
     * Replaced on each getInstance call.
     */
    static WeiboShare instance;
    /**
     * Static, so the last dialog shown by any instance is the one that gets updated or dismissed.
     */
    private static LoadingDialog2 loadingDialog;

    /**
     * Builds a fresh instance on every call and registers it with the default EventBus so
     * closeDialogWSina can receive events; the static field holds only the latest one.
     */
    public static WeiboShare getInstance() {
        instance = new WeiboShare();
        EventBus.getDefault().register(instance);
        return instance;
    }

    /**
     * Replaces the shared dialog with a new one showing the R.string.cm message.
     */
    private void showLoading(Context context,boolean k){
        loadingDialog=new LoadingDialog2(context,context.getString(R.string.cm),k);
        loadingDialog.show();
    }
    /**
     * Does nothing if no dialog has been shown yet; concatenating with "" turns a null text into
     * "null".
     */
    private void updateLoading(String text,long durationTime){
        if(loadingDialog!=null){
            loadingDialog.setMessageThenDismiss(""+text,durationTime);
        }
    }
    private void dismissLoading(){
        if(loadingDialog!=null)loadingDialog.dismiss();
    }
    /**
     * Any object posted under this tag closes the dialog; the payload itself is ignored.
     */
    @Subscriber(tag = "close_deal_dialog_sina")
    public void closeDialogWSina(Object obj){
       dismissLoading();
    }


    /**
     * Must run before the authorization and share methods, since they all call the App.weiboApi
     * created here.
     */
    public void registerWeibo(Context context){
        AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        App.weiboApi = WBAPIFactory.createWBAPI(context);
        App.weiboApi.registerApp(context, authInfo);

    }

    /**
     * The result callbacks are empty, so this class keeps no token from any of the three
     * authorization calls.
     */
    public void authorize(Activity activity){
        App.weiboApi.authorize(activity, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError uiError) {
            }
        });
    }

    public void authorizeClient(Activity activity){
        App.weiboApi.authorizeClient(activity, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError uiError) {
            }
        });
    }

    public void authorizeWeb(Activity activity){
        App.weiboApi.authorizeWeb(activity, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError uiError) {
            }
        });
    }


    public void shareWebpage(final Context context, final String actionUrl, final String title, final String description, final String imageString) {

        // When App.wxApi reports its app as not installed, a toast appears and nothing is shown or
        // shared; context must be an Activity for this cast and for the later shareMessage casts.
        if(!App.wxApi.isWXAppInstalled()){
            ToastUtil.show(context,((Activity)context).getString(R.string.oa));
            return;
        }
        showLoading(context,true);
        if(imageString==null||imageString.equals("")){
            shareText(context,actionUrl,title,description);
            return;
        }
        if(imageString.startsWith("http")){
            shareWithNetworkImage(context,actionUrl,title,description,imageString);
        }else{
            shareWithLocalImage(context,actionUrl,title,description,imageString);
        }
    }

    /**
     * Passing a null bitmap and an empty image makes buildWebpageObject fall back to the
     * R.mipmap.e thumbnail; the message text is the description alone.
     */
    public void shareText(Context context,String actionUrl,String title,String description){
        // 初始化网页资源
        WebpageObject webObject = buildWebpageObject(context,null, "",actionUrl,
                title, description);
        // 初始化文本
        TextObject textObject = buildTextObject(description);
        // 初始化从第三方到微博的消息请求
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = webObject;
        weiboMessage.textObject = textObject;

        // The dialog is dismissed right after the message is handed over, without waiting for the
        // SDK's result.
        App.weiboApi.shareMessage((Activity) context, weiboMessage, false);
        dismissLoading();
    }

    public void shareWithLocalImage(Context context,String actionUrl,String title,String description,String imageString){
        // decodeFile yields null for an unreadable file, and the default thumbnail is then used,
        // as in shareText.
        Bitmap bitmap=BitmapFactory.decodeFile(imageString);
        // 初始化网页资源
        WebpageObject webObject = buildWebpageObject(context,bitmap, "",actionUrl,
                title, description);
        // 初始化文本
        TextObject textObject = buildTextObject(description);
        // 初始化从第三方到微博的消息请求
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = webObject;
        weiboMessage.textObject = textObject;
        App.weiboApi.shareMessage((Activity) context, weiboMessage, false);
        dismissLoading();
    }

    public void shareWithNetworkImage(final Context context, final String actionUrl, final String title, final String description, String url){
        RequestOptions options=new RequestOptions();
        options.dontAnimate();
        // Hardware bitmaps, available from API 26, cannot be drawn onto the software Canvas that
        // compressSquareJpeg uses, so they are disallowed.
        if(Build.VERSION.SDK_INT>=26){
            options.disallowHardwareConfig();
        }
        // Loading runs asynchronously, so the dialog stays up until onResourceReady. A failed load
        // falls back to a text-only share, which closes the dialog.
        Glide.with(context).asBitmap()
                .apply(options)
                .load(url).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                Bitmap bitmap=(Bitmap)resource;
                // 初始化网页资源
                WebpageObject webObject = buildWebpageObject(context,bitmap, "", actionUrl,
                        title,description);
                // 初始化文本
                TextObject textObject = buildTextObject(description+" "+actionUrl);
                // 初始化从第三方到微博的消息请求
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.mediaObject = webObject;
                weiboMessage.textObject = textObject;
                App.weiboApi.shareMessage((Activity) context, weiboMessage, false);
                dismissLoading();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                shareText(context,actionUrl,title,description);
            }
        });
    }


    /**
     * Loads url as a Drawable, center-cropped, taking the frame at 1,000,000 microseconds (one
     * second) when url is a video, and shares it with url appended to the text. Unlike the other
     * share routes, it neither shows nor dismisses the loading dialog.
     */
    public void shareWithDrawableUrl(final Context context, final String actionUrl, final String title, final String description, final String url){

        RequestOptions options=new RequestOptions();
        options.frame(1000000L);
        options.centerCrop();
        options.dontAnimate();
        Glide.with(context)
                .setDefaultRequestOptions(options)
                .load(url).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                Drawable drawable=(Drawable) resource;
                Bitmap bitmap=null;
                // A null drawable falls back to the default thumbnail resource.
                if(drawable==null){
                    bitmap=BitmapFactory.decodeResource(context.getResources(), R.mipmap.e);
                }else{
                    // Other drawable types, such as an animated GIF, are drawn into a new bitmap.
                    if(drawable instanceof BitmapDrawable){
                        bitmap=((BitmapDrawable)drawable).getBitmap();
                    }else{
                        bitmap=drawableToBitmap(drawable);
                    }
                }
                // 初始化网页资源
                WebpageObject webObject = buildWebpageObject(context,bitmap, "", actionUrl,
                        title,description);
                // 初始化文本
                TextObject textObject = buildTextObject(description+" "+url);
                // 初始化从第三方到微博的消息请求
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.mediaObject = webObject;
                weiboMessage.textObject = textObject;
                App.weiboApi.shareMessage((Activity) context, weiboMessage, false);
            }
        });
    }



    /******tool***********/

    private Bitmap drawableToBitmap(Drawable drawable){
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a size, such as
        // a plain color; clamping to 1 keeps createBitmap from rejecting the size.
        int w=Math.max(drawable.getIntrinsicWidth(),1);
        int h=Math.max(drawable.getIntrinsicHeight(),1);
        Bitmap bitmap=Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        drawable.setBounds(0,0,w,h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A non-null bitmap is used as it is. For a null one, an image string that contains "http", is
     * empty or is null gives the R.mipmap.e resource, and any other string is decoded as a file
     * path. Thumbnail bytes come from toThumbnailBytes without recycling.
     */
    private WebpageObject buildWebpageObject(Context context,Bitmap bitmap,String image,String actionUrl,String title,String description) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.title=title;
        mediaObject.description=description;
        byte[] thumbData=null;
        if(bitmap==null){
            if(image!=null&&(!image.equals(""))){
                if(image.contains("http")){
                    if(bitmap==null){
                        bitmap= BitmapFactory.decodeResource(context.getResources(), R.mipmap.e);
                    }
                }else{
                    bitmap=BitmapFactory.decodeFile(image);
                }
            }else{
                bitmap= BitmapFactory.decodeResource(context.getResources(), R.mipmap.e);
            }
            thumbData=toThumbnailBytes(bitmap,false);
        }else{
            thumbData=toThumbnailBytes(bitmap,false);
        }
        mediaObject.thumbData=thumbData;
        mediaObject.actionUrl=actionUrl;
        mediaObject.defaultText="Webpage 10086";
        return mediaObject;
    }


    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject buildTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * 创建视频消息对象。
     *
     * @return 视频消息对象。
     */
    private VideoSourceObject buildVideoObject(String s) {
        VideoSourceObject videoSourceObject = new VideoSourceObject();

        return videoSourceObject;
    }

    /**
     * Encodes the whole bitmap as JPEG at quality 85, and returns null if compression throws.
     */
    private byte[] toJpegBytes(Bitmap bitmap) {
        byte[] imageData = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            imageData = baos.toByteArray();

        } catch (Exception e) {
            LogUtil.logError(e);
            return null;
        }finally {
            try {
                if(baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                LogUtil.logError(e);
            }
        }
        return imageData;
    }
    private byte[] toThumbnailBytes(Bitmap bitmap, boolean needRecycle) {
        int i = 0;
        byte[] result = null;

        // Only when both sides exceed 100 px is the bitmap scaled to exactly 100×100, so a 400×300
        // image loses its aspect ratio, while a 400×80 image is kept as it is and later cropped to
        // 80×80.
        if (bitmap.getHeight() > 100 && bitmap.getWidth() > 100) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        }
        result = compressSquareJpeg(bitmap, 100);
        // lower the quality until the thumbnail fits into 32 KB
        for (i = 100; result.length > 32768;) {
            if (i > 10) {
                i -= 10;
            } else {
                --i;
            }
            if (i <= 0) {
                break;
            }
            result = compressSquareJpeg(bitmap, i);
        }
        // Recycles the bitmap in hand, which is the scaled copy when scaling happened; callers
        // here pass false.
        if (needRecycle) {
            bitmap.recycle();
        }

        return result;
    }

    /**
     * Crops the top-left square whose side is the shorter edge, draws it into an RGB_565 bitmap
     * and returns its JPEG bytes at the given quality. For example, 100×60 gives the 60×60 square
     * from (0,0) to (60,60).
     */
    public byte[] compressSquareJpeg(Bitmap bitmap, int quality) {
        int dimension = 0;
        Rect srcRectSquare = null;
        Rect destRectSquare = null;

        if (bitmap.getHeight() > bitmap.getWidth()) {
            dimension = bitmap.getWidth();
        } else {
            dimension = bitmap.getHeight();
        }

        Bitmap bitmapSquare = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.RGB_565);
        Canvas canvasSquare = new Canvas(bitmapSquare);
        while (true) {
            srcRectSquare = new Rect(0, 0, dimension, dimension);
            destRectSquare = new Rect(0, 0, dimension, dimension);
            canvasSquare.drawBitmap(bitmap, srcRectSquare, destRectSquare, null);

            ByteArrayOutputStream outByteSquare = new ByteArrayOutputStream();
            bitmapSquare.compress(Bitmap.CompressFormat.JPEG, quality, outByteSquare);
            // The square bitmap is recycled after encoding; the byte array taken from the stream
            // does not depend on it.
            bitmapSquare.recycle();

            byte[] data = outByteSquare.toByteArray();
            try {
                outByteSquare.close();
                return data;
            } catch (Exception e) {
                dimension = bitmap.getHeight();
            }
        }
    }




}
