// Stand-in for kotlin.text.StringsKt (CharSequence.indexOf / regionMatches) under its decompiled name.
package strings;

import kotlin.text.StringsKt;

public final class TextSearch {
    public static int indexOf(int startIndex, int defaultsMask, CharSequence receiver, String string, boolean ignoreCase) {
        return StringsKt.indexOf(receiver, string, startIndex, ignoreCase);
    }

    public static boolean regionMatches(int thisOffset, int length, CharSequence receiver, String other, boolean ignoreCase) {
        return StringsKt.regionMatches(receiver, thisOffset, other, 0, length, ignoreCase);
    }
}
