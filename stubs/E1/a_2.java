// Stand-in for Guava's ListenableFuture under its decompiled name (a = addListener); library internal that no job reaches; compiles only.
package E1;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface a_2 extends Future<Object> {
    void a(Runnable listener, Executor executor);
}
