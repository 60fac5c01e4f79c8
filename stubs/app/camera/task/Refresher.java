// Stand-in for a library-internal refresh callback; library internal that no job reaches; compiles only.
package app.camera.task;

public interface Refresher {
    void refresh();
}
