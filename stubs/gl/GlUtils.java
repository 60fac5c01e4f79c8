// Stand-in for CameraX processing GLUtils; library internal that no job reaches; compiles only.
package gl;

public final class GlUtils {
    public static void checkInitialized(boolean initialized, boolean expected) {
    }

    public static void checkGlThread(Thread glThread) {
    }
}
