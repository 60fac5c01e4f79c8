// Stand-in for Sentry's SentryLevel (Sentry is not a dependency).
package io.sentry;

public enum SentryLevel {
    DEBUG,
    INFO,
    ERROR
}
