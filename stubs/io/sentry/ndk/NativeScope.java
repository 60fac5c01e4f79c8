// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only.
package io.sentry.ndk;

public final class NativeScope {
    public static void nativeAddBreadcrumb(String level, String message, String category, String type, String timestamp, String data) {
    }

    public static void nativeSetTrace(String traceId, String parentSpanId) {
    }
}
