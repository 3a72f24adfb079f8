package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Formatting of counters and keyword highlights, plus a few small device queries the screens
 * share.
 */
public class CountFormatter {

    /**
     * Seeded with the clock so numbers stay unique across app starts; every call moves it on by
     * one, so two uploads in the same millisecond still get different names.
     */
    private static final AtomicLong sequence = new AtomicLong(System.currentTimeMillis());

    /**
     * Short form of a like/comment counter for the current language: Chinese uses 万 from 10000
     * (12345 → "1.2万"), other languages use k from 1000 (12345 → "12.3k"). Null counts as 0.
     */
    public static String format(Context context, Integer count) {
        int value = count == null ? 0 : count;
        boolean chinese = "zh".equals(getLanguage(context));
        if (chinese) {
            if (value < 10000) {
                return String.valueOf(value);
            }
            // Cut, not rounded: 19999 gives "1.9万", never "2万".
            return oneDecimal(value / 10000.0) + "万";
        }
        if (value < 1000) {
            return String.valueOf(value);
        }
        return oneDecimal(value / 1000.0) + "k";
    }

    /**
     * Same result as format(context, count).
     */
    public static String formatCount(Context context, Integer count) {
        return format(context, count);
    }

    private static String oneDecimal(double value) {
        // BigDecimal(double) keeps the exact binary value, and DOWN then cuts it to one place, so
        // 12.99 gives "12.9". A whole result loses its ".0": 12000 / 1000 gives "12", so 12000
        // shows as "12k".
        String text = new BigDecimal(value).setScale(1, RoundingMode.DOWN).toPlainString();
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /**
     * Sets text on the view with every occurrence of keyword (case ignored) in the given colour.
     */
    public static void highlight(Context context, int colorRes, TextView textView, String text, String keyword) {
        if (text == null) {
            textView.setText(null);
            return;
        }
        if (keyword == null || keyword.length() == 0) {
            textView.setText(text);
            return;
        }
        int color = ContextCompat.getColor(context, colorRes);
        SpannableString spannable = new SpannableString(text);
        // Both sides are lowered with Locale.ROOT, so the device language's case rules (such as
        // Turkish dotted i) do not change what matches.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int from = 0;
        int index;
        while ((index = lowerText.indexOf(lowerKey, from)) >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search goes on after the end of each match, so matches never overlap: keyword
            // "aa" in "aaa" colours only the first two letters.
            from = index + keyword.length();
        }
        textView.setText(spannable);
    }

    /**
     * Same as highlight.
     */
    public static void highlightKeyword(Context context, int colorRes, TextView textView, String text, String keyword) {
        highlight(context, colorRes, textView, text, keyword);
    }

    /**
     * True for a plain non-negative integer such as "640" (the parts of a "w,h" size).
     */
    public static boolean isNumeric(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isDigit also accepts digits of other scripts, not only 0-9. A sign such as
            // "-1" gives false.
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Language code of the context's current locale ("zh", "vi", "en"...).
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // When the configuration has no locale, the process default language is used.
        return locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
    }

    /**
     * A number unique within this install, used to name uploaded files.
     */
    public static long getSequence() {
        // incrementAndGet is atomic, so threads calling at the same time never get the same
        // number.
        return sequence.incrementAndGet();
    }

    /**
     * Same as getSequence, so each call also moves the sequence on.
     */
    public static long getCount() {
        return getSequence();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string, never null, when the package lookup fails.
            return "";
        }
    }

    /**
     * ConnectivityManager type of the active network (TYPE_WIFI = 1, TYPE_MOBILE = 0), or -1 when
     * there is none.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as no network.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * Same as getNetworkType.
     */
    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }

    /**
     * a / b to four decimal places, e.g. divide(1080, 1920) = 0.5625.
     */
    public static double divide(int a, int b) {
        // A zero divisor gives 0 instead of an ArithmeticException.
        if (b == 0) {
            return 0;
        }
        // HALF_UP at four places: 1 / 3 gives 0.3333 and 2 / 3 gives 0.6667.
        return new BigDecimal(a).divide(new BigDecimal(b), 4, RoundingMode.HALF_UP).doubleValue();
    }
}
