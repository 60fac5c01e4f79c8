// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for Contexts.
package io.sentry.protocol;

public class c_2 {
}
