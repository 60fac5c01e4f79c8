// Stand-in for the TypefaceCompat implementation (createFromFontInfo); library internal that no job reaches; compiles only.
package app.typeface;

import android.content.Context;
import android.graphics.Typeface;

import app.font.FontRequestResult;

public class TypefaceFactory {
    public static TypefaceFactory instance;

    public Typeface create(Context context, FontRequestResult[] fonts, int style) {
        return null;
    }
}
