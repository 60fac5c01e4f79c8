// Stand-in for a tagged CameraX capture result; library internal that no job reaches; compiles only.
package capture;

import impl.FrameData;

public class TaggedFrameData implements FrameData {
    public TaggedFrameData(FrameData frame, Object tags, long timestamp) {
    }

    @Override
    public long getTimestamp() {
        return 0L;
    }
}
