// Stand-in for the CameraX ImageProxy cached by SpanCache; library internal that no job reaches; compiles only.
package app.camera.task;

public class SpanEntry {
}
