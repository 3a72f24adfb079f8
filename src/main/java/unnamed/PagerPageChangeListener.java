package unnamed;

/**
 * Page events of ViewPagerLayoutManager (one full-screen item per page).
 */
public interface PagerPageChangeListener {

    /** The first page has been laid out. */
    void onInitComplete();

    /** A page left the screen: isNext when it went out at the top (the list moved forward). */
    void onPageRelease(boolean isNext, int position);

    /** The list settled on position; isForward when it got there moving forward. */
    void onPageSelected(int position, boolean isForward);
}
