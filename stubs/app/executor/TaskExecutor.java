// Stand-in for CameraX SequentialExecutor; library internal that no job reaches; compiles only.
package app.executor;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
