// Stand-in for androidx.core.util.Consumer; library internal that no job reaches; compiles only.
package impl;

public interface ResultCallback {
    void onResult(Object result);
}
