// Stand-in for a CameraX Preview.SurfaceProvider implementation; library internal that no job reaches; compiles only.
package app.camera.task;

public interface ConfigurationHolder {
    void onSurfaceRequested(OutputConfig request);
}
