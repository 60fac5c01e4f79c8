// Stand-in for Sentry's IScope under its obfuscated name (C = a string setter); nothing calls it.
package io.sentry;

public class V_2 {
    public void C(String value) {
    }
}
