package app.lorravel.service;

import android.app.NotificationManager;
import android.content.ContextWrapper;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function0;

import bk.appz.yakk.YakkService;

/**
 * Function whose kind picks the action: 0 returns the notification manager, anything else reports
 * the activity fully drawn and returns null.
 */
public final class ServiceSupplier implements Function0 {

    public final int kind;

    public final ContextWrapper context;

    public ServiceSupplier(ContextWrapper context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        ContextWrapper context = this.context;
        switch (kind) {
            case 0:
                // Kind 0 requires the context to be a YakkService; other contexts fail the cast.
                return ContextCompat.getSystemService((YakkService) context, NotificationManager.class);
            default:
                ((ComponentActivity) context).reportFullyDrawn();
                return null;
        }
    }
}
