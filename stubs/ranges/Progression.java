// Stand-in for kotlin.ranges.IntProgression under its decompiled name: its last element.
package ranges;

import kotlin.ranges.IntProgression;

public class Progression {
    public final int last;

    public Progression(int first, int last, int step) {
        this.last = IntProgression.Companion.fromClosedRange(first, last, step).getLast();
    }
}
