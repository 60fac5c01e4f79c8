// Stand-in for Sentry's SentryOptions under its obfuscated name (what a z1_2 configurator receives).
package io.sentry;

public class m2 {
}
