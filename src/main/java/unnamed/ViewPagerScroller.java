package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller that makes a ViewPager's page changes (setCurrentItem with smooth scroll, e.g. the
 * banner's auto scroll) take a fixed time. attachTo puts it in place of the pager's own scroller.
 */
public class ViewPagerScroller extends Scroller {

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Quintic ease-out, 1 + (t - 1)^5: it starts fast and settles. At t = 0.5 it gives
            // 0.96875.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private int scrollDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context, INTERPOLATOR);
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration ViewPager asks for is ignored. Every scroll, swipe settling included, takes
        // scrollDuration ms.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void attachTo(ViewPager viewPager) {
        try {
            // mScroller is a private field of the support ViewPager. If it cannot be set, the
            // exception is logged and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtil.logException(e);
        }
    }
}
