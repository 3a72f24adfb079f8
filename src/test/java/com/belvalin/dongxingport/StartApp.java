package com.belvalin.dongxingport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (README): starts the stand-in server, points the app's server setting at it
 * (AppTestBase), then starts the app as a phone's launcher does — the MAIN/LAUNCHER activity of the
 * manifest — and prints what each screen the app goes on to shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity screen = launch(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launcher);
        show(screen);
        // The system's permission prompt: the user taps Allow.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("   [system prompt] allow " + Arrays.toString(asked.requestedPermissions) + ": Allow");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        settle(3000); // the splash
        screen = follow(screen);
        show(screen);
        List<ViewPager> guide = onScreen(screen, ViewPager.class);
        if (!guide.isEmpty() && guide.get(0).getAdapter() != null) {
            ViewPager pages = guide.get(0);
            // The user swipes through the guide pages and taps the button on the last one.
            waitFor("guide pages", () -> pages.getAdapter().getCount() > 0);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            settle(300);
            show(screen);
            for (Button button : onScreen(screen, Button.class)) {
                if (button.isClickable()) {
                    System.out.println("   [user taps] " + button.getText());
                    button.performClick();
                    break;
                }
            }
            settle(500);
            screen = follow(screen);
            show(screen);
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (TextView text : onScreen(screen, TextView.class)) {
            String shown = text.getText().toString().trim();
            if (shown.length() > 0) System.out.println("   " + shown);
        }
    }

    /** The views of the type within the screen's bounds (not those of pages beside the current one). */
    private static <T extends View> List<T> onScreen(Activity screen, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
