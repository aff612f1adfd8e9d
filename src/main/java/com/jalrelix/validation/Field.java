package com.jalrelix.validation;

import android.widget.EditText;

/**
 * One EditText of a Form, with its type, an optional Policy and an optional request key for
 * Form.toJSON. Built with FieldBuilder.
 */
public class Field {
    public enum FieldType {
        EMAIL,
        TEXT
    }

    private EditText editText;
    private FieldType fieldType;
    private Policy policy;
    private String strRequestKey;
    private String strFailure;

    private Field(FieldBuilder builder) {
        this.editText = builder.editText;
        this.fieldType = builder.fieldType;
        this.policy = builder.policy;
        this.strRequestKey = builder.strRequestKey;
    }

    /**
     * An EMAIL field must hold a valid address, then pass its policy if it has one. A TEXT field
     * without a policy always passes. A failure leaves its message, if it has one, in getStrFailure.
     */
    public boolean validate() {
        boolean result;
        String strValidate = editText.getText().toString();
        strFailure = null;

        if (fieldType == FieldType.EMAIL
                && (strValidate.length() == 0 || !ValidationUtils.validateEmail(strValidate))) {
            strFailure = "Please enter a valid email address";
            result = false;
        } else {
            result = policy == null || policy.validatePolicy(this);
        }

        return result;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getStrRequestKey() {
        return strRequestKey;
    }

    public String getStrFailure() {
        return strFailure;
    }

    public void setStrFailure(String strFailure) {
        this.strFailure = strFailure;
    }

    public static class FieldBuilder {
        private EditText editText;
        private FieldType fieldType;
        private Policy policy;
        private String strRequestKey;

        public FieldBuilder(EditText editText, FieldType fieldType) {
            this.editText = editText;
            this.fieldType = fieldType;
        }

        public FieldBuilder policy(Policy policy) {
            this.policy = policy;
            return this;
        }

        public FieldBuilder requestKey(String strRequestKey) {
            this.strRequestKey = strRequestKey;
            return this;
        }

        public Field createField() {
            return new Field(this);
        }
    }
}
