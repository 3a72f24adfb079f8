package com.oblatec.core.validation.password;

import android.text.InputType;

/**
 * What a GridPasswordView accepts: digits only, or any text.
 */
public enum PasswordType {
    /**
     * Numeric keyboard with the password variation.
     */
    NUMBER(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD),
    TEXT(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    /**
     * Given to EditText.setInputType by GridPasswordView.setPasswordType.
     */
    final int inputType;

    PasswordType(int inputType) {
        this.inputType = inputType;
    }
}
