// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for a Sentry task.
package io.sentry.android.core;

public class f_2 implements Runnable {
    @Override
    public void run() {
    }
}
