// Stand-in for CameraX Camera2CameraControlImpl; library internal that no job reaches; compiles only.
package app.device;

public class Camera {
}
