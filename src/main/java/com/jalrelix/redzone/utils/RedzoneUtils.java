/*
 * Turns a day number into its English ordinal text, either plain, such as "21st", or with the
 * suffix wrapped in HTML superscript and small tags; both methods apply the same suffix rules.
 */
package com.jalrelix.redzone.utils;

public class RedzoneUtils {
    private RedzoneUtils() {}

    public static String getDayOfMonthSuffix(final int n) {
        String strDate;
        // 11, 12 and 13 take "th" even though their last digit is 1, 2 or 3. Only that range is
        // caught, so 111 becomes "111st".
        if (n >= 11 && n <= 13) {
            strDate = String.valueOf(n) + "th";
        } else {
            // Java's remainder keeps the sign, so a negative n such as -1 gives -1 and falls
            // through to "th".
            switch (n % 10) {
                case 1:  strDate = String.valueOf(n) + "st";
                    break;
                case 2:  strDate =  String.valueOf(n) + "nd";
                    break;
                case 3:  strDate =  String.valueOf(n) + "rd";
                    break;
                default: strDate =  String.valueOf(n) + "th";
            }
        }

        return strDate;
    }

    public static String getDayOfMonthSuffixWithSuperscript(final int n) {
        String strDate;
        if (n >= 11 && n <= 13) {
            strDate = String.valueOf(n) + "<sup><small>th</small></sup>";
        } else {
            switch (n % 10) {
                case 1:  strDate = String.valueOf(n) + "<sup><small>st</small></sup>";
                    break;
                case 2:  strDate =  String.valueOf(n) + "<sup><small>nd</small></sup>";
                    break;
                case 3:  strDate =  String.valueOf(n) + "<sup><small>rd</small></sup>";
                    break;
                default: strDate =  String.valueOf(n) + "<sup><small>th</small></sup>";
            }
        }

        return strDate;
    }
}
