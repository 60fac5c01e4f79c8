// Stands for kotlin.ranges.IntProgression under its obfuscated name (first, last, step).
package W1;

import java.util.Iterator;

import kotlin.ranges.IntProgression;

public final class c_2 implements Iterable<Integer> {
    private final IntProgression progression;

    public c_2(int first, int last, int step) {
        this.progression = IntProgression.Companion.fromClosedRange(first, last, step);
    }

    @Override
    public Iterator<Integer> iterator() {
        return progression.iterator();
    }
}
