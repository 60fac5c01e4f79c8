// Stand-in for kotlin.Pair under its decompiled name, with the public fields the decompiled code reads.
package base;

public class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
