// Stand-in for CameraX SurfaceOutput.Event; library internal that no job reaches; compiles only.
package app.camera.task;

import processing.PipelineSurface;

public class ObserverAdapter {
    public ObserverAdapter(PipelineSurface surface) {
    }
}
