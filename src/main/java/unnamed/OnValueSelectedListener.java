/*
 * Callback that delivers a selected value as a string with a type code.
 */
package unnamed;

public interface OnValueSelectedListener {

    public void onValueSelected(String date, int type);

}
