package app.lorravel.service;

import android.app.NotificationManager;
import android.content.ContextWrapper;

import activity.BaseActivity;
import camera.Compat;
import functions.Producer;

import bk.appz.yakk.YakkService;

/**
 * Producer whose kind picks the action: 0 returns the notification manager, anything else reports
 * the activity fully drawn and returns null.
 */
public final class ServiceSupplier implements Producer {

    public final int kind;

    public final ContextWrapper context;

    public ServiceSupplier(ContextWrapper context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object produce() {
        ContextWrapper context = this.context;
        switch (kind) {
            case 0:
                // Kind 0 requires the context to be a YakkService; other contexts fail the cast.
                return (NotificationManager) Compat.getSystemService((YakkService) context, NotificationManager.class);
            default:
                ((BaseActivity) context).reportFullyDrawn();
                return null;
        }
    }
}
