package unnamed;

import com.belvalin.dongxingport.ui.fragment.InfoNewspapersFragment;

/**
 * Presenter for the newspapers page (info channel 5); the page loads nothing yet.
 */
public class NewspapersPresenter extends BasePresenter<InfoNewspapersFragment> {
}
