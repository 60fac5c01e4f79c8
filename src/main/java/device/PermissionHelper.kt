package device

import android.content.Context
import android.content.pm.PackageManager

object PermissionHelper {
    /**
     * Whether the device has a camera facing the user, the one the "auto" camera choice uses.
     */
    fun hasFrontCamera(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
}
