// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for Sentry ISerializer.
package io.sentry;

import java.io.OutputStream;
import java.util.Map;

public interface ISerializer {
    void b(k1_2 envelope, OutputStream stream);

    String c(Map data);
}
