// Stand-in for kotlin.Pair under its decompiled name (kotlin.Pair is final): holds the real pair.
package lang;

import kotlin.Pair;

public final class KeyValuePair {
    public final Pair<Object, Object> pair;

    public KeyValuePair(Object first, Object second) {
        this.pair = new Pair<>(first, second);
    }
}
