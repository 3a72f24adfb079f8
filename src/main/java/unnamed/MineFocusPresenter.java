/*
 * Gives MIneFocusFragment a presenter with a default tab index of 0.
 */
package unnamed;

import com.belvalin.dongxingport.ui.fragment.MIneFocusFragment;

public class MineFocusPresenter extends BasePresenter<MIneFocusFragment> {
    public static final int DEFAULT_TAB = 0;

    public void loadFocusList() {
    }
}
