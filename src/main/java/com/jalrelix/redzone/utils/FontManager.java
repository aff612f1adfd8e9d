/*
 * Loads font files from the app's "fonts/" asset folder and keeps each Typeface in a static map
 * keyed by file name. Every later request for the same name returns the cached instance without
 * reading the asset again. The constants are the font file names callers pass in.
 */
package com.jalrelix.redzone.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontManager {
    private static HashMap<String, Typeface> fontMap = new HashMap<String, Typeface>();

    public final static String GOTHAM_BLACKITALIC = "Gotham-BlackItalic.ttf";
    public final static String GOTHAM_BOLDITALIC = "Gotham-BoldItalic.ttf";
    public final static String GOTHAM_BOOK = "Gotham-Book.ttf";
    public final static String GOTHAM_LIGHT = "Gotham-Light.ttf";
    public final static String GOTHAM_MEDIUM = "Gotham-Medium.ttf";
    public final static String GOTHAM_MEDIUMITALIC = "Gotham-MediumItalic.ttf";

    private FontManager() {}

    public static Typeface getTypefaceWithName(Context context, String strFontname) {
        Typeface tf;
        if (fontMap.containsKey(strFontname)) {
            tf = fontMap.get(strFontname);
        }
        else {
            // The name is appended to the folder path, so GOTHAM_BOOK loads
            // "fonts/Gotham-Book.ttf".
            tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + strFontname);
            fontMap.put(strFontname, tf);
        }

        return tf;
    }
}
