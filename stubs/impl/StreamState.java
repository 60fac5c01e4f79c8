// Stand-in for CameraX LiveDataObservable.LiveDataObserverAdapter; library internal that no job reaches; compiles only.
package impl;

import java.util.concurrent.atomic.AtomicBoolean;

public class StreamState {
    public final AtomicBoolean active = new AtomicBoolean();
    public Observer observer;

    public interface Observer {
        void onUpdate(StreamInfo value);
    }
}
