/*
 * Fills in and wires a top bar that already sits inside a caller's view tree. Each show variant
 * first binds the bar's views by id from the given root and returns early if no title view is
 * found. Otherwise it sets the title and primary text, toggles the back and primary views, and
 * hooks up their clicks. The shorter show overloads all end in the nine-argument boolean version,
 * passing null or empty values for the parts they leave out. setTitle, setPrimaryText,
 * addSideViews and addLeftView then act on whatever views the last binding found.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.dongxingport.R;

/**
 * 封装顶部bar
 */
public class TopBarHelper {
    private Activity activity;
    private TextView titleView;
    private TextView backView;
    private TextView primaryView;
    private RelativeLayout rootLayout;
    private LinearLayout headerLayout;
    /**
     * Views from addSideViews and addLeftView are appended here; repeated calls add more children
     * rather than replacing earlier ones.
     */
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    private TextView subtitleView;
    private TextView hintView;
    private ImageView closeIcon;

    /**
     * 顶部bar的监听接口
     */
    public interface BarListener {
        /**
         * 点击返回键
         *
         * @param rb
         */
        public void back(View rb);

        /**
         * Called by both the primary view and the close icon in show, and by the primary view
         * alone in showWithBackground.
         */
        public void onPrimaryClick();
    }

    public TextView getPrimaryView() {
        return primaryView;
    }

    public void setPrimaryView(TextView primaryView) {
        this.primaryView = primaryView;
    }

