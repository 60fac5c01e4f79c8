// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for the tape ObjectQueue (j = add).
package io.sentry.cache.tape;

import java.io.IOException;

public class f_2 {
    public void j(Object entry) throws IOException {
    }
}
