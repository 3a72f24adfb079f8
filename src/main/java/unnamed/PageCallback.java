package unnamed;

/**
 * Paging between neighbouring notes in the note detail screen.
 */
public interface PageCallback {

    /**
     * Asks the host to show the previous note; onNextPage asks for the next one.
     */
    void onPreviousPage();

    void onNextPage();
}
