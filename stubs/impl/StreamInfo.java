// Stand-in for the value a CameraX observable publishes; library internal that no job reaches; compiles only.
package impl;

public class StreamInfo {
}
