// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only.
package io.sentry.android.core;

public class SystemEventsBreadcrumbsIntegration {
    public void e(SentryAndroidOptions options) {
    }
}
