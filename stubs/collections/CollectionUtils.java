// Stand-in for kotlin.collections.CollectionsKt.joinToString$default under its decompiled name: a null part
// takes Kotlin's default (", ", "", "").
package collections;

import kotlin.collections.CollectionsKt;

public final class CollectionUtils {
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, int defaultsMask) {
        return CollectionsKt.joinToString(items, separator != null ? separator : ", ", prefix != null ? prefix : "",
                postfix != null ? postfix : "", -1, "...", null);
    }
}
