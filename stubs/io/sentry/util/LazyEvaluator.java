// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. a = getValue.
package io.sentry.util;

public class LazyEvaluator {
    public Object a() {
        return null;
    }
}
