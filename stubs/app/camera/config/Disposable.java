// Stand-in for a CameraX close callback; library internal that no job reaches; compiles only.
package app.camera.config;

public interface Disposable {
    void dispose();
}
