// Stand-in for CameraX CameraCaptureResultImageInfo; library internal that no job reaches; compiles only.
package adapters;

import impl.FrameData;

public class FrameRecord {
    public FrameRecord(FrameData frame) {
    }
}
