/*
 * Stateless string checks used by the validation policies, plus a password scorer. The scorer
 * gives one point each for length over six, any symbol, any digit and mixed letter case, then maps
 * the 0 to 4 total onto a PasswordStrength.
 */
package com.jalrelix.validation;

import org.apache.commons.validator.routines.EmailValidator;

public class ValidationUtils {
    public static boolean validateEmail(String strValidate) {
        boolean result = true;
        // An empty string counts as a valid email, which leaves emptiness to validateEmpty; a null
        // input throws on length().
        if (strValidate.length() >= 1) {
            final EmailValidator ev = EmailValidator.getInstance();
            result = ev.isValid(strValidate);
        }

        return result;
    }

    public static boolean validateEmpty(String strValidate) {
        // The trimmed length catches whitespace-only input, so "   " fails just like null and "".
        return strValidate != null && strValidate.length() != 0 && strValidate.trim().length() != 0;
    }

    public static boolean validateNumeric(String strValidate) {
        boolean result = true;
        if (strValidate.length() > 0) {
            try {
                // Any text that does not fit an int fails, such as "2147483648" or "1.5", while
                // "-5" passes; empty input passes.
                Integer.parseInt(strValidate);
            } catch (NumberFormatException e) {
                result = false;
            }
        }

        return result;
    }

    public static PasswordPolicy.PasswordStrength calculateStrength(String password) {
        int currentScore = 0;
        boolean sawUpper = false;
        boolean sawLower = false;
        boolean sawDigit = false;
        boolean sawSpecial = false;

        // Get password length too
        if (password.length() > 6) {
            currentScore++;
        }

        // For example, "Passw0rd!" scores 4: length 9 gives 1, 'a' after 'P' completes mixed case
        // for 2, '0' gives 3 and '!' gives 4, so the result is VERY_STRONG.
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (!sawSpecial && !Character.isLetterOrDigit(c)) {
                currentScore++;
                sawSpecial = true;
            } else {
                if (!sawDigit && Character.isDigit(c)) {
                    currentScore++;
                    sawDigit = true;
                } else {
                    // Only letters count towards the case point, so a repeated digit or symbol
                    // scores nothing. E.g. "A11" scores 1, for its first '1'.
                    if (!sawUpper || !sawLower) {
                        if (Character.isUpperCase(c)) {
                            sawUpper = true;
                        } else if (Character.isLowerCase(c)) {
                            sawLower = true;
                        }
                        // The case point is given once, when the second of the two cases first
                        // appears; after that the outer test skips any further case checks.
                        if (sawUpper && sawLower) {
                            currentScore++;
                        }
                    }
                }
            }
        }

        PasswordPolicy.PasswordStrength strength;
        // Scores 1 and 2 both map to MEDIUM, and an empty password scores 0, which is WEAK.
        switch (currentScore) {
            case 0:
                strength = PasswordPolicy.PasswordStrength.WEAK;
                break;
            case 1:
                strength = PasswordPolicy.PasswordStrength.MEDIUM;
                break;
            case 2:
                strength = PasswordPolicy.PasswordStrength.MEDIUM;
                break;
            case 3:
                strength = PasswordPolicy.PasswordStrength.STRONG;
                break;
            default:
                strength = PasswordPolicy.PasswordStrength.VERY_STRONG;
                break;
        }

        return strength;

    }

}
