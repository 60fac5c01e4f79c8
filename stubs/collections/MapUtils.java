// Stand-in for kotlin.collections.MapsKt under its decompiled name: mapOf(vararg Pair).
package collections;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import lang.KeyValuePair;

public final class MapUtils {
    @SuppressWarnings("unchecked")
    public static Map<Object, Object> mapOf(KeyValuePair... pairs) {
        Pair<Object, Object>[] real = new Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            real[i] = pairs[i].pair;
        }
        return MapsKt.mapOf(real);
    }
}
