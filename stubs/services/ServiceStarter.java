// Stands for app.lorravel.service.PreferenceChangeHandler.refresh under the name MainActivityHandler uses.
package services;

import android.content.Context;

import app.lorravel.service.PreferenceChangeHandler;

public final class ServiceStarter {
    public static void refresh(Context context) {
        PreferenceChangeHandler.refresh(context);
    }
}
