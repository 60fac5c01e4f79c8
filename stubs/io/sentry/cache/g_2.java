// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for PersistingScopeObserver.
package io.sentry.cache;

import io.sentry.SentryOptions;
import io.sentry.util.LazyEvaluator;

public class g_2 {
    public SentryOptions a;
    public LazyEvaluator b;

    public void a(String fileName) {
    }
}
