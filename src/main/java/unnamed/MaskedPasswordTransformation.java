/*
 * Replaces every character of a password field's text with the first character of a mask string
 * while keeping the text length. getInstance lazily builds one shared instance that masks with
 * '*'.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskedPasswordTransformation extends PasswordTransformationMethod {
	String mask;

	private static MaskedPasswordTransformation instance;

	public MaskedPasswordTransformation(String mask) {
		this.mask = mask;
	}

	/**
	 * Shared instance masking every character with '*'.
	 */
	public static MaskedPasswordTransformation getInstance() {
		if (instance == null) {
			instance = new MaskedPasswordTransformation("*");
		}
		return instance;
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new MaskedSequence(source);
	}

	class MaskedSequence implements CharSequence {
		private CharSequence source;

		public MaskedSequence(CharSequence source) {
			this.source = source;
		}

		@Override
		public int length() {
			return source.length();
		}

		@Override
		public char charAt(int index) {
			// Every index returns the mask's first character, whatever the source holds there, so
			// an empty mask throws here.
			return mask.charAt(0);
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			return source.subSequence(start, end);
		}
	}
}
