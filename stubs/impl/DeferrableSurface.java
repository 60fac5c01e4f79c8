// Stand-in for CameraX DeferrableSurface (its members are private); library internal that no job reaches; compiles only.
package impl;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class DeferrableSurface {
    public static final AtomicInteger usedCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();
    public Future<?> terminationFuture;
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;

    public void logCounts(String message, int used, int total) {
    }
}
