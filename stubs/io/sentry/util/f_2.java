// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. a = Platform.isAndroid.
package io.sentry.util;

public final class f_2 {
    public static boolean a;
}
