// Stand-in for a CameraX surface registry; library internal that no job reaches; compiles only.
package app.camera.config;

public class SurfaceRegistry {
    public Object resources;
}
