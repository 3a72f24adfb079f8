/*
 * Operations of a password entry widget: reading, setting and clearing the text, choosing its type
 * and visibility, showing the keyboard and reporting changes.
 */
package unnamed;

import com.oblatec.core.validation.password.GridPasswordView;
import com.oblatec.core.validation.password.PasswordType;

public interface PasswordInputView {
	String getPassWord();

	void setPassword(String pass);

	void clearPassword();

	void setPasswordType(PasswordType type);

	void setPasswordVisibility(boolean visible);

	void showKeyboard();

	void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener txtListener);
}
