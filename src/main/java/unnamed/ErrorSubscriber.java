/*
 * Reports failed network calls to the user by the type of the error. Timeouts, connection
 * failures, SSL handshake failures and HTTP status codes each map to a toast, and an unknown host
 * shows a reusable dialog. A 403 shows the server's own message from the error body, and a 401 is
 * silent. Any exception thrown while reporting is logged instead of propagated, and the original
 * error is always logged at the end.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.BaseSingleResult;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

public class ErrorSubscriber<T> extends ServiceObserver<T> {

    /**
     * Created on the first unknown-host error and reused for later ones.
     */
    private CommonDialog errorDialog;

    @Override
    public void onError(Throwable e) {
        try {
            // The instanceof checks run in order, and errors that match none of them are only
            // logged.
            if (e instanceof SocketTimeoutException) {//判断超时
                ToastUtil.showToast(ToastUtil.getContext().getString(R.string.no));
            } else if (e instanceof ConnectException) {//断开连接
                ToastUtil.showToast(ToastUtil.getContext().getString(R.string.nl));
            } else if (e instanceof SSLHandshakeException) {//Https证书验证失败
                ToastUtil.showToast(ToastUtil.getContext().getString(R.string.nt));
            } else if (e instanceof HttpException) {//网络或逻辑异常
                HttpException error = (HttpException) e;
                int code = error.code();
                String msg = error.message();
                if (code == 504) {
                    ToastUtil.showToast(ToastUtil.getContext().getString(R.string.nn));
                } else if (code == 404) {
                    ToastUtil.showToast(ToastUtil.getContext().getString(R.string.nu));
                } else if (code == 401) {
                    //401不提示
                } else if (code == 403) {
                    // 处理403错误：获取错误响应体
                    ResponseBody errorBody = error.response().errorBody();
                    // string() reads the body stream and can be called only once per response.
                    String errorResponse = errorBody.string(); // 读取错误响应内容
                    // 使用Gson解析错误响应体中的JSON数据
                    Gson gson = new GsonBuilder().create();
                    // Parsed as a raw BaseSingleResult, because only its message field is needed.
                    // A parse failure is caught below and logged.
                    BaseSingleResult errorResult = gson.fromJson(errorResponse, BaseSingleResult.class);
                    // 显示错误消息
                    String message = errorResult.message;
                    ToastUtil.showToast(message);
                } else if (code == 402) {
                    ToastUtil.showToast(ToastUtil.getContext().getString(R.string.o3));
                } else {
                    ToastUtil.showToast(ToastUtil.getContext().getString(R.string.o0));
                }
            } else if (e instanceof UnknownHostException) {
                showNoNetworkDialog();
            } else {
                AppLog.logError("HttpResonse错误了 error:" + e.getMessage());
            }
        } catch (Exception exception) {
            LogUtil.logException(exception);
        } finally {
            AppLog.logError("OnSuccessAndFaultSub error:" + e.getMessage());
        }
    }

    private void showNoNetworkDialog() {
        if (errorDialog == null) {
            // Built with the application context, with the title and button text taken from string
            // resources.
            errorDialog = new CommonDialog(App.getAppContext(), R.layout.f3,
                    new int[]{R.id.g0})
                    .setTitle(App.getAppContext().getString(R.string.nn))
                    .setButtonText(App.getAppContext().getString(R.string.fr));
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

            errorDialog.setOnDialogClickListener(new CommonDialog.GuideDialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog, View view) {
                    // Any click on the registered view only dismisses the dialog.
                    view.getId();
                    errorDialog.dismiss();
                }
            });
            errorDialog.setCancelable(true);
        }
        errorDialog.show();

        // Runs after show() on every display, so the message view stays hidden and only the title
        // and button are seen.
        errorDialog.getMessageView().setVisibility(View.GONE);
    }
}
