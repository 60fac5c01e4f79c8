// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only.
package io.sentry.android.core;

import io.sentry.util.AutoClosableReentrantLock;

public class AnrIntegration {
    public AutoClosableReentrantLock O;
    public boolean N;

    public void e(SentryAndroidOptions options) {
    }
}
