package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskedPasswordTransformation extends PasswordTransformationMethod {
	String mask;

	public MaskedPasswordTransformation(String mask) {
		this.mask = mask;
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
			return mask.charAt(0);
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			return source.subSequence(start, end);
		}
	}
}
