// Stands for Guava's ListenableFuture as the Kotlin code used it: get reports failures unchecked, as Kotlin sees them.
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public final class PendingResult {
    public final CompletableFuture<Object> future;

    public PendingResult(CompletableFuture<Object> future) {
        this.future = future;
    }

    public Object get(long timeout, TimeUnit unit) {
        try {
            return future.get(timeout, unit);
        } catch (Exception e) {
            throw PendingResult.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
