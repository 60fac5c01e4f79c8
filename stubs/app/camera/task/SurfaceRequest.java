// Stand-in for CameraX SurfaceRequest.Result; library internal that no job reaches; compiles only.
package app.camera.task;

public class SurfaceRequest {
}
