// Stands for kotlin.ranges.RangesKt under its obfuscated name (Q = until).
package B;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class e {
    private e() {
    }

    public static IntRange Q(int from, int to) {
        return RangesKt.until(from, to);
    }
}
