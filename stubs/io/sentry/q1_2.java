// Stand-in for Sentry's ScopeCallback under its obfuscated name (g = run); nothing calls it.
package io.sentry;

public interface q1_2 {
    void g(V_2 scope);
}
