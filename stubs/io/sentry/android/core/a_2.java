// Stand-in for the Sentry ANRWatchDog ticker; library internal that no job reaches; compiles only.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class a_2 {
    public long T;
    public final AtomicBoolean U = new AtomicBoolean();
}
