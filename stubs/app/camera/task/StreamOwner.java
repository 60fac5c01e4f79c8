// Stand-in for a CameraX capture-stream owner; library internal that no job reaches; compiles only.
package app.camera.task;

import impl.FrameStream;

public class StreamOwner {
    public FrameStream stream;
}
