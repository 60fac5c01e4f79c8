// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for SentryFrameMetricsCollector.
package io.sentry.android.core.internal.util;

import android.view.Choreographer;

public class o_2 {
    public Choreographer V;
}
