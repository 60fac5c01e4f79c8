// Stand-in for CameraX MutableOptionsBundle; library internal that no job reaches; compiles only.
package app.camera.config;

import java.util.Set;

public class OptionsContainer {
    public Set<Option> listOptions() {
        return null;
    }

    public Object retrieve(Option option) {
        return null;
    }

    public void put(Option option, CaptureStrategy strategy, Object value) {
    }
}
