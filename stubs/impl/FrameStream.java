// Stand-in for a CameraX CaptureConfig holder; library internal that no job reaches; compiles only.
package impl;

import java.util.List;

public class FrameStream {
    public Config config;

    public static class Config {
        public List<FrameListener> listeners;
        public Object tags;
    }
}
