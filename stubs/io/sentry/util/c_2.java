// Stand-in for a Sentry supplier interface under its obfuscated name (d = get); nothing calls it.
package io.sentry.util;

public interface c_2 {
    Object d();
}
