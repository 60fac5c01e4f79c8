// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for ISentryLifecycleToken.
package io.sentry;

public interface q_2 extends AutoCloseable {
    @Override
    void close();
}
