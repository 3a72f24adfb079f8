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
        ViewPager pages = firstOf(screen.getWindow().getDecorView(), ViewPager.class);
        if (pages != null && pages.getAdapter() != null) {
            // The user swipes through the guide pages and taps the button on the last one.
            waitFor("guide pages", () -> pages.getAdapter().getCount() > 0);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            settle(300);
            show(screen);
            for (View view : clickable(screen.getWindow().getDecorView())) {
                if (view instanceof Button) {
                    System.out.println("   [user taps] " + ((Button) view).getText());
                    view.performClick();
                    break;
                }
            }
            settle(500);
            screen = follow(screen);
            show(screen);
        }
    }

    private static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<View> clickable(View view) {
        List<View> views = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return views;
        if (view.isClickable()) views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.addAll(clickable(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : onScreenTexts(screen.getWindow().getDecorView())) System.out.println("   " + text);
    }

    /** The texts within the screen's bounds (not those of pages beside the current one). */
    private static List<String> onScreenTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return texts;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(onScreenTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
