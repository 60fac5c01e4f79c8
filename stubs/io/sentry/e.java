// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for Breadcrumb.
package io.sentry;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class e {
    public SentryLevel U;
    public ConcurrentHashMap R;
    public String P;
    public String S;
    public String Q;

    public Date a() {
        return null;
    }
}
