// Stand-in for Sentry's SentryAndroidOptions: keeps the auto-breadcrumb flag.
package io.sentry.android.core;

import io.sentry.SentryOptions;

public class SentryAndroidOptions extends SentryOptions {
    private boolean enableAllAutoBreadcrumbs;

    public void enableAllAutoBreadcrumbs(boolean enable) {
        this.enableAllAutoBreadcrumbs = enable;
    }

    public boolean isEnableAllAutoBreadcrumbs() {
        return enableAllAutoBreadcrumbs;
    }
}
