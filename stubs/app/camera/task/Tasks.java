// Stand-in for CallbackToFutureAdapter.getFuture; library internal that no job reaches; compiles only.
package app.camera.task;

import app.work.TaskCall;

public final class Tasks {
    public static Object toFuture(TaskCall call) {
        return null;
    }
}
