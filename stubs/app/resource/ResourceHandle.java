// Stand-in for a library closeable; library internal that no job reaches; compiles only.
package app.resource;

public interface ResourceHandle {
    void close();
}
