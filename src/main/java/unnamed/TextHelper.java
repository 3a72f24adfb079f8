package unnamed;

public class TextHelper {

    /**
     * A bar's back text turned into its on/off flag: any non-empty text shows the back button.
     */
    public static boolean toFlag(String text) {
        // Whitespace-only text counts as empty: "  " gives false, " Back " gives true.
        return text != null && text.trim().length() > 0;
    }
}
