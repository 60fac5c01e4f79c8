// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only.
package io.sentry;

import java.net.HttpURLConnection;

import io.sentry.android.core.r_2;

public class SpotlightIntegration {
    public SentryOptions M;
    public r_2 N;

    public static HttpURLConnection h(String url) {
        return null;
    }

    public static void e(HttpURLConnection connection) {
    }
}
