// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. a = acquire.
package io.sentry.util;

import io.sentry.q_2;

public class AutoClosableReentrantLock {
    public q_2 a() {
        return null;
    }
}
