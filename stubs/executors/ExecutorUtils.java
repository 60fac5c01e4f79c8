// Stands for CameraX's CameraXExecutors.
package executors;

public final class ExecutorUtils {
    private ExecutorUtils() {
    }

    public static DirectExecutor directExecutor() {
        return DirectExecutor.INSTANCE;
    }
}
