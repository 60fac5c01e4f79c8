// Stand-in for CameraX MetadataImageReader; library internal that no job reaches; compiles only.
package app.camera.task;

import java.util.Map;

import adapters.FrameRecord;

public class StreamEntry {
    public final Object lock = new Object();
    public boolean closed;
    public Map<Long, FrameRecord> pendingResults;

    public void dispatchResults() {
    }
}
