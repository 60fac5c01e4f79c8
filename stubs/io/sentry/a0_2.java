// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. s = flush.
package io.sentry;

public class a0_2 {
    public void s(long timeoutMillis) {
    }
}
