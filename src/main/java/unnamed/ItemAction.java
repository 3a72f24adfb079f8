package unnamed;

/**
 * The gesture an ItemTouchListener is told about.
 */
enum ItemAction {
    /** The item was dragged to another position. */
    MOVE,
    /** The item was swiped away. */
    SWIPE
}
