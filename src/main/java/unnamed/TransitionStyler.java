package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.belvalin.dongxingport.R;

public class TransitionStyler {

    /**
     * Gives the view a ColorScrollBar in R.color.fr with the int argument 5, and a color
     * transition between the two resources. The offsets are passed to setRange as end first, then
     * begin.
     */
    public static ScrollTransitionView setupTransition(Context context, ScrollTransitionView trojanMan,
                                                int beginColorID, int endColorID, float beginOffset, float endOffset) {
        trojanMan.setScrollBar(new ColorScrollBar(context, context.getResources().getColor(R.color.fr), 5));

        Resources resources = context.getResources();
        int beginColor = resources.getColor(beginColorID);
        int endColor = resources.getColor(endColorID);
        trojanMan.setOnTransitionListener(new TransitionBuilder()
                .setColors(beginColor, endColor)
                .setRange(endOffset, beginOffset));
        return trojanMan;
    }
}
