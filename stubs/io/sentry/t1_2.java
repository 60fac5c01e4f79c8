// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for the scopes (m = getOptions).
package io.sentry;

public class t1_2 {
    public SentryOptions m() {
        return null;
    }
}
