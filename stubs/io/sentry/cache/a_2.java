// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for CacheUtils (d = store).
package io.sentry.cache;

import io.sentry.SentryOptions;

public final class a_2 {
    public static void d(SentryOptions options, Object entity, String dirName, String fileName) {
    }
}
