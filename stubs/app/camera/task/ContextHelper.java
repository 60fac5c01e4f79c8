// Stand-in for androidx.core.content.ContextCompat under its decompiled name: checkSelfPermission.
package app.camera.task;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ContextHelper {
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
