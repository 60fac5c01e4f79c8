// Stand-in for kotlin.collections.CollectionsKt under its decompiled name: listOf(element).
package lists;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListFactory {
    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }
}
