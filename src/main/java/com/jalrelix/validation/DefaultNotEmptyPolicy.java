package com.jalrelix.validation;

/**
 * Rejects empty or blank input. Length limits and a custom check stay off unless set.
 */
public class DefaultNotEmptyPolicy extends Policy {
    public DefaultNotEmptyPolicy() {
        super();
        this.blnValidateEmpty = true;
    }
}
