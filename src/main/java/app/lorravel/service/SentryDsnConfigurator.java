/*
 * Carries one DSN string and passes it on through three callback interfaces: options setup, a
 * value getter and a call on a V_2.
 */
package app.lorravel.service;

import io.sentry.V_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.m2;
import io.sentry.q1_2;
import io.sentry.z1_2;

public final class SentryDsnConfigurator implements z1_2, io.sentry.util.c_2, q1_2 {
    public final String dsn;

    public SentryDsnConfigurator(String str) {
        this.dsn = str;
    }

    @Override // io.sentry.z1_2
    public void a(m2 m2Var) {
        // The options object must be a SentryAndroidOptions or the cast throws ClassCastException;
        // besides setting the DSN, this switches on every automatic breadcrumb kind.
        SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) m2Var;
        sentryAndroidOptions.setDsn(this.dsn);
        sentryAndroidOptions.enableAllAutoBreadcrumbs(true);
    }

    @Override // io.sentry.util.c_2
    public Object d() {
        return this.dsn;
    }

    @Override // io.sentry.q1_2
    public void g(V_2 v_2) {
        v_2.C(this.dsn);
    }
}
