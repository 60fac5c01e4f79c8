package services;

import android.content.Context;

import app.lorravel.service.PreferenceChangeHandler;

/** MainActivityHandler's name for PreferenceChangeHandler.refresh. */
public final class ServiceStarter {
    public static void refresh(Context context) {
        // Forwards the same context and adds nothing of its own.
        PreferenceChangeHandler.refresh(context);
    }
}
