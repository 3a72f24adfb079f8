/*
 * Tints the status bar of one activity, or fills it with a drawable, and moves the activity's
 * content below it. An instance collects a color, an optional drawable, drawer settings and a
 * translucent flag through chained setters. apply() first makes the bar transparent and then
 * paints it: on Lollipop and later through the window's status bar color, on KitKat with an added
 * view of status-bar height, and inside a DrawerLayout by wrapping the main content under a
 * colored or image strip. Static helpers measure the status bar and action bar heights, and one
 * makes both system bars transparent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 沉浸式状态栏
 *
 */
public class StatusBarTint {
    /**
     * -1 is the int value of Color.WHITE, so this default makes apply() skip the color step; pass
     * any other color to get a tint.
     */
    private int statusBarColor = Color.WHITE;
    /**
     * When non-null, it is shown in a strip of status-bar height, after any color step.
     */
    private Drawable backgroundDrawable;
    private Activity activity;
    /**
     * When true, the first child of android.R.id.content must be a DrawerLayout, because the color
     * and drawable steps cast it and rebuild its content.
     */
    private boolean drawerLayout;
    /**
     * Id of the view that is lifted out of the DrawerLayout and re-added under the strip; it must
     * resolve in the activity and be a direct child of that DrawerLayout.
     */
    private int drawerViewId;
    /**
     * When true, apply() pads the content by the status bar height plus the action bar height on
     * KitKat and later.
     */
    private boolean translucent;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarTint of(Activity activity) {
        return new StatusBarTint(activity);
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * Chained setter; passing -1 turns the color step off.
     */
    public StatusBarTint setStatusBarColor2(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public StatusBarTint setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        return this;
    }

    public boolean isDrawerLayout() {
        return drawerLayout;
    }

    public boolean isTranslucent() {
        return translucent;
    }

    public StatusBarTint setTranslucent(boolean translucent) {
        this.translucent = translucent;
        return this;
    }

    /**
     * Both values are read only by apply(), so set them before calling it.
     */
    public StatusBarTint configureDrawer(boolean drawerLayout, int drawerViewId){
        this.drawerLayout=drawerLayout;
        this.drawerViewId=drawerViewId;
        return this;
    }

    /**
     * The order matters: the window is made transparent first so content can draw under the bar,
     * then the strips are added, and the translucent padding runs last, overwriting any top
     * padding set by the non-drawer color or drawable step.
     */
    public void apply(){
        setTransparentStatusBar(activity);
        if(statusBarColor!=-1){
            applyStatusBarColor(activity,statusBarColor);
        }
        if(backgroundDrawable!=null){
            applyStatusBarDrawable(activity,backgroundDrawable);
        }

        if(isDrawerLayout()){
            applyFitsSystemWindows(activity);
        }
        if(isTranslucent()&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            ViewGroup contentView=(ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // Example: a 24 px status bar and a 56 px action bar give 80 px of top padding.
            int top = getStatusBarHeight(activity)+getActionBarHeight(activity);
            contentView.setPadding(0,top,0,0);
        }
    }

    /**
     * The activity must be an AppCompatActivity, since the cast throws otherwise; below Lollipop
     * nothing changes. Returns this for chaining.
     */
    public StatusBarTint removeActionBarElevation(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            ActionBar actionBar= ((AppCompatActivity)activity).getSupportActionBar();
            if(actionBar!=null)
                actionBar.setElevation(0);
        }
        return this;
    }

    /**
     * Sets fitsSystemWindows on the content root so the system insets pad it; a DrawerLayout also
     * gets clipToPadding turned off so its children can still draw into that padded area.
     */
    private void applyFitsSystemWindows(Activity activity){
        ViewGroup contentView=(ViewGroup) activity.findViewById(android.R.id.content);
        View childView=contentView.getChildAt(0);
        if(childView!=null&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            childView.setFitsSystemWindows(true);
            if(childView instanceof DrawerLayout){
                ((DrawerLayout) childView).setClipToPadding(false);
            }
        }
    }


    /**
     * Looks up the framework dimen named status_bar_height and returns its size in pixels, or 0
     * when no such resource is found; each call also logs the result at error level.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("getStatusBarHeight",""+result);
        return result;
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts its complex dimension to pixels
     * using the display metrics; below Ice Cream Sandwich it returns 0.
     */
    public static int getActionBarHeight(Context context){
        int actionBarHeight=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }


    /**
     * Does nothing below KitKat.
     */
    private void applyStatusBarColor(Activity activity,int statusColor){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            ViewGroup contentView = null;
            // Drawer case: a vertical LinearLayout holds a colored view of status-bar height above
            // the view found by drawerViewId, and the wrapper goes in at index 0 of the
            // DrawerLayout, the slot DrawerLayout uses for its main content.
            if (isDrawerLayout()){
                contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                View childView = contentView.getChildAt(0);
                LinearLayout NewView = new LinearLayout(activity);
                NewView.setOrientation(LinearLayout.VERTICAL);
                View colorView = new View(activity);
                ViewGroup.LayoutParams colorparams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,StatusBarTint.getStatusBarHeight(activity));
                colorView.setBackgroundColor(statusColor);
                NewView.addView(colorView,colorparams);
                DrawerLayout drawerLayout = ((DrawerLayout)childView);
                View drawerView = activity.findViewById(drawerViewId);
                // The view has to leave its DrawerLayout parent before it can be added to the
                // wrapper, or addView throws.
                drawerLayout.removeView(drawerView);
                NewView.addView(drawerView,drawerView.getLayoutParams());
                drawerLayout.addView(NewView,0);
            }else {
                // Non-drawer case: padding the content by the status bar height keeps it out from
                // under the transparent bar.
                contentView = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                contentView.setPadding(0,getStatusBarHeight(this.activity),0,0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(statusColor);
                }else{
                    // KitKat has no status bar color API, so a colored view of the bar's height is
                    // added to the decor view to sit behind the translucent bar.
                    ViewGroup contentView2 = (ViewGroup)StatusBarTint.this.activity.getWindow().getDecorView();
                    View view = new View(activity);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            StatusBarTint.getStatusBarHeight(activity));
                    view.setBackgroundColor(statusColor);
                    contentView2.addView(view,layoutParams);
                }
            }
        }
    }

    /**
     * Makes the same layout changes as the color step, but the strip shows the drawable instead of
     * a solid color.
     */
    private void applyStatusBarDrawable(Activity activity,Drawable drawable){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    StatusBarTint.getStatusBarHeight(activity));
            View view = new View(activity);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                view.setBackground(drawable);
            }else{
                view.setBackgroundDrawable(drawable);
            }
            if (isDrawerLayout()){
                ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                View childView = contentView.getChildAt(0);

                LinearLayout NewView = new LinearLayout(activity);
                NewView.setOrientation(LinearLayout.VERTICAL);
                NewView.addView(view,layoutParams);

                DrawerLayout drawerLayout = ((DrawerLayout)childView);
                View drawerView = activity.findViewById(drawerViewId);
                drawerLayout.removeView(drawerView);
                NewView.addView(drawerView,drawerView.getLayoutParams());

                drawerLayout.addView(NewView,0);
            }else {
                // Non-drawer case: from KitKat on, the strip always goes onto the decor view, and
                // the content is padded by the bar height.
                ViewGroup contentView = (ViewGroup)StatusBarTint.this.activity.getWindow().getDecorView();
                contentView.addView(view,layoutParams);
                ViewGroup contentView2 = (ViewGroup) StatusBarTint.this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                contentView2.setPadding(0,StatusBarTint.getStatusBarHeight(StatusBarTint.this.activity),0,0);
            }
        }
    }

    /**
     * On Lollipop and later, setStatusBarColor only takes effect with
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared, and the layout
     * flags let content extend under the bar. On KitKat, the translucent flag is what lets content
     * show behind the bar.
     */
    private void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Static variant that also covers the navigation bar: content is laid out under both bars, and
     * both are made transparent or translucent. It needs no instance and is independent of
     * apply().
     */
    public static void setFullyTransparent(Activity activity){
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(attributes);

                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(attributes);
            }
        }
    }

}
