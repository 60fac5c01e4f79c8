// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for SentryEnvelope.
package io.sentry;

public class k1_2 {
}
