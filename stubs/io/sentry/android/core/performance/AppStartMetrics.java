// Stand-in for Sentry's AppStartMetrics: logs how long Application.onCreate took; sends nothing.
package io.sentry.android.core.performance;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

public final class AppStartMetrics {
    private static long applicationCreateStart;

    public static void onApplicationCreate(Application application) {
        applicationCreateStart = SystemClock.uptimeMillis();
    }

    public static void onApplicationPostCreate(Application application) {
        Log.d("Sentry", "Application.onCreate took " + (SystemClock.uptimeMillis() - applicationCreateStart) + " ms");
    }
}
