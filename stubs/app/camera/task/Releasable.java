// Stand-in for a library-internal releasable; library internal that no job reaches; compiles only.
package app.camera.task;

public interface Releasable {
    void release();
}
