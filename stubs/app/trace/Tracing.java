// Stand-in for the SDK level TraceCompat reads; library internal that no job reaches; compiles only.
package app.trace;

public final class Tracing {
    public static int flags;
}
