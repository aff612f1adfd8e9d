/*
 * Base rule set for validating one form field's text, with optional empty, minimum-length,
 * maximum-length and caller-supplied checks. Subclasses switch these on through the protected
 * flags, and callers through the setters.
 */
package com.jalrelix.validation;

public abstract class Policy {
    public interface CustomPolicyCallback {
        boolean onCustomPolicy(String strValidate);
    }

    protected boolean blnValidateEmpty;
    protected boolean blnValidateMin;
    protected boolean blnValidateMax;

    protected int intMinLength;
    protected int intMaxLength;

    private CustomPolicyCallback customPolicy;

    /**
     * Checks run in a fixed order and stop at the first failure, whose message is set on the
     * field. The custom callback runs only after every enabled check passes, and a false from it
     * fails without setting any message.
     */
    public boolean validatePolicy(Field field) {
        boolean result = false;
        String strValidate = field.getEditText().getText().toString();

        if (blnValidateEmpty && !ValidationUtils.validateEmpty(strValidate)) {
            field.setStrFailure("This field cannot be empty");
        } else if (blnValidateMin && strValidate.length() < intMinLength) {
            field.setStrFailure("Field must be " +  intMinLength + " characters");
        } else if (blnValidateMax && strValidate.length() > intMaxLength) {
            field.setStrFailure("Field must be less than " +  intMaxLength + " characters");
        } else if (customPolicy == null || customPolicy.onCustomPolicy(strValidate)) {
            result = true;
        }

        return result;
    }

    public void setMaxLength(int maxLength) {
        this.intMaxLength = maxLength;
        this.blnValidateMax = true;
    }

    public void setMinLength(int minLength) {
        this.intMinLength = minLength;
        this.blnValidateMin = true;
    }

    public void setCustomPolicy(CustomPolicyCallback customPolicy) {
        this.customPolicy = customPolicy;
    }
}
