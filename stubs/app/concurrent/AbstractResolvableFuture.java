// Stand-in for androidx.concurrent.futures.AbstractResolvableFuture; library internal that no job reaches; compiles only.
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class AbstractResolvableFuture {
    public static final Object NULL_SENTINEL = new Object();
    public static final AtomicHelper atomicHelper = new AtomicHelper();
    public volatile Object value;

    public static void complete(AbstractResolvableFuture future) {
    }

    public final void addListener(Runnable listener, Executor executor) {
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    /**
     * Returns null at once; the real future blocks until it completes.
     */
    public final Object get() throws InterruptedException {
        return null;
    }

    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return null;
    }

    public final boolean isDone() {
        return false;
    }

    public boolean setException(Throwable throwable) {
        return false;
    }

    public String pendingToString() {
        return null;
    }

    public static final class AtomicHelper {
        public boolean casValue(AbstractResolvableFuture future, Object expect, Object update) {
            return false;
        }
    }
}
