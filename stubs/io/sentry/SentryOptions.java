// Stand-in for Sentry's SentryOptions (Sentry is not a dependency): keeps the DSN; the other members only compile.
package io.sentry;

import io.sentry.android.core.r_2;

public class SentryOptions extends m2 {
    private String dsn;

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public String getDsn() {
        return dsn;
    }

    public long getShutdownTimeoutMillis() {
        return 0L;
    }

    public String getSpotlightConnectionUrl() {
        return null;
    }

    public ISerializer getSerializer() {
        return null;
    }

    /**
     * Always null here; Sentry's SentryOptions gives a no-op logger by default.
     */
    public r_2 getLogger() {
        return null;
    }
}
