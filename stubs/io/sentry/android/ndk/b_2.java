// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for NdkScopeObserver.
package io.sentry.android.ndk;

import io.sentry.SentryOptions;

public class b_2 {
    public SentryOptions a;
}
