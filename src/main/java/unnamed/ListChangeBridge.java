package unnamed;

/**
 * The names presenters report results under, routed to the screen's ListChangeListener (the
 * screen switches on the code there). Implemented by the base activities, fragments and dialogs;
 * a screen that is no ListChangeListener ignores the reports.
 * <ul>
 * <li>results: onInsert(data, code)</li>
 * <li>failures with a message: onUpdate(message, code)</li>
 * <li>failures without data: onRemoveAt(code)</li>
 * </ul>
 */
public interface ListChangeBridge {

    default void onResult(Object data, int code) {
        // A screen that is not a ListChangeListener drops the result without notice.
        if (this instanceof ListChangeListener) {
            ((ListChangeListener) this).onInsert(data, code);
        }
    }

    /**
     * The aliases only forward. The code tells the screen which request answered.
     */
    default void showResult(Object data, int code) {
        onResult(data, code);
    }

    default void onDataLoaded(Object data, int code) {
        onResult(data, code);
    }

    default void onRequestSuccess(Object data, int code) {
        onResult(data, code);
    }

    default void showUserInfo(Object data, int code) {
        onResult(data, code);
    }

    default void showAgreement(Object data, int code) {
        onResult(data, code);
    }

    default void showChannels(Object data, int code) {
        onResult(data, code);
    }

    default void onRequestFailure(String message, int code) {
        if (this instanceof ListChangeListener) {
            ((ListChangeListener) this).onUpdate(message, code);
        }
    }

    default void onFailure(String message, int code) {
        onRequestFailure(message, code);
    }

    /**
     * The two showError overloads lead to different callbacks: the one with a message goes to
     * onUpdate, the one with only a code goes to onRemoveAt.
     */
    default void showError(String message, int code) {
        onRequestFailure(message, code);
    }

    default void onLoadFailed(int code) {
        if (this instanceof ListChangeListener) {
            ((ListChangeListener) this).onRemoveAt(code);
        }
    }

    default void showError(int code) {
        onLoadFailed(code);
    }

    default void showState(int code) {
        onLoadFailed(code);
    }
}
