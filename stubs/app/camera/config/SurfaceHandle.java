// Stand-in for a CameraX surface output; library internal that no job reaches; compiles only.
package app.camera.config;

public interface SurfaceHandle {
    void release();
}
