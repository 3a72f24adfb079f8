/*
 * Displays passwords with every character drawn as a black circle (U+25CF) while keeping the
 * source length.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskedPasswordTransformation2 extends PasswordTransformationMethod {

    /**
     * Created lazily and shared, so every caller of getInstance gets the same object.
     */
    private static MaskedPasswordTransformation2 instance;

    public static MaskedPasswordTransformation2 getInstance() {
        if (instance == null) {
            instance = new MaskedPasswordTransformation2();
        }
        return instance;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    class MaskedCharSequence implements CharSequence {

        // 原文字符串
        private CharSequence text;
        public MaskedCharSequence(CharSequence text) {
            this.text = text;
        }
        @Override
        public int length() {
            return this.text.length();
        }
        @Override
        public CharSequence subSequence(int start, int end) {
            return this.text.subSequence(start, end);
        }
        /**
         * Neither the index nor the source is read, so "abc" is drawn as three circles, while
         * length and subSequence still come from the source.
         */
        @Override
        public char charAt(int index) {
            return '\u25CF';
        }
    }
}
