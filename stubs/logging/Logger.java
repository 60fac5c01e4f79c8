// Stand-in for androidx.camera.core.Logger; library internal that no job reaches; compiles only.
package logging;

public final class Logger {
    /**
     * Writes nothing here; CameraX's Logger passes warnings on to android.util.Log.
     */
    public static void w(String tag, String message) {
    }
}
