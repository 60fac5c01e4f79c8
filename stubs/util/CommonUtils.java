// Stand-in for CameraXExecutors.mainThreadExecutor and Sentry DateUtils.getTimestamp; library internal that no job reaches; compiles only.
package util;

import java.util.Date;
import java.util.concurrent.Executor;

public final class CommonUtils {
    /**
     * Null here; CameraX returns the main-thread executor.
     */
    public static Executor mainThreadExecutor() {
        return null;
    }

    public static String formatTimestamp(Date date) {
        return null;
    }
}
