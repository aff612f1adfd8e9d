/*
 * Adds a minimum password strength to the base field checks. A value passes only if it is
 * non-empty, passes any enabled length or custom checks, and scores at least the required
 * strength.
 */
package com.jalrelix.validation;

public class PasswordPolicy extends Policy {
    public enum PasswordStrength {
        WEAK,
        MEDIUM,
        STRONG,
        VERY_STRONG
    }

    private PasswordStrength passwordStrength;

    @SuppressWarnings("unused")
    private PasswordPolicy(){}

    public PasswordPolicy(PasswordStrength passwordStrength) {
        super();
        // Min and max checks start off here, but setMinLength or setMaxLength can still turn them
        // on.
        this.blnValidateEmpty = true;
        this.blnValidateMin = false;
        this.blnValidateMax = false;
        this.passwordStrength = passwordStrength;
    }

    @Override
    public boolean validatePolicy(Field field) {
        boolean result = false;
        if (super.validatePolicy(field)) {
            PasswordStrength calculatedStrength =
                    ValidationUtils.calculateStrength(field.getEditText().getText().toString());

            // Compares enum positions, so the declared order WEAK, MEDIUM, STRONG, VERY_STRONG
            // matters; requiring STRONG rejects a MEDIUM score because 1 < 2.
            if (calculatedStrength.ordinal() < passwordStrength.ordinal()) {
                field.setStrFailure("Password Strength is too weak");
            } else {
                result = true;
            }
        }

        return result;
    }
}