    /**
     * 显示顶部bar
     *
     * @param rootView
     * @param flag
     * @param title
     * @param primary
     */
    public void show(final Activity activity, View rootView, boolean backFlag, String title, String primary, boolean flag, int idraw, View.OnClickListener listener, final BarListener barListener) {
        this.activity = activity;
        // Rebinds on every call, so the fields point into the root most recently passed.
        bindViews(rootView);
        if (titleView == null) return; // no top bar
        primaryView.setText(primary);
        //标题栏右侧图标
        if (idraw != 0) {
            // Bounds are set to the drawable's minimum size because setCompoundDrawables draws
            // each drawable at the bounds it already has; an idraw of 0 skips this and keeps any
            // icon set earlier.
            Drawable drawable = activity.getResources().getDrawable(idraw);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            primaryView.setCompoundDrawables(null, null, drawable, null);
        }
        // flag controls the primary view and backFlag the back view, regardless of whether primary
        // text or an icon was supplied.
        primaryView.setVisibility(flag ? View.VISIBLE : View.GONE);
        backView.setVisibility(backFlag ? View.VISIBLE : View.GONE);
        //设置标题栏
        this.titleView.setText(title);
        // A null listener clears any earlier click handler on the title.
        titleView.setOnClickListener(listener);
        /**
         * 标题栏点击
         */
        primaryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skipped when barListener is null, which is what the shorter show overloads pass.
                if (barListener != null) {
                    barListener.onPrimaryClick();
                }
            }
        });

        // closeIcon is used without a null check, so the bound layout must contain a19 as well as
        // a15 and a18.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onPrimaryClick();
                }
            }
        });

        // With no BarListener the back view finishes the activity; a supplied listener takes over
        // back handling entirely, including whether the activity finishes.
        final BarListener backListener;
        if (barListener == null) {
            backListener = new BarListener() {
                /**
                 * 返回键点击
                 */
                @Override
                public void back(View v) {
                    activity.finish();
                }

                @Override
                public void onPrimaryClick() {
                }
            };

        } else {
            backListener = barListener;
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backListener.back(v);
            }
        });
    }

    /**
     * Follows the same steps as show, except that the drawable becomes the primary view's
     * background instead of a right-hand icon, the title gets no click handler and the close icon
     * is not wired.
     */
    public void showWithBackground(final Activity activity, View rootView, boolean backFlag, String title, String primary, boolean flag, int idrawbackroud, View.OnClickListener listener, final BarListener barListener) {
        this.activity = activity;
        bindViews(rootView);
        if (titleView == null) return; // no top bar
        primaryView.setText(primary);
        //标题栏右侧图标
        if (idrawbackroud != 0) {

            Drawable drawable = activity.getResources().getDrawable(idrawbackroud);
            // A view sizes its own background, so no bounds are set here.
            primaryView.setBackground(drawable);
        }
        primaryView.setVisibility(flag ? View.VISIBLE : View.GONE);
        backView.setVisibility(backFlag ? View.VISIBLE : View.GONE);
        //设置标题栏
        this.titleView.setText(title);
        /**
         * 标题栏点击
         */
        primaryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skipped when barListener is null.
                if (barListener != null) {
                    barListener.onPrimaryClick();
                }
            }
        });
        final BarListener backListener;
        if (barListener == null) {
            backListener = new BarListener() {
                /**
                 * 返回键点击
                 */
                @Override
                public void back(View v) {
                    activity.finish();
                }

                @Override
                public void onPrimaryClick() {
                }
            };

        } else {
            backListener = barListener;
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backListener.back(v);
            }
        });
    }

    public void setCompoundDrawables(Activity activity, View rootView, int leftID, int topID, int rightID, int botomID) {
        // Binds only when no primary view is known yet, so after a show call the earlier root is
        // reused and rootView is ignored.
        if (primaryView == null) {//没有声明,声明
            bindViews(rootView);
        }
        Drawable left = loadDrawable(activity, leftID);
        Drawable top = loadDrawable(activity, topID);
        Drawable right = loadDrawable(activity, rightID);
        Drawable botom = loadDrawable(activity, botomID);
        // Still null when the root has no a18 view, in which case the drawables are loaded but not
        // applied.
        if (primaryView != null) {
            primaryView.setCompoundDrawables(left, top, right, botom);
        }
    }

    protected Drawable loadDrawable(Activity activity, int drawableID) {
        // An id of 0 means no drawable, and setCompoundDrawables then leaves that side empty.
        if (drawableID == 0) {
            return null;
        } else {
            Drawable drawable = activity.getResources().getDrawable(drawableID);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            return drawable;
        }

    }

    public void setTitle(String title) {
        // Does nothing before views are bound, so a title set before any show call is not kept.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setPrimaryText(String title) {
        if (primaryView != null) {
            primaryView.setText(title);
        }
    }

    /**
     * 显示顶部bar
     *
     * @param rootView
     * @param backText
     * @param title
     * @param primaryText
     * @param boolean1 右侧按钮是否显示
     */
    public void show(Activity activity, View rootView, String backText, String title, String primaryText, boolean boolean1, int idraw, View.OnClickListener listener, final BarListener barListener) {
        // TextHelper.toFlag turns backText into the back view's visibility flag.
        show(activity, rootView, TextHelper.toFlag(backText), title, primaryText, boolean1, idraw, listener, barListener);
    }

    /**
     * 显示顶部bar
     *
     * @param rootView
     * @param backText
     * @param title
     * @param primaryText
     * @param boolean1    右侧按钮是否显示
     */
    public void show(Activity activity, View rootView, String backText, String title, String primaryText, boolean boolean1, int idraw, View.OnClickListener listener) {
        show(activity, rootView, TextHelper.toFlag(backText), title, primaryText, boolean1, idraw, listener, null);
    }

    public void show(Activity activity, View rootView, boolean backFlag, String title, String primaryText, boolean flag, int idraw, View.OnClickListener listener) {
        show(activity, rootView, backFlag, title, primaryText, flag, idraw, listener, null);
    }

    /**
     * 显示顶部bar
     *
     * @param rootView
     * @param title
     */
    public void show(Activity activity, View rootView, String backText, String title) {

        // Title-only form: empty primary text, primary view hidden, no icon, no title click
        // handler, and the default back action that finishes the activity.
        show(activity, rootView, TextHelper.toFlag(backText), title, "", false, 0, null, null);
    }

    public void show(final Activity activity, View rootView, boolean backFlag, String title) {
        show(activity, rootView, backFlag, title, "", false, 0, null, null);
    }

    /**
     * The primary view stays hidden, so in practice the listener receives back clicks and
     * close-icon clicks.
     */
    public void show(final Activity activity, View rootView, boolean backFlag, String title, final BarListener barListener) {
        show(activity, rootView, backFlag, title, "", false, 0, null, barListener);
    }

    public void show(final Activity activity, View rootView, String backText, String title, final BarListener barListener){
        show(activity, rootView, TextHelper.toFlag(backText), title, "", false, 0, null, barListener);
    }

    /**
     * Any id absent from headerView sets its field to null, replacing a view bound by an earlier
     * call.
     */
    private void bindViews(View headerView) {
        headerLayout = (LinearLayout) headerView.findViewById(R.id.oc);
        leftContainer = (LinearLayout) headerView.findViewById(R.id.p_);
        rightContainer = (LinearLayout) headerView.findViewById(R.id.pa);
        backView = (TextView) headerView.findViewById(R.id.a14);
        subtitleView = (TextView) headerView.findViewById(R.id.a16);
        hintView = (TextView) headerView.findViewById(R.id.a17);
        titleView = (TextView) headerView.findViewById(R.id.a15);
        primaryView = (TextView) headerView.findViewById(R.id.a18);
        closeIcon = (ImageView) headerView.findViewById(R.id.a19);
        rootLayout = (RelativeLayout) headerView.findViewById(R.id.wn);
    }

    /**
     * @param leftView  左侧视图
     * @param rightView 右侧试图
     */
    public void addSideViews(View leftView, View rightView) {
        // Call after views are bound: a null side keeps the default title or primary view visible,
        // and a supplied view hides that default and is appended to its container.
        if (leftView == null) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            leftContainer.addView(leftView);
        }

        if (rightView == null) {
            primaryView.setVisibility(View.VISIBLE);
        } else {
            primaryView.setVisibility(View.GONE);
            rightContainer.addView(rightView);
        }
    }

    /**
     * Unlike addSideViews, a null view changes nothing here, and the title is not made visible
     * again.
     */
    public void addLeftView(View leftView) {
        if (leftView != null) {
            titleView.setVisibility(View.GONE);
            leftContainer.addView(leftView);
        }

    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        // The next show call rebinds from its root and overwrites whatever is set here.
        this.titleView = titleView;
    }

    public TextView getBackView() {
        return backView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public void setSubtitleView(TextView subtitleView) {
        this.subtitleView = subtitleView;
    }

    public TextView getHintView() {
        return hintView;
    }

    public void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public void setRootLayout(RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public ImageView getCloseIcon() {
        return closeIcon;
    }

    public void setCloseIcon(ImageView closeIcon) {
        this.closeIcon = closeIcon;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }
}
