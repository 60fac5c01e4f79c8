// Stand-in for CameraX DualSurfaceProcessor (release side); library internal that no job reaches; compiles only.
package app.resource;

public class ResourceTracker {
    public boolean released;

    public void update() {
    }
}
