// Stand-in for a serial-executor task wrapper; library internal that no job reaches; compiles only.
package execution;

public interface ScopedRunnable {
    void onFinished();
}
