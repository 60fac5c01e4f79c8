// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for a span context (trace and span ids).
package io.sentry;

public class x2 {
    public Object M;
    public Object N;
}
