/*
 * Callbacks for changes to a list: add, insert, update and remove at a position.
 */
package unnamed;

public interface ListChangeListener {

    public void onAdd(Object data);

    public void onInsert(Object data, int position);

    public void onUpdate(Object data, int position);

    public void onRemoveAt(int position);

}
