// Stand-in for CameraX Config.Option; library internal that no job reaches; compiles only.
package app.camera.config;

public class Option {
}
