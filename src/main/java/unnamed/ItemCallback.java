/*
 * Reports a result as an item together with an integer.
 */
package unnamed;

public interface ItemCallback {

    void onResult(Object item, int which);
}
