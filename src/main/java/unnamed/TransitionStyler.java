package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.belvalin.dongxingport.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class TransitionStyler {

    /**
     * Gives the view a ColorBar in R.color.fr with the int argument 5, and a color
     * transition between the two resources. The offsets are passed to setSize as end first, then
     * begin.
     */
    public static Indicator setupTransition(Context context, Indicator trojanMan,
                                                int beginColorID, int endColorID, float beginOffset, float endOffset) {
        trojanMan.setScrollBar(new ColorBar(context, context.getResources().getColor(R.color.fr), 5));

        Resources resources = context.getResources();
        int beginColor = resources.getColor(beginColorID);
        int endColor = resources.getColor(endColorID);
        trojanMan.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(beginColor, endColor)
                .setSize(endOffset, beginOffset));
        return trojanMan;
    }
}
