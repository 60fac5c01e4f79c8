// Stand-in for a CameraX TransformationInfoListener lambda; library internal that no job reaches; compiles only.
package tasks;

import app.camera.task.OutputConfig;
import processing.PipelineStream;

public class TaskCallback {
    public TaskCallback(PipelineStream stream, int kind, OutputConfig request) {
    }
}
