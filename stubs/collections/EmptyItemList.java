// Stand-in for kotlin.collections.EmptyList under its decompiled name: INSTANCE is emptyList().
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EmptyItemList {
    public static final List<Object> INSTANCE = CollectionsKt.emptyList();
}
