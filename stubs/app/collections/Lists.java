// Stand-in for kotlin.collections.CollectionsKt under its decompiled name: hands on to mutableListOf.
package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Lists {
    @SafeVarargs
    public static <T> List<T> mutableListOf(T... elements) {
        return CollectionsKt.mutableListOf(elements);
    }
}
