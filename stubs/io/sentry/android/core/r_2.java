// Stand-in for Sentry's AndroidLogger under its obfuscated name: writes to android.util.Log with tag Sentry.
package io.sentry.android.core;

import android.util.Log;

import io.sentry.SentryLevel;

public class r_2 {
    public static final String TAG = "Sentry";

    public r_2(int kind) {
    }

    public void l(SentryLevel level, String message, Throwable throwable) {
        int priority = level == SentryLevel.ERROR ? Log.ERROR : level == SentryLevel.INFO ? Log.INFO : Log.DEBUG;
        Log.println(priority, TAG, throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
    }

    public void i(SentryLevel level, Throwable throwable, String message) {
        l(level, message, throwable);
    }

    public void r(SentryLevel level, String format, Object... args) {
        l(level, String.format(format, args), null);
    }
}
