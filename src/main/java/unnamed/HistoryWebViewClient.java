/*
 * Keeps its own stack of visited URLs, fed by page starts, so that goBack can load the previous
 * URL itself. When there is nothing left to go back to, goBack falls through to a
 * press-twice-to-exit check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belvalin.dongxingport.R;

import java.util.Stack;

public class HistoryWebViewClient extends WebViewClient {
    /**
     * The top entry is the page now loading or shown; the same URL twice in a row is stored once,
     * compared ignoring case.
     */
    private final Stack<String> history = new Stack<String>();
    private boolean hasPrevious;
    private String pendingUrl;

    private long lastBackPressTime = 0L;
    private Context context;

    public HistoryWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // From the second page start on, the top entry moves to pendingUrl. pushUrl puts it back
        // before pushing the new URL.
        if (hasPrevious && history.size() > 0) {
            pendingUrl = history.pop();
        }
        // Net effect: [a] plus a start of b gives [a, b], and a second start of b, as on a reload,
        // leaves [a, b].
        pushUrl(url);
        hasPrevious = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    /**
     * context must be an Activity. A press more than 2000 ms after the last one shows toast b5 and
     * records the time. A press within 2000 ms, exactly 2000 included, ends the process with
     * System.exit(0).
     */
    public void onBackPressedExit() {
        long curTime = System.currentTimeMillis();
        if ((curTime - lastBackPressTime) > 2000) {
            Toast.makeText((Activity) context, ((Activity) context).getString(R.string.b5), Toast.LENGTH_SHORT).show();
            lastBackPressTime = curTime;
        } else {
            System.exit(0);
            //返回桌面
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);

            ((Activity) context).startActivity(intent);
            Process.killProcess(Process.myPid());
        }
    }


    private void pushUrl(String url) {
        if (!TextUtils.isEmpty(pendingUrl)) {
            history.push(pendingUrl);
            pendingUrl = null;
        }
        if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(peekUrl())) {
            history.push(url);
        }
    }

    private synchronized String peekUrl() {
        return history.size() > 0 ? history.peek()
                : null;
    }

    public String popUrl() {
        // The top is the current page. [a, b, c] returns b and leaves [a]. Fewer than two
        // entries return null.
        if (history.size() > 1) {
            history.pop();
            return history.pop();
        } else {
            return null;
        }
    }

    /**
     * Returns the live stack rather than a copy, so changes made through it affect goBack.
     */
    public Stack<String> getHistory() {
        return history;
    }

    /**
     * Loading b from [a, b, c] leaves [a], and the page start that follows pushes b back, giving
     * [a, b].
     */
    public boolean goBack(WebView webView) {
        String url = popUrl();
        if (url != null) {
            webView.loadUrl(url);
            return true;
        }
        onBackPressedExit();
        return false;
    }
}
