// Stand-in for kotlin.text.StringsKt (String.regionMatches) under its decompiled name.
package strings;

import kotlin.text.StringsKt;

public final class StringRegions {
    public static boolean regionMatches(int thisOffset, int otherOffset, int length, String receiver, String other, boolean ignoreCase) {
        return StringsKt.regionMatches(receiver, thisOffset, other, otherOffset, length, ignoreCase);
    }
}
