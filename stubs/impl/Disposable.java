// Stand-in for a CameraX close callback; library internal that no job reaches; compiles only.
package impl;

public interface Disposable {
    void dispose();
}
