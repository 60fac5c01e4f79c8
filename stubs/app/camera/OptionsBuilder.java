// Stand-in for CameraX Camera2ImplConfig.Builder; library internal that no job reaches; compiles only.
package app.camera;

import app.camera.config.OptionsContainer;

public final class OptionsBuilder {
    public OptionsContainer options;

    public OptionsBuilder(int kind) {
    }
}
