// Stand-in for CameraX DefaultSurfaceProcessor (release side); library internal that no job reaches; compiles only.
package app.pipeline;

public class PipelineStream {
    public boolean finished;

    public void update() {
    }
}
