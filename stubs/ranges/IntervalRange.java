// Stand-in for kotlin.ranges.IntRange under its decompiled name.
package ranges;

public final class IntervalRange extends Progression {
    public IntervalRange(int first, int last, int step) {
        super(first, last, step);
    }
}
