// Stand-in for Sentry.OptionsConfiguration under its obfuscated name (a = configure).
package io.sentry;

public interface z1_2 {
    void a(m2 options);
}
