/*
 * Uncaught-exception handler that only logs the throwable and the thread as an error; it neither
 * rethrows nor passes the exception on.
 */
package app.lorravel.service;

import bk.appz.yakk.YakkApplication;

import timber.log.Timber;

public final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        Timber.e(ex, "Uncaught exception in thread %s", thread);
    }
}
