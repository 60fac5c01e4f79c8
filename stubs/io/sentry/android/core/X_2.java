// Stand-in for SentryAndroid.init under its obfuscated name: configures options, keeps and logs DSN and flag; sends nothing.
package io.sentry.android.core;

import android.content.Context;

import io.sentry.SentryLevel;
import io.sentry.z1_2;

public final class X_2 {
    /** DSN and auto-breadcrumb flag of the last initialisation (null and false before the first). */
    public static volatile String dsn;
    public static volatile boolean enableAllAutoBreadcrumbs;

    public static void a(Context context, r_2 logger, z1_2 configuration) {
        SentryAndroidOptions options = new SentryAndroidOptions();
        configuration.a(options);
        dsn = options.getDsn();
        enableAllAutoBreadcrumbs = options.isEnableAllAutoBreadcrumbs();
        logger.l(SentryLevel.INFO, "Crash reporter stand-in initialised: dsn=[" + dsn + "], all auto breadcrumbs="
                + enableAllAutoBreadcrumbs + "; nothing is sent", null);
    }
}
