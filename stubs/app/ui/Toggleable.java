// Stand-in for a Material end-icon delegate; library internal that no job reaches; compiles only.
package app.ui;

public interface Toggleable {
    void updateState(boolean enabled);
}
