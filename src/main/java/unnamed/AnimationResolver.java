/*
 * Maps a dialog gravity to an enter or exit animation resource: fades for CENTER, slides for
 * BOTTOM, and -1 (no animation) for any other gravity.
 */
package unnamed;

import android.view.Gravity;

public class AnimationResolver {
	private static final int noAnimation = -1;

	public static int getAnimationRes(int gravity, boolean in) {
		switch (gravity) {
		case Gravity.CENTER:
			return in ? AppResourceIds.anim.fade_in_center : AppResourceIds.anim.fade_out_center;
		case Gravity.BOTTOM:
			return in ? AppResourceIds.anim.slide_in_bottom : AppResourceIds.anim.slide_out_bottom;
		}
		return noAnimation;
	}

}
