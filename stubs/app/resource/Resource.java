// Stand-in for a library resource; library internal that no job reaches; compiles only.
package app.resource;

public interface Resource {
    void release();
}
