// Stands for kotlin.jvm.internal.Intrinsics under its obfuscated name (a = areEqual).
package S1;

import kotlin.jvm.internal.Intrinsics;

public final class h_2 {
    private h_2() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
