// Stand-in for androidx.core.util.Consumer; library internal that no job reaches; compiles only.
package functional;

import app.camera.task.ObserverAdapter;

public interface ObserverRegistry {
    void accept(ObserverAdapter event);
}
