// Stand-in for the resolver lambda of Camera2CameraControlImpl.updateSessionConfigAsync; library internal that no job reaches; compiles only.
package app.work;

import app.device.Camera;

public final class TaskCall {
    public TaskCall(int kind, Camera camera) {
    }
}
