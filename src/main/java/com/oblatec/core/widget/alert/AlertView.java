/*
 * Builds a dimmed full-screen overlay holding a title, a message, a button list and an optional
 * cancel button, and adds it to the activity's content view. Construction builds the whole view
 * tree once. show attaches it with an entrance animation; dismiss plays the exit animation and
 * detaches it afterwards. show, dismiss and report share the showing and dismissing flags, so a
 * second show, a second dismiss or a tap during the exit animation does nothing. Every tap path
 * goes through report, which calls the callback before starting the dismissal.
 */
package com.oblatec.core.widget.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AlertButtonAdapter;
import unnamed.AppResourceIds;
import unnamed.ItemCallback;

/**
 * An action sheet (rising from the bottom) or an alert (centred) drawn over the activity's
 * window: an optional title and message, a list of buttons (destructive ones first, then the
 * others) and a cancel button. A button reports (this, its position in that list) to the
 * ItemCallback; cancel, and a tap outside the box, report position -1.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    /**
     * Passed for cancel and for outside taps. Button positions start at 0, so this value cannot
     * clash with one.
     */
    private static final int CANCEL_POSITION = -1;

    private final Context context;
    private final Style style;
    private final String title;
    private final String message;
    private final String cancel;
    /**
     * Destructive titles are added before the others. Example: with two destructive titles and one
     * other, entries 0 and 1 are destructive and entry 2 is the other.
     */
    private final List<String> buttons = new ArrayList<>();
    private final List<String> destructive = new ArrayList<>();
    private final ItemCallback callback;

    private ViewGroup decorView;
    private FrameLayout rootView;
    private LinearLayout contentBox;
    private boolean showing;
    private boolean dismissing;

    public AlertView(String title, String message, String cancel, String[] destructive, String[] others,
                     Context context, Style style, ItemCallback callback) {
        this.title = title;
        this.message = message;
        this.cancel = cancel;
        this.context = context;
        // A null style falls back to Alert.
        this.style = style == null ? Style.Alert : style;
        this.callback = callback;
        if (destructive != null) {
            this.destructive.addAll(Arrays.asList(destructive));
            this.buttons.addAll(this.destructive);
        }
        if (others != null) {
            this.buttons.addAll(Arrays.asList(others));
        }
        initViews();
    }

    private void initViews() {
        // The cast means context must be an Activity; any other Context throws ClassCastException
        // here, inside the constructor. The overlay is later added to the android.R.id.content
        // container.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // This is a semi-transparent black scrim. Being clickable, it takes taps outside the box,
        // reports them as cancel and keeps them from reaching the views underneath.
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(CANCEL_POSITION);
            }
        });

        int margin = dp(10);
        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        // Clickable so that taps on the box's own gaps, such as the margin above cancel, stop here
        // instead of reaching the scrim, which would cancel.
        contentBox.setClickable(true);
        // ActionSheet is full width, less the 10dp margins, and pinned to the bottom; Alert is
        // 280dp wide and centred.
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(
                style == Style.ActionSheet ? ViewGroup.LayoutParams.MATCH_PARENT : dp(280),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
        boxParams.setMargins(margin, margin, margin, margin);
        rootView.addView(contentBox, boxParams);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(rounded(Color.WHITE));
        contentBox.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (title != null) {
            panel.addView(text(title, 16, Color.DKGRAY, dp(12)));
        }
        if (message != null) {
            panel.addView(text(message, 14, Color.GRAY, dp(8)));
        }
        ListView list = new ListView(context);
        list.setAdapter(new AlertButtonAdapter(buttons, destructive));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                report(position);
            }
        });
        panel.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (cancel != null) {
            // Cancel is a separate rounded card below the panel with a 10dp gap, and it reports
            // CANCEL_POSITION like a tap on the scrim. When cancel is null there is no cancel
            // button, and only the scrim cancels.
            TextView cancelView = text(cancel, 16, Color.BLACK, dp(14));
            cancelView.setBackground(rounded(Color.WHITE));
            cancelView.setClickable(true);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(CANCEL_POSITION);
                }
            });
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cancelParams.topMargin = margin;
            contentBox.addView(cancelView, cancelParams);
        }
    }

    private void report(int position) {
        // Ignores taps before show and during the exit animation, so a quick double tap produces
        // only one callback.
        if (!isShowing()) {
            return;
        }
        if (callback != null) {
            // The callback runs before dismiss. If it calls dismiss itself, the dismiss below
            // finds dismissing already set and returns.
            callback.onResult(this, position);
        }
        dismiss();
    }

    public void show() {
        // A show during the exit animation is also dropped, because showing stays true until the
        // posted removal clears it.
        if (showing) {
            return;
        }
        showing = true;
        dismissing = false;
        decorView.addView(rootView);
        contentBox.startAnimation(AnimationUtils.loadAnimation(context,
                style == Style.ActionSheet ? AppResourceIds.anim.slide_in_bottom : AppResourceIds.anim.fade_in_center));
    }

    public boolean isShowing() {
        // Returns false during the exit animation, even though the overlay is still attached.
        return showing && !dismissing;
    }

    public void dismiss() {
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context,
                style == Style.ActionSheet ? AppResourceIds.anim.slide_out_bottom : AppResourceIds.anim.fade_out_center);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted instead of done inside onAnimationEnd, which runs while the
                // view tree is drawing. The flags are reset only once the overlay is detached, so
                // a later show() can attach it again.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(rootView);
                        showing = false;
                        dismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentBox.startAnimation(out);
    }

    private TextView text(String value, int sp, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    private int dp(int value) {
        // Converts dp to rounded pixels; for example, at density 2.0, dp(10) is 20 px and dp(280)
        // is 560 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
